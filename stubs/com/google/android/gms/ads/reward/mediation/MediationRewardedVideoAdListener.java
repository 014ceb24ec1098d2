// Stand-in for the AdMob mediation host's MediationRewardedVideoAdListener: how an adapter reports
// back to the host.
package com.google.android.gms.ads.reward.mediation;

import com.google.android.gms.ads.reward.RewardItem;

/**
 * Unlike AdMob's interface, this stub declares no onInitializationFailed or onAdLeftApplication
 * callback.
 */
public interface MediationRewardedVideoAdListener {
    void onInitializationSucceeded(MediationRewardedVideoAdAdapter adapter);

    void onAdLoaded(MediationRewardedVideoAdAdapter adapter);

    void onAdFailedToLoad(MediationRewardedVideoAdAdapter adapter, int errorCode);

    void onAdOpened(MediationRewardedVideoAdAdapter adapter);

    void onVideoStarted(MediationRewardedVideoAdAdapter adapter);

    void onAdClicked(MediationRewardedVideoAdAdapter adapter);

    void onAdClosed(MediationRewardedVideoAdAdapter adapter);

    void onRewarded(MediationRewardedVideoAdAdapter adapter, RewardItem rewardItem);
}
