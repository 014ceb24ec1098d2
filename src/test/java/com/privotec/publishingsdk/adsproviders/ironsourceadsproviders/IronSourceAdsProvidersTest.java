/*
 * Robolectric tests of the IronSource interstitial provider, in standard mode and in demand-only
 * mode keyed by an instanceId. A Recorder proxied as the LocationInternalDelegate collects the
 * provider's callbacks. The IronSource-tagged log lines show which SDK calls were made and with
 * which consent. Before each test the SDK is started with inEU true and userConsent false, so
 * consent is logged as false.
 */
package com.privotec.publishingsdk.adsproviders.ironsourceadsproviders;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.privotec.publishingsdk.core.PublishingSDKErrors;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.LocationInternalDelegate;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import testsupport.Recorder;

@RunWith(RobolectricTestRunner.class)
public class IronSourceAdsProvidersTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets a fresh Recorder. Its
     * calls() list gathers callbacks from every provider made within that test.
     */
    private final Recorder delegate = new Recorder();
    private Activity activity;

    @Before
    public void startSdk() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager.start(activity, new JSONObject("{\"inEU\": true, \"userConsent\": false}"));
    }

    @Test
    public void standardInterstitialIsCachedShownAndStopped() throws Exception {
        IronSourceAdsProviders provider = new IronSourceAdsProviders(activity, "app-key", delegate.as(LocationInternalDelegate.class), null);
        // setUserId arrives through the main looper. The loop idles the looper until the log shows
        // that call, and only then does caching start.
        Recorder.await("the looked-up user id", () -> {
            shadowOf(Looper.getMainLooper()).idle();
            return ironSourceLog().contains("setUserId userId");
        });

        // Every cacheAd sets consent. A second cacheAd while an ad is loaded returns true but logs
        // no second loadInterstitial and gives no callback.
        assertTrue(provider.cacheAd());
        assertTrue(provider.cacheAd());
        provider.show();
        provider.show();
        assertTrue(provider.cacheAd());
        // After stopAds, show fails even though an ad was cached just before.
        provider.stopAds();
        provider.show();

        assertEquals(Arrays.asList("onLocationLoaded", "onShown", "onClosed", "onShowFailed", "onLocationLoaded", "onShowFailed"),
                delegate.calls());
        // Index 1 of the last onShowFailed arguments is the provider itself.
        assertSame(provider, delegate.lastArgs.get("onShowFailed")[1]);
        assertEquals(Arrays.asList("init app-key user null", "setUserId userId", "setConsent false", "loadInterstitial consent false",
                "setConsent false", "setConsent false", "loadInterstitial consent false"), ironSourceLog());
        assertEquals("ironsource", provider.getName());
    }

    @Test
    public void demandOnlyInterstitialFollowsItsInstanceId() throws Exception {
        // A non-empty instanceId switches the provider to the demand-only calls, which the log
        // shows carrying that id.
        IronSourceAdsProviders provider = new IronSourceAdsProviders(activity, "app-key", delegate.as(LocationInternalDelegate.class),
                new JSONObject("{\"instanceId\": \"inst-1\"}"));
        provider.cacheAd();
        provider.show();
        provider.show();
        // An empty instanceId makes cacheAd report onLocationFailed with PSDK_CORE_BASE_ERROR, and
        // nothing is loaded.
        IronSourceAdsProviders empty = new IronSourceAdsProviders(activity, "app-key", delegate.as(LocationInternalDelegate.class),
                new JSONObject("{\"instanceId\": \"\"}"));
        empty.cacheAd();

        assertEquals(Arrays.asList("onLocationLoaded", "onShown", "onClosed", "onShowFailed", "onLocationFailed"), delegate.calls());
        assertSame(PublishingSDKErrors.PSDK_CORE_BASE_ERROR, delegate.lastArgs.get("onLocationFailed")[1]);
        assertTrue(ironSourceLog().contains("loadISDemandOnlyInterstitial inst-1 consent false"));

        // Restarting with inEU false and calling the static setConsent logs consent as true.
        ServiceManager.start(activity, new JSONObject("{\"inEU\": false}"));
        IronSourceAdsProviders.setConsent(activity);
        assertEquals("setConsent true", ironSourceLog().get(ironSourceLog().size() - 1));
    }

    private static List<String> ironSourceLog() {
        return ShadowLog.getLogsForTag("IronSource").stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
