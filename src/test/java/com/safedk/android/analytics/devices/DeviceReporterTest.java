/*
 * Runs DeviceReporter against a LoopbackServer under Robolectric. It checks what the reporter
 * posts to /api/v1/reports/devices/<device id> and what it saves in ReportPrefs, since that saved
 * state decides whether a later run reports again. One test covers a run that reports, a same-day
 * run that sends nothing, and a new version that reports again with other flags. The other checks
 * that a non-200 answer or a refused connection leaves the saved state as it was.
 */
package com.safedk.android.analytics.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.safedk.android.SafeDK;
import com.safedk.android.utils.ReportPrefs;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import testsupport.LoopbackServer;

@RunWith(RobolectricTestRunner.class)
public class DeviceReporterTest {
    /**
     * Reads the state the reporters save; each reporter builds its own ReportPrefs on the same
     * application, so the assertions rely on both seeing one store.
     */
    private final ReportPrefs prefs = new ReportPrefs(RuntimeEnvironment.getApplication());

    @After
    public void clearSettings() {
        // Settings live on the SafeDK instance, so one test's audience and toggles would otherwise
        // reach the next test.
        SafeDK.getInstance().setSettings(new JSONObject());
    }

    private static DeviceReporter reporter(String serverUrl, int version) {
        return new DeviceReporter(serverUrl, "device-1", version, false, "user-1",
                new ReportPrefs(RuntimeEnvironment.getApplication()), true, true, true);
    }

    @Test
    public void firstRunOfTheDayIsReportedAndSavedOnce() throws Exception {
        SafeDK.getInstance().setSettings(new JSONObject("{\"audience\": \"GENERAL\", \"deactivatedToggles\": [\"com.vungle\"]}"));
        try (LoopbackServer server = new LoopbackServer()) {
            reporter(server.url(), 7).run();
            // Same version on the same day: this second run must post nothing, which is why paths
            // holds a single request.
            reporter(server.url(), 7).run();

            assertEquals(Collections.singletonList("POST /api/v1/reports/devices/device-1"), server.paths);
            JSONObject app = new JSONObject(server.bodies.get(0)).getJSONObject("app");
            assertEquals(7, app.getInt("version"));
            assertEquals(Arrays.asList(true, true, true, "user-1", "GENERAL", "com.vungle"),
                    Arrays.asList(app.getBoolean("report_day"), app.getBoolean("report_month"), app.getBoolean("report_ever"),
                            app.getString("user_id"), app.getString("audience"), app.getJSONArray("deactivatedToggles").getString(0)));
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
            assertEquals(today, app.getJSONArray("foreground_dates").getString(0));
            assertEquals(7, prefs.getReportedVersion());
            // The test treats randomOffset as seconds, so the saved time should be now plus the
            // user's offset times 1000 ms, within a minute of slack.
            long shiftedByTheUsersOffset = System.currentTimeMillis() + DeviceReporter.randomOffset("user-1") * 1000;
            assertTrue(Math.abs(prefs.getLastReportTime() - shiftedByTheUsersOffset) < 60_000);

            // A new version posts again the same day, as the second entry in bodies, but without
            // the day flag and without the month field.
            reporter(server.url(), 8).run();
            JSONObject newVersion = new JSONObject(server.bodies.get(1)).getJSONObject("app");
            assertFalse(newVersion.getBoolean("report_day") || newVersion.has("report_month"));
            assertTrue(newVersion.getBoolean("report_ever"));
        }
    }

    @Test
    public void anAnswerOtherThan200RollsTheStateBack() throws Exception {
        prefs.saveReportState(1_000L, 3, 2_000L, 3_000L);
        String closedServer;
        try (LoopbackServer server = new LoopbackServer()) {
            // 201 counts as success in HTTP, yet any answer other than 200 must leave the saved
            // state untouched.
            server.status = 201;
            reporter(server.url(), 7).run();
            assertEquals(1, server.paths.size());
            closedServer = server.url();
        }
        // The stopped server's port now refuses connections, so this run fails before any answer;
        // the preset values must survive both the 201 run and this one.
        reporter(closedServer, 7).run();
        assertEquals(Arrays.asList(1_000L, 3, 2_000L, 3_000L), Arrays.asList(prefs.getLastReportTime(),
                prefs.getReportedVersion(), prefs.getLastTimeToReport(), prefs.getLastForegroundTime()));
    }
}
