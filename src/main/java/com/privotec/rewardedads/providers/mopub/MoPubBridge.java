package com.privotec.rewardedads.providers.mopub;

import com.mopub.mobileads.MoPubRewardedVideos;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;

/**
 * The MoPub rewarded-video provider of one ad unit. Its MoPubDelegate hears MoPub's rewarded-video
 * callbacks and reports them to the AdsProviderDelegate.
 */
public class MoPubBridge {
    private final String mAdUnit;
    private boolean mRequestSent;

    public MoPubBridge(AdsProviderDelegate delegate, String adUnit) {
        mAdUnit = adUnit;
        MoPubRewardedVideos.setRewardedVideoListener(new MoPubDelegate(delegate, this));
    }

    /**
     * Loads the ad unit, unless a load is outstanding.
     */
    public void requestRv() {
        if (!mRequestSent) {
            mRequestSent = true;
            MoPubRewardedVideos.loadRewardedVideo(mAdUnit);
        }
    }

    public void setRequestSent(boolean requestSent) {
        mRequestSent = requestSent;
    }
}
