package testsupport;

import com.evernote.android.job.JobApi;
import com.evernote.android.job.JobConfig;
import com.evernote.android.job.JobManager;

import java.lang.reflect.Method;

/**
 * android-job under Robolectric: the platform never runs a scheduled job, so jobs run through
 * API 14's service, which starts a start-now job at once. Each test gets a JobManager of its own.
 */
public final class AndroidJobHost {

    private AndroidJobHost() {
    }

    public static void setUp() {
        JobConfig.forceApi(JobApi.V_14);
        JobConfig.setForceAllowApi14(true);
    }

    public static void tearDown() throws Exception {
        try {
            JobManager manager = JobManager.instance();
            manager.cancelAll();
            Method destroy = JobManager.class.getDeclaredMethod("destroy");
            destroy.setAccessible(true);
            destroy.invoke(manager);
        } catch (IllegalStateException notCreated) {
            // no JobManager was made in this test
        }
        JobConfig.reset();
    }
}
