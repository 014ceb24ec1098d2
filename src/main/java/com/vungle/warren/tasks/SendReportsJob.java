/*
 * Schedules and runs a background job that uploads stored ad reports and deletes each one the
 * server accepts. scheduleJob builds one of two requests under the same tag: an immediate run with
 * exponential backoff, or a deferred run that needs a connected network. When the job runs,
 * onRunJob takes report files from the persistor's storage directory, turns them into Report
 * objects, posts each one, and returns SUCCESS or RESCHEDULE. Every android-job call goes through
 * a static wrapper that logs the call, checks whether that library is enabled, and times the real
 * call with StartTimeStats before delegating.
 */
package com.vungle.warren.tasks;

import android.support.annotation.NonNull;
import android.util.Log;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.google.gson.JsonObject;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.VungleFilesBridge;
import com.safedk.android.utils.Logger;
import com.vungle.warren.model.Report;
import com.vungle.warren.network.VungleApiClient;
import com.vungle.warren.persistence.Persistor;
import com.vungle.warren.utility.FileUtility;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Locale;

import retrofit2.Response;

public class SendReportsJob extends Job {

    /**
     * Used as the job tag in both scheduling paths. Because setUpdateCurrent(true) is set on both,
     * scheduling again replaces the pending request with this tag instead of queueing a second
     * one.
     */
    static final String TAG = "sendReportsJob";
    /**
     * Set only by the constructor, and the only link to storage: it supplies the directory, reads
     * the report files and deletes the reports that were sent.
     */
    private Persistor persistor;

    /**
     * onRunJob dereferences the persistor with no check, so callers must pass a non-null one.
     */
    SendReportsJob(Persistor persistor) {
        this.persistor = persistor;
    }

    /**
     * Returns the job id from the schedule wrapper, which gives 0 instead when android-job is
     * disabled. With startNow true the job runs at once with no network requirement. A RESCHEDULE
     * result is then retried after a 30_000 ms backoff that grows exponentially with each failure.
     */
    public static int scheduleJob(boolean startNow) {
        JobRequest jobRequest;

        // Builder calls go through the SafeDK wrappers, which return null when the job SDK is disabled
        if (startNow) {
            // The nested wrappers run from the inside out: init(TAG), then startNow, then
            // setBackoffCriteria, then setUpdateCurrent, then build. Each step gets the builder
            // returned by the step before it.
            jobRequest = safedk_JobRequest$Builder_build_2ca9e45f840daff4211e3ceb25ca1ed6(
                    safedk_JobRequest$Builder_setUpdateCurrent_2a62e57cb87a9f3b1bbe7ce4b176eca8(
                            safedk_JobRequest$Builder_setBackoffCriteria_3181a68c2f50dd3ed96314626fc26e9c(
                                    safedk_JobRequest$Builder_startNow_d307d251724224800c71614caa2a6ce7(
                                            safedk_JobRequest$Builder_init_74fdb678a7f9a033e8231b3611a6e020(TAG)),
                                    30_000L,
                                    safedk_getSField_JobRequest$BackoffPolicy_EXPONENTIAL_ee59fd95e5dd468628705625fa6776ee()),
                            true));
        } else {
            // Deferred run anywhere from 1 to 600_000 ms (10 minutes) after scheduling; android-job
            // refuses a window that starts at 0.
            // Requirements are enforced, so it waits for a connected network rather than running
            // offline when the window closes.
            jobRequest = safedk_JobRequest$Builder_build_2ca9e45f840daff4211e3ceb25ca1ed6(
                    safedk_JobRequest$Builder_setUpdateCurrent_2a62e57cb87a9f3b1bbe7ce4b176eca8(
                            safedk_JobRequest$Builder_setRequirementsEnforced_516043b63c55ca1b73d719a2b39494de(
                                    safedk_JobRequest$Builder_setRequiredNetworkType_0d258682b7ec3c18e813628d707b6bc6(
                                            safedk_JobRequest$Builder_setExecutionWindow_c5216ca82a839ab010ac64986e2d3314(
                                                    safedk_JobRequest$Builder_init_74fdb678a7f9a033e8231b3611a6e020(TAG),
                                                    1L, 600_000L), // 1 ms -> 10 Min
                                            safedk_getSField_JobRequest$NetworkType_CONNECTED_9f5ad6790632d272495bf5f2c15bfb6c()),
                                    true),
                            true));
        }

        // Scheduling happens only here, after one of the two branches has produced the request.
        return safedk_JobRequest_schedule_2170000f54fac00bda44ffaaea44c020(jobRequest);
    }

    /**
     * Runs on android-job's worker thread, and every network call here blocks until it ends. An
     * empty directory or a pass with no IOException returns SUCCESS, even if some reports got a
     * non-200 reply. The first IOException returns RESCHEDULE, so android-job runs the job again
     * under the backoff set in scheduleJob.
     */
    @NonNull
    @Override
    protected Result onRunJob(Params params) {
        // This is the same directory where the persistor stores reports, so the file scan below
        // sees exactly what extract and delete work on.
        final File dir = persistor.getStorageDirectory();

        // This snapshot pairs with the one logged after the loop, so comparing the two shows which
        // report files were removed.
        Log.d("Vungle", "SendReportsJob: Current directory snapshot");
        FileUtility.printDirectoryTree(dir);

        // Only names ending in the simple name of the Report class pass the filter. For example,
        // "a1b2Report" matches but "Report.json" does not, because the suffix must be at the very
        // end.
        File[] reportFiles = VungleFilesBridge.fileListFiles(dir, new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                if (name.endsWith(Report.class.getSimpleName())) {
                    // Rebuilds a File from dir and name only to read its name back through the
                    // bridge for the log line. Whether the name matches does not depend on this
                    // call.
                    Log.v("Vungle", String.format(Locale.ENGLISH, "Reporting %s", VungleFilesBridge.fileGetName(new File(dir + File.separator + name))));
                    return true;
                }

                return false;
            }
        });

        // With no matching files there is nothing to extract or send. Returning SUCCESS here means
        // an empty directory never triggers a retry.
        if (reportFiles.length == 0) {
            return safedk_getSField_Job$Result_SUCCESS_0737723123e1c2ad77c33096bf75e022();
        }

        // Turns the matched files into Report objects. The loop below runs over this array, not
        // over the files themselves.
        Report[] reports = persistor.extract(reportFiles, Report.class);

        // Reports are sent one at a time, in array order, and each waits for the reply to the one
        // before.
        for (Report report : reports) {
            try {
                // toReportBody builds the request payload. execute() is Retrofit's synchronous
                // call, so it either returns a Response with any status code or throws IOException
                // on a transport failure.
                Response<JsonObject> response = VungleApiClient.reportAd(report.toReportBody()).execute();
                // Only a status of exactly 200 deletes the report. Any other code, such as 201 or
                // 500, leaves the file on disk and does not cause RESCHEDULE. That report is tried
                // again only on a later run.
                if (response.code() == 200) {
                    persistor.delete(report);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return safedk_getSField_Job$Result_RESCHEDULE_faee9888aa4152bc1b16199e39bd61c5();
            }
        }

        // Reaching this point means no IOException happened. Reports that got a non-200 status are
        // still in the directory, and the second snapshot will show them.
        Log.d("Vungle", "SendReportsJob SUCCESS. Directory Snapshot:");
        FileUtility.printDirectoryTree(dir);

        return safedk_getSField_Job$Result_SUCCESS_0737723123e1c2ad77c33096bf75e022();
    }

    /**
     * Every wrapper in this class follows the same order: log, check isSDKEnabled, start timing,
     * delegate, stop timing. This one returns null without building anything when the library is
     * disabled.
     */
    public static JobRequest safedk_JobRequest$Builder_build_2ca9e45f840daff4211e3ceb25ca1ed6(JobRequest.Builder builder) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/JobRequest$Builder;->build()Lcom/evernote/android/job/JobRequest;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return null;
        }
        // startMeasure receives the library's package together with the call signature.
        // stopMeasure receives the same signature only, so the two strings must stay identical for
        // the timing to pair up.
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/JobRequest$Builder;->build()Lcom/evernote/android/job/JobRequest;");
        JobRequest request = builder.build();
        stats.stopMeasure("Lcom/evernote/android/job/JobRequest$Builder;->build()Lcom/evernote/android/job/JobRequest;");
        return request;
    }

    /**
     * Creates the builder with the given tag. A disabled library gives null, and every builder
     * wrapper later in the chain receives that null.
     */
    public static JobRequest.Builder safedk_JobRequest$Builder_init_74fdb678a7f9a033e8231b3611a6e020(String tag) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/JobRequest$Builder;-><init>(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/JobRequest$Builder;-><init>(Ljava/lang/String;)V");
        JobRequest.Builder builder = new JobRequest.Builder(tag);
        stats.stopMeasure("Lcom/evernote/android/job/JobRequest$Builder;-><init>(Ljava/lang/String;)V");
        return builder;
    }

    /**
     * Sets the retry delay and policy that apply after RESCHEDULE. scheduleJob calls it only on
     * the immediate path, with 30_000 ms and EXPONENTIAL.
     */
    public static JobRequest.Builder safedk_JobRequest$Builder_setBackoffCriteria_3181a68c2f50dd3ed96314626fc26e9c(JobRequest.Builder builder,
            long backoffMs, JobRequest.BackoffPolicy backoffPolicy) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/JobRequest$Builder;->setBackoffCriteria(JLcom/evernote/android/job/JobRequest$BackoffPolicy;)Lcom/evernote/android/job/JobRequest$Builder;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/JobRequest$Builder;->setBackoffCriteria(JLcom/evernote/android/job/JobRequest$BackoffPolicy;)Lcom/evernote/android/job/JobRequest$Builder;");
        JobRequest.Builder result = builder.setBackoffCriteria(backoffMs, backoffPolicy);
        stats.stopMeasure("Lcom/evernote/android/job/JobRequest$Builder;->setBackoffCriteria(JLcom/evernote/android/job/JobRequest$BackoffPolicy;)Lcom/evernote/android/job/JobRequest$Builder;");
        return result;
    }

    /**
     * Takes the earliest and latest start offsets in milliseconds. The deferred path passes 1 and
     * 600_000.
     */
    public static JobRequest.Builder safedk_JobRequest$Builder_setExecutionWindow_c5216ca82a839ab010ac64986e2d3314(JobRequest.Builder builder,
            long startMs, long endMs) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/JobRequest$Builder;->setExecutionWindow(JJ)Lcom/evernote/android/job/JobRequest$Builder;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/JobRequest$Builder;->setExecutionWindow(JJ)Lcom/evernote/android/job/JobRequest$Builder;");
        JobRequest.Builder result = builder.setExecutionWindow(startMs, endMs);
        stats.stopMeasure("Lcom/evernote/android/job/JobRequest$Builder;->setExecutionWindow(JJ)Lcom/evernote/android/job/JobRequest$Builder;");
        return result;
    }

    /**
     * scheduleJob calls this only on the deferred path, with CONNECTED.
     */
    public static JobRequest.Builder safedk_JobRequest$Builder_setRequiredNetworkType_0d258682b7ec3c18e813628d707b6bc6(JobRequest.Builder builder,
            JobRequest.NetworkType networkType) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/JobRequest$Builder;->setRequiredNetworkType(Lcom/evernote/android/job/JobRequest$NetworkType;)Lcom/evernote/android/job/JobRequest$Builder;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/JobRequest$Builder;->setRequiredNetworkType(Lcom/evernote/android/job/JobRequest$NetworkType;)Lcom/evernote/android/job/JobRequest$Builder;");
        JobRequest.Builder result = builder.setRequiredNetworkType(networkType);
        stats.stopMeasure("Lcom/evernote/android/job/JobRequest$Builder;->setRequiredNetworkType(Lcom/evernote/android/job/JobRequest$NetworkType;)Lcom/evernote/android/job/JobRequest$Builder;");
        return result;
    }

    /**
     * With true, the deferred job waits until its network requirement is met rather than running
     * without it.
     */
    public static JobRequest.Builder safedk_JobRequest$Builder_setRequirementsEnforced_516043b63c55ca1b73d719a2b39494de(JobRequest.Builder builder,
            boolean enforced) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/JobRequest$Builder;->setRequirementsEnforced(Z)Lcom/evernote/android/job/JobRequest$Builder;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/JobRequest$Builder;->setRequirementsEnforced(Z)Lcom/evernote/android/job/JobRequest$Builder;");
        JobRequest.Builder result = builder.setRequirementsEnforced(enforced);
        stats.stopMeasure("Lcom/evernote/android/job/JobRequest$Builder;->setRequirementsEnforced(Z)Lcom/evernote/android/job/JobRequest$Builder;");
        return result;
    }

    /**
     * Both scheduling paths pass true, which makes a new request with the same tag take the place
     * of the pending one.
     */
    public static JobRequest.Builder safedk_JobRequest$Builder_setUpdateCurrent_2a62e57cb87a9f3b1bbe7ce4b176eca8(JobRequest.Builder builder,
            boolean updateCurrent) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/JobRequest$Builder;->setUpdateCurrent(Z)Lcom/evernote/android/job/JobRequest$Builder;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/JobRequest$Builder;->setUpdateCurrent(Z)Lcom/evernote/android/job/JobRequest$Builder;");
        JobRequest.Builder result = builder.setUpdateCurrent(updateCurrent);
        stats.stopMeasure("Lcom/evernote/android/job/JobRequest$Builder;->setUpdateCurrent(Z)Lcom/evernote/android/job/JobRequest$Builder;");
        return result;
    }

    /**
     * Used only when scheduleJob gets startNow true, in place of an execution window.
     */
    public static JobRequest.Builder safedk_JobRequest$Builder_startNow_d307d251724224800c71614caa2a6ce7(JobRequest.Builder builder) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/JobRequest$Builder;->startNow()Lcom/evernote/android/job/JobRequest$Builder;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/JobRequest$Builder;->startNow()Lcom/evernote/android/job/JobRequest$Builder;");
        JobRequest.Builder result = builder.startNow();
        stats.stopMeasure("Lcom/evernote/android/job/JobRequest$Builder;->startNow()Lcom/evernote/android/job/JobRequest$Builder;");
        return result;
    }

    /**
     * This wrapper is the only one that returns a primitive, so when disabled it gives 0 where the
     * others give null or an empty object. That 0 is what scheduleJob passes back to its caller.
     */
    public static int safedk_JobRequest_schedule_2170000f54fac00bda44ffaaea44c020(JobRequest request) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/JobRequest;->schedule()I");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return 0;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job", "Lcom/evernote/android/job/JobRequest;->schedule()I");
        int jobId = request.schedule();
        stats.stopMeasure("Lcom/evernote/android/job/JobRequest;->schedule()I");
        return jobId;
    }

    /**
     * When the library is disabled, this returns whatever DexBridge.generateEmptyObject produces
     * for Job$Result instead of the RESCHEDULE constant. onRunJob returns that value unchanged.
     */
    public static Result safedk_getSField_Job$Result_RESCHEDULE_faee9888aa4152bc1b16199e39bd61c5() {
        Logger.d("AndroidJob|SafeDK: SField> Lcom/evernote/android/job/Job$Result;->RESCHEDULE:Lcom/evernote/android/job/Job$Result;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return (Result) DexBridge.generateEmptyObject("Lcom/evernote/android/job/Job$Result;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/Job$Result;->RESCHEDULE:Lcom/evernote/android/job/Job$Result;");
        Result result = Result.RESCHEDULE;
        stats.stopMeasure("Lcom/evernote/android/job/Job$Result;->RESCHEDULE:Lcom/evernote/android/job/Job$Result;");
        return result;
    }

    /**
     * Gives SUCCESS, which onRunJob returns both for an empty directory and for a pass with no
     * IOException. When the library is disabled it gives DexBridge's empty Job$Result object
     * instead.
     */
    public static Result safedk_getSField_Job$Result_SUCCESS_0737723123e1c2ad77c33096bf75e022() {
        Logger.d("AndroidJob|SafeDK: SField> Lcom/evernote/android/job/Job$Result;->SUCCESS:Lcom/evernote/android/job/Job$Result;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return (Result) DexBridge.generateEmptyObject("Lcom/evernote/android/job/Job$Result;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/Job$Result;->SUCCESS:Lcom/evernote/android/job/Job$Result;");
        Result result = Result.SUCCESS;
        stats.stopMeasure("Lcom/evernote/android/job/Job$Result;->SUCCESS:Lcom/evernote/android/job/Job$Result;");
        return result;
    }

    /**
     * Supplies the policy for setBackoffCriteria. When the library is disabled it returns
     * DexBridge's empty BackoffPolicy object instead of EXPONENTIAL.
     */
    public static JobRequest.BackoffPolicy safedk_getSField_JobRequest$BackoffPolicy_EXPONENTIAL_ee59fd95e5dd468628705625fa6776ee() {
        Logger.d("AndroidJob|SafeDK: SField> Lcom/evernote/android/job/JobRequest$BackoffPolicy;->EXPONENTIAL:Lcom/evernote/android/job/JobRequest$BackoffPolicy;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return (JobRequest.BackoffPolicy) DexBridge.generateEmptyObject("Lcom/evernote/android/job/JobRequest$BackoffPolicy;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/JobRequest$BackoffPolicy;->EXPONENTIAL:Lcom/evernote/android/job/JobRequest$BackoffPolicy;");
        JobRequest.BackoffPolicy policy = JobRequest.BackoffPolicy.EXPONENTIAL;
        stats.stopMeasure("Lcom/evernote/android/job/JobRequest$BackoffPolicy;->EXPONENTIAL:Lcom/evernote/android/job/JobRequest$BackoffPolicy;");
        return policy;
    }

    /**
     * Supplies the network type for the deferred request. When the library is disabled it returns
     * DexBridge's empty NetworkType object instead of CONNECTED.
     */
    public static JobRequest.NetworkType safedk_getSField_JobRequest$NetworkType_CONNECTED_9f5ad6790632d272495bf5f2c15bfb6c() {
        Logger.d("AndroidJob|SafeDK: SField> Lcom/evernote/android/job/JobRequest$NetworkType;->CONNECTED:Lcom/evernote/android/job/JobRequest$NetworkType;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return (JobRequest.NetworkType) DexBridge.generateEmptyObject("Lcom/evernote/android/job/JobRequest$NetworkType;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/JobRequest$NetworkType;->CONNECTED:Lcom/evernote/android/job/JobRequest$NetworkType;");
        JobRequest.NetworkType networkType = JobRequest.NetworkType.CONNECTED;
        stats.stopMeasure("Lcom/evernote/android/job/JobRequest$NetworkType;->CONNECTED:Lcom/evernote/android/job/JobRequest$NetworkType;");
        return networkType;
    }
}
