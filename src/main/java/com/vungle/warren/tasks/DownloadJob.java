/*
 * Schedules and runs a background job, built on the android-job library, that preloads an ad for
 * one placement. scheduleJob stores the placement ID in the request extras. onRunJob reads the ID
 * back, checks it against Vungle's valid placements and calls loadAd. It then blocks on a latch
 * until the load callback sets the shared result field or one minute passes. The returned Result
 * tells the scheduler whether to finish, fail, or run the job again.
 */
package com.vungle.warren.tasks;

import android.support.annotation.NonNull;
import android.util.Log;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.Collection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class DownloadJob extends Job {


    private static final String PLACEMENT_KEY = "placement";
    private static final String RETRY_KEY = "retry";
    public static final String TAG = "downloadJob";

    /**
     * Set by the load callback on its own thread and read by onRunJob only after the latch is
     * released, so the countDown/await pairing makes the write visible.
     */
    private Result result;



  /**
     * Schedules a download job for the given placement, optionally with exponential backoff on retry.
     * **/
    public static void scheduleJob(String placementID, int time, boolean retry) {




        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString(DownloadJob.PLACEMENT_KEY, placementID);

        JobRequest.Builder builder;

        // With a positive time, for example 10000, the job runs in a 10000 to 12000 ms window once
        // a network is connected, and replaces any pending job with the same tag. Otherwise it
        // starts at once with no network requirement.
        if (time > 0) {
            builder = new JobRequest.Builder(TAG)
                    .setExecutionWindow(time, (long) (time * 1.2))
                    .setRequiredNetworkType(JobRequest.NetworkType.CONNECTED)
                    .setUpdateCurrent(true)
                    .setRequirementsEnforced(true)
                    .setExtras(extras);
        } else {
            builder = new JobRequest.Builder(TAG).startNow().setExtras(extras);
        }

        if (retry) {
            // Each RESCHEDULE result then waits longer, starting from 5000 ms and growing
            // exponentially.
            builder = builder.setBackoffCriteria(5_000L, JobRequest.BackoffPolicy.EXPONENTIAL);
        }

        JobRequest jobRequest = builder.build();
        jobRequest.schedule();
    }

    @NonNull
    @Override
    protected Result onRunJob(Params params) {

         String placementID = params.getExtras().getString(PLACEMENT_KEY, null);

        Collection<String> placementIDs = Vungle.getValidPlacements();

        // A missing or unknown placement fails for good, since no later retry could make it valid.
        if ((placementID == null) || (!placementIDs.contains(placementID)))
            return Result.FAILURE;


        // Holds one count, so whichever callback fires first releases the waiting job thread.
        final CountDownLatch latch = new CountDownLatch(1);
        Vungle.loadAd(placementID, new LoadAdCallback() {

            @Override
            public void onAdLoad(String id) {

                result = Result.SUCCESS;
                latch.countDown();
            }

            @Override
            public void onError(String id, Throwable cause) {
                if (cause instanceof VungleException) {

                    VungleException ve = (VungleException) cause;
                    Log.e(TAG, "scheduleJob: loadAd onError: " + ve.getExceptionCode());
                    // NO_SERVE ends the job without retry. Every other error reschedules it.
                    if (ve.getExceptionCode() == VungleException.NO_SERVE)
                        result = Result.FAILURE;
                    else
                        result = Result.RESCHEDULE;

                } else
                    result = Result.RESCHEDULE;
                latch.countDown();
            }

        });

        try {

            // Wait up to one minute for the load callback; reschedule on timeout
            if (latch.await(1, TimeUnit.MINUTES)) {
                Log.d(TAG, "scheduleJob: latch await" + result.name());
                return result;
            } else {
                Log.d(TAG, "scheduleJob: latch await else " + Result.RESCHEDULE.name());
                return Result.RESCHEDULE;
            }
        } catch (InterruptedException e) {

            e.printStackTrace();
        }

        // Reached only when the wait is interrupted, which fails the job instead of rescheduling
        // it.
        return Result.FAILURE;
    }


}
