/*
 * Robolectric tests of the Millennial Media banner provider. They cover SDK initialization with
 * the site id and the COPPA flag, consent data taken from the ServiceManager settings, banner size
 * by orientation, and an ad key without a placement. They also check that a failing initialization
 * does not block the calling thread. The expected log lines show the ad key split at a semicolon
 * into a site id and a placement. Each case clears MMSDK's stored application by reflection, so
 * the SDK initializes again.
 */
package com.privotec.publishingsdk.adsproviders.millennial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.millennialmedia.MMSDK;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.services.AdsProvidersDelegate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import testsupport.Recorder;

@RunWith(RobolectricTestRunner.class)
public class MillennialAdsProvidersTest {
    /**
     * This field initializer runs for each test instance, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The SDK is initialized once per process; each case here starts from a new process.
     */
    private MillennialAdsProviders newProcessWith(String settings, String adKey, String orientation) throws Exception {
        startNewProcess(settings);
        return new MillennialAdsProviders(activity, adKey, orientation);
    }

    private void startNewProcess(String settings) throws Exception {
        // Nulling the static sApplication field makes the next provider run SDK initialization
        // again. The log is cleared after ServiceManager starts, so sdkLog() holds only the
        // provider's own lines.
        Field application = MMSDK.class.getDeclaredField("sApplication");
        application.setAccessible(true);
        application.set(null, null);
        ServiceManager.start(activity, new JSONObject(settings));
        ShadowLog.clear();
    }

    @Test
    public void sdkIsInitializedAndTheBannerSizedRequestedAndReported() throws Exception {
        // With inEU true and userConsent false, consent is required and the mopub consent data is
        // 0. The key site-1;placement-1 gives the site id site-1.
        MillennialAdsProviders provider = newProcessWith("{\"inEU\": true, \"userConsent\": false}", "site-1;placement-1", "landscape");
        assertTrue(MMSDK.isInitialized());
        assertEquals(Arrays.asList("setAppInfo coppa=false siteId=site-1", "setConsentRequired true", "setConsentData mopub=0"),
                sdkLog());

        Recorder delegate = new Recorder();
        RelativeLayout view = (RelativeLayout) provider.createAdView(delegate.as(AdsProvidersDelegate.class));
        // requestAd reports requestCompleted to the delegate, yet the view ends up with no
        // children.
        provider.requestAd();
        assertEquals(Collections.singletonList("requestCompleted"), delegate.calls());
        // A landscape banner is 468 by 60, while the portrait case in the empty-key test is 320 by
        // 50.
        assertEquals(Arrays.asList(468, 60), Arrays.asList(provider.getWidth(), provider.getHeight()));
        assertEquals(0, view.getChildCount());

        ServiceManager.start(activity, new JSONObject("{\"inEU\": false}"));
        MillennialAdsProviders.setConsent(activity);
        assertEquals("setConsentRequired false", sdkLog().get(sdkLog().size() - 1));
    }

    @Test
    public void coppaIsSetForChildrenAndMixedChildrenAudiences() throws Exception {
        // GENERAL gives coppa=false and both children audiences give true. With no inEU setting
        // the consent data is 1. A key with no semicolon leaves siteId null.
        for (String audience : Arrays.asList("CHILDREN", "MIXED_CHILDREN", "GENERAL")) {
            newProcessWith("{\"audience\": \"" + audience + "\"}", "placement-only", "portrait");
            assertEquals(audience, "setAppInfo coppa=" + !audience.equals("GENERAL") + " siteId=null", sdkLog().get(0));
            assertEquals(audience, "setConsentData mopub=1", sdkLog().get(2));
        }
    }

    @Test
    public void aKeyWithoutPlacementGivesAnEmptyViewThatNeverRequests() throws Exception {
        // An empty key has no placement, so requestAd never calls the delegate.
        MillennialAdsProviders provider = newProcessWith("{}", "", "portrait");
        Recorder delegate = new Recorder();
        provider.createAdView(delegate.as(AdsProvidersDelegate.class));
        provider.requestAd();
        assertEquals(Collections.emptyList(), delegate.calls());
        assertEquals(Arrays.asList(320, 50), Arrays.asList(provider.getWidth(), provider.getHeight()));
    }

    @Test
    public void aFailedInitializationDoesNotHoldTheUiThread() throws Exception {
        startNewProcess("{}");
        // Removing the activity's application makes SDK initialization fail, which the final
        // isInitialized assertion confirms.
        ReflectionHelpers.setField(activity, "mApplication", null);
        Thread uiThread = Thread.currentThread();
        AtomicBoolean heldTooLong = new AtomicBoolean();
        // If the constructor has not returned within 5 seconds, the watchdog sets heldTooLong and
        // interrupts the test thread.
        Thread watchdog = new Thread(() -> {
            try {
                Thread.sleep(5000);
                heldTooLong.set(true);
                uiThread.interrupt();
            } catch (InterruptedException released) {
                // the constructor returned in time
            }
        });
        watchdog.start();

        new MillennialAdsProviders(activity, "site-1;placement-1", "portrait");

        // Interrupting the watchdog ends its sleep early, and join waits for it to finish.
        // Thread.interrupted then clears any interrupt the watchdog left on this thread.
        watchdog.interrupt();
        watchdog.join();
        Thread.interrupted();
        assertFalse(MMSDK.isInitialized());
        assertFalse(heldTooLong.get());
    }

    private static List<String> sdkLog() {
        return ShadowLog.getLogsForTag("MMSDK").stream().map(item -> item.msg).collect(Collectors.toList());
    }
}
