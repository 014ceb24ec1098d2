/*
 * Checks the SDK's three android-job jobs. For each, it checks the JobRequest that scheduleJob
 * builds (window, backoff, network and extras) and the result when the job runs through API 14's
 * service. Every test starts from AndroidJobHost.setUp and a Vungle.init with app id vungle-app
 * and the placements placement-1 and the empty string. The run helper waits for a new entry among
 * JobManager's results and returns it. After each test the job host is torn down, and the base URL
 * property and SafeDK settings are cleared.
 */
package com.vungle.warren.tasks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.SparseArray;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.v14.PlatformAlarmService;
import com.safedk.android.SafeDK;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.network.VungleApiClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import testsupport.AndroidJobHost;
import testsupport.LoopbackServer;
import testsupport.Recorder;

/**
 * The SDK's jobs, scheduled and run by android-job through the JobCreator that Vungle's init
 * registers.
 */
@RunWith(RobolectricTestRunner.class)
public class VungleJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void initVungle() {
        // The API is forced before Vungle.init, which registers the job creator, so jobs made
        // afterwards go through API 14's service.
        AndroidJobHost.setUp();
        // The empty placement is valid from here on; later tests rely on it both as a failing
        // download and in the expected placement list.
        initVungle("vungle-app", "placement-1", "");
    }

    @After
    public void stopJobs() throws Exception {
        AndroidJobHost.tearDown();
        // A JVM-wide property; left set by the reports test, it would send later tests' requests
        // to a stopped server.
        System.clearProperty(VungleApiClient.BASE_URL_PROPERTY);
        SafeDK.getInstance().setSettings(new JSONObject());
    }

    private void initVungle(String appId, String... placements) {
        Vungle.init(Arrays.asList(placements), appId, context, new Recorder().as(InitCallback.class));
    }

    private static JobRequest onlyRequest(String tag) {
        // Takes the first request for the tag and throws NoSuchElementException if none is
        // scheduled.
        return JobManager.instance().getAllJobRequestsForTag(tag).iterator().next();
    }

    /**
     * Runs what schedule starts and gives the result of the job it ran.
     */
    private static Job.Result run(Runnable schedule) throws Exception {
        SparseArray<Job.Result> before = JobManager.instance().getAllJobResults();
        schedule.run();
        // Waits up to ten seconds for the number of results to grow.
        Recorder.await("a job's result", () -> JobManager.instance().getAllJobResults().size() > before.size());
        SparseArray<Job.Result> results = JobManager.instance().getAllJobResults();
        // SparseArray orders entries by job id, so the last index holds the highest id, taken here
        // as the job just run.
        return results.valueAt(results.size() - 1);
    }

    @Test
    public void downloadJobIsScheduledInItsWindowOrStartedAndLoadsThePlacement() throws Exception {
        DownloadJob.scheduleJob("placement-1", 10_000, true);
        JobRequest request = onlyRequest(DownloadJob.TAG);
        // Scheduled 10 000 ms ahead, the download may run between 10 000 and 12 000 ms, and it
        // retries exponentially from 5 000 ms.
        assertEquals(Arrays.asList(10_000L, 12_000L, 5_000L), Arrays.asList(request.getStartMs(), request.getEndMs(), request.getBackoffMs()));
        assertEquals(JobRequest.BackoffPolicy.EXPONENTIAL, request.getBackoffPolicy());
        assertEquals(JobRequest.NetworkType.CONNECTED, request.requiredNetworkType());
        assertTrue(request.requirementsEnforced() && request.isUpdateCurrent());
        assertEquals("placement-1", request.getExtras().getString("placement", null));

        // A zero delay starts the job at once through the API 14 service, so run sees its result.
        assertEquals(Job.Result.SUCCESS, run(() -> DownloadJob.scheduleJob("placement-1", 0, false)));
    }

    @Test
    public void downloadJobFailsForUnknownOrUnservedPlacementsAndReschedulesOtherErrors() throws Exception {
        assertEquals(Job.Result.FAILURE, run(() -> DownloadJob.scheduleJob("unknown", 0, false)));
        // The empty placement was registered by initVungle, yet its download still fails.
        assertEquals("code 8", Job.Result.FAILURE, run(() -> DownloadJob.scheduleJob("", 0, false)));

        initVungle(null, "placement-1");
        // After re-initializing with a null app id, a known placement's download is rescheduled
        // instead of failed.
        assertEquals(Job.Result.RESCHEDULE, run(() -> DownloadJob.scheduleJob("placement-1", 0, true)));
    }

    @Test
    public void reconfigJobStoresItsSettingsAndReinitializesVungleWithThem() throws Exception {
        ReconfigJob.scheduleJob(60_000, Arrays.asList("placement-2", "placement-3"), "other-app");
        JobRequest request = onlyRequest(ReconfigJob.TAG);
        assertEquals(Arrays.asList(60_000L, 66_000L), Arrays.asList(request.getStartMs(), request.getEndMs()));
        assertTrue(request.isUpdateCurrent());
        assertArrayEquals(new String[]{"placement-2", "placement-3"}, request.getExtras().getStringArray("placements"));

        // PlatformAlarmService.start runs the job now instead of after its 60 000 ms start; on
        // success it re-initializes Vungle with the job's placements.
        assertEquals(Job.Result.SUCCESS, run(() -> PlatformAlarmService.start(context, request.getJobId(), null)));
        assertEquals(Arrays.asList("placement-2", "placement-3"), Vungle.getValidPlacements());
        assertTrue(Vungle.isInitialized());
    }

    @Test
    public void reconfigJobFailsWithoutAnAppIdOrPlacements() throws Exception {
        for (ReconfigJobArgs args : Arrays.asList(new ReconfigJobArgs(null, "placement-1"), new ReconfigJobArgs("other-app"))) {
            ReconfigJob.scheduleJob(60_000, Arrays.asList(args.placements), args.appId);
            // Each schedule updates the current request, so the request found is this case's; the
            // id is copied into a local so the lambda can use it.
            int jobId = onlyRequest(ReconfigJob.TAG).getJobId();
            assertEquals(Job.Result.FAILURE, run(() -> PlatformAlarmService.start(context, jobId, null)));
        }
        // Neither failed job changed the placements set in initVungle.
        assertEquals(Arrays.asList("placement-1", ""), Vungle.getValidPlacements());
    }

    private static final class ReconfigJobArgs {
        final String appId;
        final String[] placements;

        ReconfigJobArgs(String appId, String... placements) {
            this.appId = appId;
            this.placements = placements;
        }
    }

    @Test
    public void sendReportsJobIsScheduledNowOrWithinTenMinutesOnANetwork() {
        SendReportsJob.scheduleJob(false);
        JobRequest later = onlyRequest(SendReportsJob.TAG);
        // Without an immediate start, the job may run anywhere from 1 ms to ten minutes out, and
        // only on a network.
        assertEquals(Arrays.asList(1L, 600_000L), Arrays.asList(later.getStartMs(), later.getEndMs()));
        assertEquals(JobRequest.NetworkType.CONNECTED, later.requiredNetworkType());
        assertTrue(later.requirementsEnforced() && later.isUpdateCurrent());
    }

    @Test
    public void deactivatedAndroidJobSchedulesNothingAndReadsEmptyValues() throws Exception {
        SafeDK.getInstance().setSettings(new JSONObject("{\"deactivatedToggles\": [\"com.evernote.android.job\"]}"));
        // The com.evernote.android.job toggle turns scheduling into a no-op that returns 0. The
        // two safedk_ wrappers give an empty array and an empty string even for a null bundle.
        assertEquals(0, SendReportsJob.scheduleJob(true));
        assertTrue(JobManager.instance().getAllJobRequests().isEmpty());
        assertEquals(0, ReconfigJob.safedk_PersistableBundleCompat_getStringArray_b58997e73262b541bfcebb26bc81d376(null, "placements").length);
        assertEquals("", ReconfigJob.safedk_PersistableBundleCompat_getString_42dd9d0bf95c9ca9ebcbf2db8b817523(null, "appID", null));
    }

    @Test
    public void sendReportsJobDeletesTheReportsTheServerTakes() throws Exception {
        File storage = new File(context.getFilesDir(), "vungle");
        File first = new File(storage, "1Report");
        File second = new File(storage, "2Report");
        File other = new File(storage, "settings");
        for (File file : Arrays.asList(first, second, other)) {
            // Files.write needs the vungle directory to exist already; nothing in this test
            // creates it.
            Files.write(file.toPath(), ("{\"name\": \"" + file.getName() + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        try (LoopbackServer server = new LoopbackServer()) {
            System.setProperty(VungleApiClient.BASE_URL_PROPERTY, server.url() + "/");

            server.status = 500;
            // A 500 answer still gives SUCCESS, but both reports stay on disk for the next run.
            assertEquals(Job.Result.SUCCESS, run(() -> SendReportsJob.scheduleJob(true)));
            assertTrue(first.exists() && second.exists());

            server.status = 200;
            assertEquals(Job.Result.SUCCESS, run(() -> SendReportsJob.scheduleJob(true)));
            // After a 200, only the files ending in Report are posted and deleted; settings stays.
            assertFalse(first.exists() || second.exists());
            assertTrue(other.exists());
            // Four posts in all: both reports during the 500 run and again during the 200 run.
            assertEquals(Arrays.asList("POST /report_ad", "POST /report_ad", "POST /report_ad", "POST /report_ad"), server.paths);
            // The server receives the report's JSON re-serialized without spaces, not the file's
            // raw bytes.
            assertTrue(server.bodies.contains("{\"name\":\"1Report\"}"));

            assertEquals("none stored", Job.Result.SUCCESS, run(() -> SendReportsJob.scheduleJob(true)));
            // No reports are left, so that run made no request.
            assertEquals(4, server.paths.size());
        }
        Files.write(first.toPath(), "{}".getBytes(StandardCharsets.UTF_8));
        // With the server stopped, the connection is refused; the job asks to be rescheduled and
        // keeps the report.
        assertEquals("refused", Job.Result.RESCHEDULE, run(() -> SendReportsJob.scheduleJob(true)));
        assertTrue(first.exists());
        JobRequest retry = onlyRequest(SendReportsJob.TAG);
        // The retry backs off from 30 000 ms, unlike the 5 000 ms of the download job.
        assertEquals(30_000L, retry.getBackoffMs());
        assertEquals(JobRequest.BackoffPolicy.EXPONENTIAL, retry.getBackoffPolicy());
    }
}
