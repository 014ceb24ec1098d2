// Stand-in for support-compat's JobIntentService, which android-job loads and no registry serves.
// enqueueWork runs the service's onHandleWork on a background thread of its own.
package android.support.v4.app;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobIntentService extends Service {

    public static void enqueueWork(Context context, Class<?> cls, int jobId, final Intent work) {
        final JobIntentService service;
        try {
            service = (JobIntentService) cls.newInstance();
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("cannot create " + cls.getName(), e);
        }
        service.attachBaseContext(context.getApplicationContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                service.onHandleWork(work);
            }
        }, cls.getSimpleName() + "-" + jobId).start();
    }

    protected abstract void onHandleWork(Intent intent);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
