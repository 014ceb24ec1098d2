/*
 * Robolectric tests of the MoPub banner provider. They cover creating, sizing, loading and
 * destroying the banner view, and sizing by screen width and orientation. They also cover failure
 * reporting when offline, setting MoPub's personal-info consent from the ServiceManager settings,
 * and behaviour when SafeDK deactivates the com.mopub toggle. A Recorder proxied as
 * AdsProvidersDelegate collects requestCompleted and requestFailed. After each test SafeDK gets
 * empty settings again, so a deactivation set in one test does not carry into the next.
 */
package com.privotec.publishingsdk.adsproviders.mopub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.mopub.common.MoPub;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.mobileads.MoPubView;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.services.AdsProvidersDelegate;
import com.safedk.android.SafeDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.Collections;

import testsupport.Recorder;

@RunWith(RobolectricTestRunner.class)
public class MoPubAdsProvidersTest {
    private final Recorder delegate = new Recorder();

    @After
    public void enableAllSdks() {
        SafeDK.getInstance().setSettings(new JSONObject());
    }

    /**
     * Sets up the activity and starts ServiceManager with the given JSON before any provider is
     * built. The provider's constructor already sets consent from these settings, as the assertion
     * after construction shows.
     */
    private static Activity startSdk(ActivityController<Activity> controller, String settings) throws Exception {
        Activity activity = controller.setup().get();
        ServiceManager.start(activity, new JSONObject(settings));
        return activity;
    }

    @Test
    public void bannerIsCreatedSizedLoadedAndDestroyedWithTheActivity() throws Exception {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class);
        Activity activity = startSdk(controller, "{}");
        MoPubAdsProviders provider = new MoPubAdsProviders(activity, "banner-unit", "portrait");
        // With no inEU setting, building the provider sets consent to EXPLICIT_YES.
        assertSame(ConsentStatus.EXPLICIT_YES, MoPub.getPersonalInformationManager().getPersonalInfoConsentStatus());

        ViewGroup wrapper = (ViewGroup) provider.createAdView(delegate.as(AdsProvidersDelegate.class));
        // createAdView returns a wrapper whose first child is the MoPubView.
        MoPubView banner = (MoPubView) wrapper.getChildAt(0);
        assertEquals(Arrays.asList(320, 50), Arrays.asList(provider.getWidth(), provider.getHeight()));

        // The first request completes. After setAdKey with an empty key, the next request fails.
        provider.requestAd();
        provider.setAdKey("", null);
        provider.requestAd();
        assertEquals(Arrays.asList("requestCompleted", "requestFailed"), delegate.calls());

        // Once the activity is destroyed, requestAd reports nothing and the banner has no children
        // left.
        controller.destroy();
        provider.requestAd();
        assertEquals(Arrays.asList("requestCompleted", "requestFailed"), delegate.calls());
        assertEquals(0, banner.getChildCount());
    }

    @Test
    public void bannerSizeFollowsTheScreenWidthInTheOrientation() throws Exception {
        Activity activity = startSdk(Robolectric.buildActivity(Activity.class), "{}");
        // On the default screen a landscape banner is 480 by 60.
        MoPubAdsProviders landscape = new MoPubAdsProviders(activity, "banner-unit", "landscape");
        landscape.createAdView(delegate.as(AdsProvidersDelegate.class));
        assertEquals(Arrays.asList(480, 60), Arrays.asList(landscape.getWidth(), landscape.getHeight()));

        // An 800dp-wide screen gives a 720 by 90 portrait banner, where the default screen gives
        // 320 by 50.
        RuntimeEnvironment.setQualifiers("w800dp-h1280dp");
        Activity tablet = startSdk(Robolectric.buildActivity(Activity.class), "{}");
        MoPubAdsProviders portrait = new MoPubAdsProviders(tablet, "banner-unit", "portrait");
        portrait.createAdView(delegate.as(AdsProvidersDelegate.class));
        assertEquals(Arrays.asList(720, 90), Arrays.asList(portrait.getWidth(), portrait.getHeight()));
    }

    @Test
    public void offlineRequestReportsFailureOnceFromAnotherThread() throws Exception {
        Activity activity = startSdk(Robolectric.buildActivity(Activity.class), "{}");
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the request below fails.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MoPubAdsProviders provider = new MoPubAdsProviders(activity, "banner-unit", "portrait");
        provider.createAdView(delegate.as(AdsProvidersDelegate.class));

        provider.requestAd();

        Recorder.await("requestFailed", () -> delegate.calls().contains("requestFailed"));
        // The failure arrives on a thread other than the main looper's, and it arrives only once.
        assertNotSame(Looper.getMainLooper().getThread(), delegate.lastThread.get("requestFailed"));
        assertEquals(Collections.singletonList("requestFailed"), delegate.calls());
    }

    @Test
    public void consentIsGrantedOutsideTheEuOrWithTheUsersConsent() throws Exception {
        // inEU true without userConsent gives EXPLICIT_NO.
        Activity activity = startSdk(Robolectric.buildActivity(Activity.class), "{\"inEU\": true}");
        new MoPubAdsProviders(activity, "banner-unit", "portrait");
        assertSame(ConsentStatus.EXPLICIT_NO, MoPub.getPersonalInformationManager().getPersonalInfoConsentStatus());

        ServiceManager.start(activity, new JSONObject("{\"inEU\": true, \"userConsent\": true}"));
        MoPubAdsProviders.setConsent(activity);
        assertSame(ConsentStatus.EXPLICIT_YES, MoPub.getPersonalInformationManager().getPersonalInfoConsentStatus());

        // The log is cleared so the count below covers only the inEU false call. Consent was
        // already EXPLICIT_YES, so no grantConsent is logged.
        ShadowLog.clear();
        ServiceManager.start(activity, new JSONObject("{\"inEU\": false}"));
        MoPubAdsProviders.setConsent(activity);
        assertEquals("an explicit yes is not granted again", 0, ShadowLog.getLogsForTag("MoPub").stream()
                .filter(item -> item.msg.equals("grantConsent")).count());

        // Going back to inEU true with userConsent false returns consent to EXPLICIT_NO.
        ServiceManager.start(activity, new JSONObject("{\"inEU\": true, \"userConsent\": false}"));
        MoPubAdsProviders.setConsent(activity);
        assertSame(ConsentStatus.EXPLICIT_NO, MoPub.getPersonalInformationManager().getPersonalInfoConsentStatus());
    }

    @Test
    public void deactivatedMoPubSkipsTheWrappedCalls() throws Exception {
        Activity activity = startSdk(Robolectric.buildActivity(Activity.class), "{}");
        // Listing com.mopub under deactivatedToggles makes the safedk_ wrapper return null, and
        // the request gives no callback at all.
        SafeDK.getInstance().setSettings(new JSONObject("{\"deactivatedToggles\": [\"com.mopub\"]}"));
        MoPubAdsProviders provider = new MoPubAdsProviders(activity, "banner-unit", "portrait");
        provider.createAdView(delegate.as(AdsProvidersDelegate.class));

        provider.requestAd();

        assertEquals(Collections.emptyList(), delegate.calls());
        assertNull(MoPubAdsProviders.safedk_MoPub_getPersonalInformationManager_8e1ec155c872d802c9f4a3644d6ec5a0());
    }
}
