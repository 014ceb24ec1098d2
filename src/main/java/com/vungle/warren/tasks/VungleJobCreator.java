package com.vungle.warren.tasks;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;
import com.vungle.warren.persistence.Persistor;

/**
 * Makes the SDK's jobs for android-job, by the tag they were scheduled under. SendReportsJob works
 * on the persistor's storage.
 */
public class VungleJobCreator implements JobCreator {

    private final Persistor persistor;

    public VungleJobCreator(Persistor persistor) {
        this.persistor = persistor;
    }

    @Override
    public Job create(@NonNull String tag) {
        switch (tag) {
            case DownloadJob.TAG:
                return new DownloadJob();
            case ReconfigJob.TAG:
                return new ReconfigJob();
            case SendReportsJob.TAG:
                return new SendReportsJob(persistor);
            default:
                return null;
        }
    }
}
