/*
 * Robolectric tests of the MoPub rewarded-video adapter as AdMob mediation drives it. Each adapter
 * is initialized with an ad unit in its server parameters and a Recorder proxied as AdMob's
 * listener. It is then loaded, shown, and taken through pause, context change, resume and destroy.
 * The assertions read the Recorder's call order and arguments, and the messages logged under the
 * MoPub tag.
 */
package com.privotec.publishingsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.ConsentStatus;
import com.privotec.publishingsdk.core.ServiceManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import testsupport.Recorder;

@RunWith(RobolectricTestRunner.class)
public class TTAdapterMoPubRewardedAdsTest {

    @Test
    public void admobTakesTheAdapterThroughInitializeLoadShowAndLifecycle() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The settings inEU true and userConsent false are what make the consent assertion below
        // expect EXPLICIT_NO.
        ServiceManager.start(activity, new JSONObject("{\"inEU\": true, \"userConsent\": false}"));
        Recorder admob = new Recorder();
        TTAdapterMoPubRewardedAds adapter = initialized(activity, "rv-adapter", admob);
        // This call passes a new Recorder and no ad unit. Even so, the expected list shows two
        // onInitializationSucceeded entries on the first Recorder.
        adapter.initialize(activity, null, "user", new Recorder().as(MediationRewardedVideoAdListener.class), new Bundle(), null);
        assertTrue(adapter.isInitialized());
        assertSame(ConsentStatus.EXPLICIT_NO, MoPub.getPersonalInformationManager().getPersonalInfoConsentStatus());
        assertSame(adapter, admob.lastArgs.get("onInitializationSucceeded")[0]);

        // The expected list below records both loads and one full open, reward and close cycle. It
        // then records onVideoStarted and onAdFailedToLoad for the second show.
        adapter.loadAd(null, null, null);
        adapter.loadAd(null, null, null);
        adapter.showVideo();
        adapter.showVideo();

        assertEquals(Arrays.asList("onInitializationSucceeded", "onInitializationSucceeded", "onAdLoaded", "onAdLoaded",
                "onAdOpened", "onRewarded", "onAdClosed", "onVideoStarted", "onAdFailedToLoad"), admob.calls());
        // Index 1 of the onRewarded arguments holds the RewardItem, which is expected to have type
        // coins and amount 10.
        RewardItem reward = (RewardItem) admob.lastArgs.get("onRewarded")[1];
        assertEquals("coins", reward.getType());
        assertEquals(10, reward.getAmount());

        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        adapter.onPause();
        adapter.onContextChanged(next);
        // A null context comes between the change and the resume. The log still shows onResume
        // with next, so the null did not replace the context set just before.
        adapter.onContextChanged(null);
        adapter.onResume();
        adapter.onDestroy();
        // The pause is logged against the first activity, while the resume and destroy are logged
        // against the one set by onContextChanged.
        assertEquals(Arrays.asList("initializeSdk rv-adapter", "revokeConsent", "onPause " + activity,
                "onResume " + next, "onDestroy " + next), messages("MoPub"));
    }

    /**
     * Two adapters on different ad units share one process. Only the first loads and shows, and
     * the second Recorder sees nothing after its own initialization.
     */
    @Test
    public void eachAdapterHearsOnlyItsOwnAdUnit() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager.start(activity, new JSONObject("{}"));
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        TTAdapterMoPubRewardedAds firstAdapter = initialized(activity, "rv-first", first);
        initialized(activity, "rv-second", second);

        firstAdapter.loadAd(null, null, null);
        firstAdapter.showVideo();

        assertEquals(Arrays.asList("onInitializationSucceeded", "onAdLoaded", "onAdOpened", "onRewarded", "onAdClosed",
                "onVideoStarted"), first.calls());
        assertEquals(Arrays.asList("onInitializationSucceeded"), second.calls());
    }

    /**
     * Builds and initializes an adapter whose server parameters carry the ad unit under the key
     * parameter, with the Recorder as its listener.
     */
    private static TTAdapterMoPubRewardedAds initialized(Activity activity, String adUnit, Recorder admob) {
        TTAdapterMoPubRewardedAds adapter = new TTAdapterMoPubRewardedAds();
        Bundle serverParameters = new Bundle();
        serverParameters.putString("parameter", adUnit);
        adapter.initialize(activity, null, "user", admob.as(MediationRewardedVideoAdListener.class), serverParameters, null);
        return adapter;
    }

    /**
     * Collects the messages Robolectric's ShadowLog captured under one tag, in the order they were
     * logged.
     */
    private static java.util.List<String> messages(String tag) {
        java.util.List<String> messages = new java.util.ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}
