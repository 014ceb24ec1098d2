/*
 * Schedules and runs a background job that re-initializes the SDK through Vungle.init with a
 * stored app ID and placement list. scheduleJob packs the app ID and placements into a
 * PersistableBundleCompat under the keys "appID" and "placements", then builds and schedules a
 * JobRequest tagged with TAG. onRunJob later reads the same two keys back from the job's Params
 * and hands them to Vungle.init. Every call into the job library goes through a static wrapper
 * that logs it, checks DexBridge.isSDKEnabled for the job library's package, and times it with
 * StartTimeStats; when disabled, the wrapper returns null, 0 or a DexBridge placeholder without
 * making the call.
 */
package com.vungle.warren.tasks;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;

import java.util.Arrays;
import java.util.Collection;

/**
 * The keys written in scheduleJob ("appID", "placements") must match the keys read in onRunJob
 * exactly, or every run ends with FAILURE.
 */
public class ReconfigJob extends Job {
    /**
     * Serves both as the JobRequest tag and as the log tag for the init callback messages; because
     * the request sets updateCurrent, this tag is what identifies the pending request to replace.
     */
    public static final String TAG = "reconfigJob";

    /**
     * The period is in milliseconds and sets both ends of the execution window. The placements
     * collection must be non-null; an empty collection is stored as an empty array, which later
     * makes onRunJob return FAILURE.
     */
    static public void scheduleJob(long period, @NonNull Collection<String> placements, @NonNull String appID) {
        PersistableBundleCompat extras = safedk_PersistableBundleCompat_init_14debf0760a21dbba11fc9402756558e();
        safedk_PersistableBundleCompat_putString_406e43a8f57eaac9b3b8f47798abf5b6(extras, "appID", appID);
        // The presized array is filled in the collection's iteration order, so the placement order
        // reaches Vungle.init unchanged.
        safedk_PersistableBundleCompat_putStringArray_a4ed6719b85dddd804309a220bb8a34a(extras, "placements",
                placements.toArray(new String[placements.size()]));

        // Reads inside out: new builder with TAG, execution window, updateCurrent, extras, build,
        // then schedule. For period 60000 the window runs from 60000 to 66000 ms; the end is
        // computed in float, so very large periods are rounded to float precision before
        // truncation to long. The int returned by schedule is discarded. When the job library is
        // disabled, each wrapper returns null before touching its argument, so null passes down
        // the chain and schedule returns 0 without scheduling.
        safedk_JobRequest_schedule_2170000f54fac00bda44ffaaea44c020(
                safedk_JobRequest$Builder_build_2ca9e45f840daff4211e3ceb25ca1ed6(
                        safedk_JobRequest$Builder_setExtras_f4b739865db42577cf488f6c4d432ed9(
                                safedk_JobRequest$Builder_setUpdateCurrent_2a62e57cb87a9f3b1bbe7ce4b176eca8(
                                        safedk_JobRequest$Builder_setExecutionWindow_c5216ca82a839ab010ac64986e2d3314(
                                                safedk_JobRequest$Builder_init_74fdb678a7f9a033e8231b3611a6e020(TAG),
                                                period, (long) (1.1f * period)),
                                        true),
                                extras)));
    }

    /*
    Reconfigure the library with the stored app ID and placements. Returns FAILURE if either is missing.
     */
    @NonNull
    @Override
    protected Result onRunJob(Params params) {
        // The application context, not the job's own context, is the one passed to Vungle.init
        // below.
        final Context context = getContext().getApplicationContext();
        // A null context ends the run with SUCCESS rather than FAILURE, so this case is not
        // reported as a failed run.
        if (context == null) return safedk_getSField_Job$Result_SUCCESS_0737723123e1c2ad77c33096bf75e022();

        PersistableBundleCompat extras = safedk_Job$Params_getExtras_c6909101d7f9b034834ef16a4ab0a163(params);
        // The null default makes a missing "appID" key detectable by the check that follows.
        final String appID = safedk_PersistableBundleCompat_getString_42dd9d0bf95c9ca9ebcbf2db8b817523(extras, "appID", null);

        if (appID == null) return safedk_getSField_Job$Result_FAILURE_befd6b4d5be580e51a401c3a39749d33();

        final String[] placements = safedk_PersistableBundleCompat_getStringArray_b58997e73262b541bfcebb26bc81d376(extras, "placements");
        // An empty placements array, such as one stored from an empty collection, ends the run
        // with FAILURE before init is attempted.
        if (placements.length <= 0) return safedk_getSField_Job$Result_FAILURE_befd6b4d5be580e51a401c3a39749d33();

        // Arrays.asList gives a fixed-size list view over the placements array rather than a copy.
        Vungle.init(Arrays.asList(placements), appID, context, new InitCallback() {
            @Override
            public void onSuccess() {
                // Success only produces a verbose log entry; no state is kept.
                Log.v(TAG, "Reconfiguraiton Successful");
            }

            @Override
            public void onError(Throwable cause) {
                // Errors are only logged; the job result returned below does not depend on which
                // callback fires.
                Log.e(TAG, "Failed to reconfigure the SDK. Scheduling another attempt.");
            }

            @Override
            public void onAutoCacheAdAvailable(String placementID) {
            }
        });

        // SUCCESS is returned once Vungle.init has been called, whatever the outcome reported
        // later through the callback.
        return safedk_getSField_Job$Result_SUCCESS_0737723123e1c2ad77c33096bf75e022();
    }

    // Instrumented wrappers: each call is logged and timed, and skipped when the job library is disabled.

    public static PersistableBundleCompat safedk_Job$Params_getExtras_c6909101d7f9b034834ef16a4ab0a163(Job.Params params) {
        // The call is logged before the enabled check, so it appears in the log even when the
        // wrapped call is skipped.
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/Job$Params;->getExtras()Lcom/evernote/android/job/util/support/PersistableBundleCompat;");
        // With the job library disabled this returns null, so the caller receives no extras
        // bundle.
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return null;
        }
        // startMeasure and stopMeasure bracket only the wrapped call, each using the same method
        // signature string.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/Job$Params;->getExtras()Lcom/evernote/android/job/util/support/PersistableBundleCompat;");
        PersistableBundleCompat extras = params.getExtras();
        instance.stopMeasure("Lcom/evernote/android/job/Job$Params;->getExtras()Lcom/evernote/android/job/util/support/PersistableBundleCompat;");
        return extras;
    }

    /**
     * Turns the configured builder into a JobRequest, or returns null when the job library is
     * disabled.
     */
    public static JobRequest safedk_JobRequest$Builder_build_2ca9e45f840daff4211e3ceb25ca1ed6(JobRequest.Builder builder) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/JobRequest$Builder;->build()Lcom/evernote/android/job/JobRequest;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/JobRequest$Builder;->build()Lcom/evernote/android/job/JobRequest;");
        JobRequest request = builder.build();
        instance.stopMeasure("Lcom/evernote/android/job/JobRequest$Builder;->build()Lcom/evernote/android/job/JobRequest;");
        return request;
    }

    /**
     * Creates the request builder for the given tag; in scheduleJob this null-on-disabled result
     * is what starts the null chain.
     */
    public static JobRequest.Builder safedk_JobRequest$Builder_init_74fdb678a7f9a033e8231b3611a6e020(String tag) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/JobRequest$Builder;-><init>(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/JobRequest$Builder;-><init>(Ljava/lang/String;)V");
        JobRequest.Builder builder = new JobRequest.Builder(tag);
        instance.stopMeasure("Lcom/evernote/android/job/JobRequest$Builder;-><init>(Ljava/lang/String;)V");
        return builder;
    }

    /**
     * Passes start and end through unchanged, so the 1.1 factor is applied only by the caller.
     */
    public static JobRequest.Builder safedk_JobRequest$Builder_setExecutionWindow_c5216ca82a839ab010ac64986e2d3314(JobRequest.Builder builder,
            long startMillis, long endMillis) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/JobRequest$Builder;->setExecutionWindow(JJ)Lcom/evernote/android/job/JobRequest$Builder;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/JobRequest$Builder;->setExecutionWindow(JJ)Lcom/evernote/android/job/JobRequest$Builder;");
        JobRequest.Builder result = builder.setExecutionWindow(startMillis, endMillis);
        instance.stopMeasure("Lcom/evernote/android/job/JobRequest$Builder;->setExecutionWindow(JJ)Lcom/evernote/android/job/JobRequest$Builder;");
        return result;
    }

    /**
     * Attaches the bundle built in scheduleJob, which carries the app ID and placements to
     * onRunJob.
     */
    public static JobRequest.Builder safedk_JobRequest$Builder_setExtras_f4b739865db42577cf488f6c4d432ed9(JobRequest.Builder builder,
            PersistableBundleCompat extras) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/JobRequest$Builder;->setExtras(Lcom/evernote/android/job/util/support/PersistableBundleCompat;)Lcom/evernote/android/job/JobRequest$Builder;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/JobRequest$Builder;->setExtras(Lcom/evernote/android/job/util/support/PersistableBundleCompat;)Lcom/evernote/android/job/JobRequest$Builder;");
        JobRequest.Builder result = builder.setExtras(extras);
        instance.stopMeasure("Lcom/evernote/android/job/JobRequest$Builder;->setExtras(Lcom/evernote/android/job/util/support/PersistableBundleCompat;)Lcom/evernote/android/job/JobRequest$Builder;");
        return result;
    }

    /**
     * With true, scheduling a new request under a tag replaces the pending one instead of adding a
     * second; scheduleJob always passes true.
     */
    public static JobRequest.Builder safedk_JobRequest$Builder_setUpdateCurrent_2a62e57cb87a9f3b1bbe7ce4b176eca8(JobRequest.Builder builder,
            boolean updateCurrent) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/JobRequest$Builder;->setUpdateCurrent(Z)Lcom/evernote/android/job/JobRequest$Builder;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/JobRequest$Builder;->setUpdateCurrent(Z)Lcom/evernote/android/job/JobRequest$Builder;");
        JobRequest.Builder result = builder.setUpdateCurrent(updateCurrent);
        instance.stopMeasure("Lcom/evernote/android/job/JobRequest$Builder;->setUpdateCurrent(Z)Lcom/evernote/android/job/JobRequest$Builder;");
        return result;
    }

    /**
     * Returns the int result of schedule, or 0 when the job library is disabled and nothing was
     * scheduled.
     */
    public static int safedk_JobRequest_schedule_2170000f54fac00bda44ffaaea44c020(JobRequest request) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/JobRequest;->schedule()I");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.evernote.android.job", "Lcom/evernote/android/job/JobRequest;->schedule()I");
        int schedule = request.schedule();
        instance.stopMeasure("Lcom/evernote/android/job/JobRequest;->schedule()I");
        return schedule;
    }

    /**
     * Unlike the object wrappers, this one returns a DexBridge placeholder of the String[] type
     * rather than null when disabled, and onRunJob reads its length directly.
     */
    public static String[] safedk_PersistableBundleCompat_getStringArray_b58997e73262b541bfcebb26bc81d376(PersistableBundleCompat bundle,
            String key) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/util/support/PersistableBundleCompat;->getStringArray(Ljava/lang/String;)[Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return (String[]) DexBridge.generateEmptyObject("[Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/util/support/PersistableBundleCompat;->getStringArray(Ljava/lang/String;)[Ljava/lang/String;");
        String[] stringArray = bundle.getStringArray(key);
        instance.stopMeasure("Lcom/evernote/android/job/util/support/PersistableBundleCompat;->getStringArray(Ljava/lang/String;)[Ljava/lang/String;");
        return stringArray;
    }

    /**
     * When disabled, returns a DexBridge placeholder of String type, and the defaultValue argument
     * is ignored on that path.
     */
    public static String safedk_PersistableBundleCompat_getString_42dd9d0bf95c9ca9ebcbf2db8b817523(PersistableBundleCompat bundle,
            String key, String defaultValue) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/util/support/PersistableBundleCompat;->getString(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            // Because this placeholder comes back in place of defaultValue, onRunJob's null check
            // for the app ID does not apply to the value returned here.
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/util/support/PersistableBundleCompat;->getString(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
        String string = bundle.getString(key, defaultValue);
        instance.stopMeasure("Lcom/evernote/android/job/util/support/PersistableBundleCompat;->getString(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
        return string;
    }

    /**
     * Creates the extras bundle, or returns null when disabled; the put wrappers then return
     * before touching that null bundle.
     */
    public static PersistableBundleCompat safedk_PersistableBundleCompat_init_14debf0760a21dbba11fc9402756558e() {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/util/support/PersistableBundleCompat;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/util/support/PersistableBundleCompat;-><init>()V");
        PersistableBundleCompat compat = new PersistableBundleCompat();
        instance.stopMeasure("Lcom/evernote/android/job/util/support/PersistableBundleCompat;-><init>()V");
        return compat;
    }

    /**
     * Stores the placements array under the given key; does nothing when the job library is
     * disabled.
     */
    public static void safedk_PersistableBundleCompat_putStringArray_a4ed6719b85dddd804309a220bb8a34a(PersistableBundleCompat bundle,
            String key, String[] value) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/util/support/PersistableBundleCompat;->putStringArray(Ljava/lang/String;[Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/util/support/PersistableBundleCompat;->putStringArray(Ljava/lang/String;[Ljava/lang/String;)V");
        bundle.putStringArray(key, value);
        instance.stopMeasure("Lcom/evernote/android/job/util/support/PersistableBundleCompat;->putStringArray(Ljava/lang/String;[Ljava/lang/String;)V");
    }

    /**
     * Stores a single string under the given key; skipped entirely when the job library is
     * disabled.
     */
    public static void safedk_PersistableBundleCompat_putString_406e43a8f57eaac9b3b8f47798abf5b6(PersistableBundleCompat bundle,
            String key, String value) {
        Logger.d("AndroidJob|SafeDK: Call> Lcom/evernote/android/job/util/support/PersistableBundleCompat;->putString(Ljava/lang/String;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/util/support/PersistableBundleCompat;->putString(Ljava/lang/String;Ljava/lang/String;)V");
        bundle.putString(key, value);
        instance.stopMeasure("Lcom/evernote/android/job/util/support/PersistableBundleCompat;->putString(Ljava/lang/String;Ljava/lang/String;)V");
    }

    /**
     * Reads the static FAILURE field through the same log, enabled-check and timing steps used for
     * method calls.
     */
    public static Job.Result safedk_getSField_Job$Result_FAILURE_befd6b4d5be580e51a401c3a39749d33() {
        Logger.d("AndroidJob|SafeDK: SField> Lcom/evernote/android/job/Job$Result;->FAILURE:Lcom/evernote/android/job/Job$Result;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            // When disabled, the result is a DexBridge placeholder of the Job.Result type rather
            // than FAILURE itself.
            return (Job.Result) DexBridge.generateEmptyObject("Lcom/evernote/android/job/Job$Result;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/Job$Result;->FAILURE:Lcom/evernote/android/job/Job$Result;");
        Job.Result result = Job.Result.FAILURE;
        instance.stopMeasure("Lcom/evernote/android/job/Job$Result;->FAILURE:Lcom/evernote/android/job/Job$Result;");
        return result;
    }

    /**
     * Reads the static SUCCESS field in the same way; onRunJob uses it on both the null-context
     * path and the normal path.
     */
    public static Job.Result safedk_getSField_Job$Result_SUCCESS_0737723123e1c2ad77c33096bf75e022() {
        Logger.d("AndroidJob|SafeDK: SField> Lcom/evernote/android/job/Job$Result;->SUCCESS:Lcom/evernote/android/job/Job$Result;");
        if (!DexBridge.isSDKEnabled("com.evernote.android.job")) {
            // When disabled, a DexBridge placeholder of the Job.Result type is returned in place
            // of SUCCESS.
            return (Job.Result) DexBridge.generateEmptyObject("Lcom/evernote/android/job/Job$Result;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.evernote.android.job",
                "Lcom/evernote/android/job/Job$Result;->SUCCESS:Lcom/evernote/android/job/Job$Result;");
        Job.Result result = Job.Result.SUCCESS;
        instance.stopMeasure("Lcom/evernote/android/job/Job$Result;->SUCCESS:Lcom/evernote/android/job/Job$Result;");
        return result;
    }
}
