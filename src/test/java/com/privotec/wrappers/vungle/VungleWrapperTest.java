/*
 * Robolectric tests of the VungleWrapper singleton. They cover init with an app id, adding
 * placements, start, and the load and play events passed on to its listeners. They also cover
 * consent forwarded from the ServiceManager settings and the retries of a load made before Vungle
 * is initialized. Before each test the android-job host is set up, the SDK is started with inEU
 * and userConsent true, and a Recorder is added as a TTVungleListener. The job host is torn down
 * after each test.
 */
package com.privotec.wrappers.vungle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.privotec.publishingsdk.core.ServiceManager;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testsupport.AndroidJobHost;
import testsupport.Recorder;

@RunWith(RobolectricTestRunner.class)
public class VungleWrapperTest {
    private final Recorder listener = new Recorder();
    private Activity activity;
    private VungleWrapper wrapper;

    @Before
    public void startSdk() throws Exception {
        // AndroidJobHost is set up before init, because Vungle's jobs are created through
        // android-job.
        AndroidJobHost.setUp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ServiceManager.start(activity, new JSONObject("{\"inEU\": true, \"userConsent\": true}"));
        wrapper = VungleWrapper.getInstance();
        wrapper.addListener(listener.as(TTVungleListener.class));
        wrapper.init(activity, "vungle-app");
        wrapper.addPlacementId("placement-1");
        wrapper.start();
    }

    @After
    public void stopJobs() throws Exception {
        AndroidJobHost.tearDown();
    }

    @Test
    public void everyInitLoadAndPlayEventReachesTheListeners() {
        // Loading makes the placement playable and playing uses it up, so the second playAd
        // reports onShownError. An unknown placement gives onLoadedError.
        wrapper.loadAd("placement-1");
        assertTrue(wrapper.isAdPlayable("placement-1"));
        wrapper.playAd("placement-1", new AdConfig());
        assertFalse(wrapper.isAdPlayable("placement-1"));
        wrapper.playAd("placement-1", new AdConfig());
        wrapper.loadAd("unknown");

        assertEquals(Arrays.asList("onSuccess", "onAdLoad", "onAdStart", "onAdEnd", "onShownError", "onLoadedError"), listener.calls());
        assertEquals(Arrays.asList("placement-1", true, false), Arrays.asList(listener.lastArgs.get("onAdEnd")));
        // userConsent true is sent to Vungle as OPTED_IN, which is the first line under the Vungle
        // tag.
        assertEquals("updateConsentStatus OPTED_IN", ShadowLog.getLogsForTag("Vungle").get(0).msg);

        VungleWrapper.setConsent(activity);
    }

    @Test
    public void nothingStartsWithoutAnAppId() {
        // An empty app id adds no events beyond the onSuccess from the start in setUp.
        wrapper.init(activity, "");
        wrapper.start();
        assertEquals(Collections.singletonList("onSuccess"), listener.calls());
    }

    @Test
    public void loadRetriesFiveTimesASecondApartThenReportsALoadError() throws Exception {
        // Vungle is initialized again directly with a null app id. The log lines counted below
        // show that the loads then find it not initialized.
        Vungle.init(Collections.singleton("placement-1"), null, activity, new Recorder().as(InitCallback.class));
        // A second wrapper, never started, is made by reflection through the private constructor.
        Constructor<VungleWrapper> constructor = VungleWrapper.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        VungleWrapper notStarted = constructor.newInstance();
        List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // Uncaught exceptions from background threads are collected so the test can assert there
        // were none. The previous handler is restored in finally.
        Thread.setDefaultUncaughtExceptionHandler((thread, crash) -> crashes.add(crash));
        long start = System.currentTimeMillis();

        try {
            wrapper.loadAd("placement-1");
            notStarted.loadAd("placement-1");

            Recorder.await("a load error", () -> listener.calls().contains("onLoadedError"));
            Thread.sleep(1000);
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler);
        }
        assertEquals(Collections.emptyList(), crashes);
        // Each load retries five times a second apart, so at least 5 seconds pass. The
        // not-initialized message is logged 10 times across the two loads.
        assertTrue(System.currentTimeMillis() - start >= 5000);
        assertEquals(10, ShadowLog.getLogsForTag("VungleWrapper").stream()
                .filter(item -> item.msg.startsWith("Vungle has not been initialized yet")).count());
        // The load error carries the placement and a null second argument, and no onAdLoad was
        // recorded.
        assertEquals(Arrays.asList("placement-1", null), Arrays.asList(listener.lastArgs.get("onLoadedError")));
        assertNull(listener.lastArgs.get("onAdLoad"));
    }
}
