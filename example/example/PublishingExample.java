// The example: the host's part of the publishing SDK, run under Robolectric as README.md says. It
// starts the SDK on an activity, requests a MoPub banner, and takes the AdMob rewarded-video adapter
// through initialize, loadAd and showVideo, printing each callback that comes back.
package example;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.privotec.publishingsdk.TTAdapterMoPubRewardedAds;
import com.privotec.publishingsdk.adsproviders.mopub.MoPubAdsProviders;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.services.AdsProvidersDelegate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * RobolectricTestRunner supplies the Android framework classes, so the Activity, its Application
 * and the Bundle below work on a plain JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishingExample {

    @Test
    public void run() throws Exception {
        // setup() takes the activity through creation to resumed; ServiceManager.start needs it
        // attached to an Application, because AppLifeCycleMgr registers lifecycle callbacks
        // through activity.getApplication().
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ServiceManager.instance() holds null services until this call. With inEU true and
        // userConsent true, ConsentInstructor.shouldConsent gives !true || true = true, and
        // "GENERAL" becomes AudienceMode.GENERAL in GlobalData.
        ServiceManager.start(activity, new JSONObject("{\"inEU\": true, \"userConsent\": true, \"audience\": \"GENERAL\"}"));

        MoPubAdsProviders banner = new MoPubAdsProviders(activity, "banner-ad-unit", "portrait");
        // The delegate is handed over before requestAd runs; each of its callbacks only prints its
        // name.
        banner.createAdView(new AdsProvidersDelegate() {
            @Override
            public void requestCompleted() {
                System.out.println("banner: requestCompleted");
            }

            @Override
            public void requestFailed() {
                System.out.println("banner: requestFailed");
            }

            @Override
            public void bannerTapped() {
                System.out.println("banner: bannerTapped");
            }
        });
        // Prints the banner's size as width x height, e.g. "banner: 320x50".
        System.out.println("banner: " + banner.getWidth() + "x" + banner.getHeight());
        banner.requestAd();

        TTAdapterMoPubRewardedAds adapter = new TTAdapterMoPubRewardedAds();
        Bundle serverParameters = new Bundle();
        // The rewarded ad unit travels to the adapter in the server parameters Bundle under the
        // key "parameter".
        serverParameters.putString("parameter", "rewarded-ad-unit");
        // Following the AdMob mediation interface, the arguments are the context, the mediation ad
        // request (null here), the user id, the listener, the server parameters and the network
        // extras (null here).
        adapter.initialize(activity, null, "user-1", new MediationRewardedVideoAdListener() {
            @Override
            public void onInitializationSucceeded(MediationRewardedVideoAdAdapter adapter) {
                System.out.println("rewarded video: onInitializationSucceeded");
            }

            @Override
            public void onAdLoaded(MediationRewardedVideoAdAdapter adapter) {
                System.out.println("rewarded video: onAdLoaded");
            }

            @Override
            public void onAdFailedToLoad(MediationRewardedVideoAdAdapter adapter, int errorCode) {
                System.out.println("rewarded video: onAdFailedToLoad " + errorCode);
            }

            @Override
            public void onAdOpened(MediationRewardedVideoAdAdapter adapter) {
                System.out.println("rewarded video: onAdOpened");
            }

            @Override
            public void onVideoStarted(MediationRewardedVideoAdAdapter adapter) {
                System.out.println("rewarded video: onVideoStarted");
            }

            @Override
            public void onAdClicked(MediationRewardedVideoAdAdapter adapter) {
                System.out.println("rewarded video: onAdClicked");
            }

            @Override
            public void onAdClosed(MediationRewardedVideoAdAdapter adapter) {
                System.out.println("rewarded video: onAdClosed");
            }

            @Override
            public void onRewarded(MediationRewardedVideoAdAdapter adapter, RewardItem rewardItem) {
                // Prints the reward's amount and type, e.g. "rewarded video: onRewarded 10 coins".
                System.out.println("rewarded video: onRewarded " + rewardItem.getAmount() + " " + rewardItem.getType());
            }
        }, serverParameters, null);
        // The mediation ad request, server parameters and network extras are all null; the ad unit
        // was passed once already, through initialize.
        adapter.loadAd(null, null, null);
        // showVideo runs straight after loadAd without waiting for onAdLoaded, so the printed
        // callbacks show what the adapter reports in that state.
        adapter.showVideo();
    }
}
