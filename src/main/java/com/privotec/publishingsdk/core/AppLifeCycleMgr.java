/*
 * Registers itself for the application's activity lifecycle callbacks when constructed, and when
 * the one activity it was built with is destroyed it calls onDestroy on every delegate registered
 * by then. All other lifecycle events are ignored.
 */
package com.privotec.publishingsdk.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the registered delegates when the activity the SDK was started with is destroyed.
 */
public class AppLifeCycleMgr implements Application.ActivityLifecycleCallbacks {
    private final Activity mActivity;
    /**
     * A copy-on-write list lets register run while onActivityDestroyed iterates; a delegate added
     * mid-loop waits for the next pass, and one registered twice is called twice.
     */
    private final List<AppLifeCycleDelegate> mDelegates = new CopyOnWriteArrayList<>();

    public AppLifeCycleMgr(Activity activity) {
        mActivity = activity;
        activity.getApplication().registerActivityLifecycleCallbacks(this);
    }

    public void register(AppLifeCycleDelegate delegate) {
        mDelegates.add(delegate);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Identity comparison, so the destruction of any other activity in the app triggers
        // nothing.
        if (activity == mActivity) {
            for (AppLifeCycleDelegate delegate : mDelegates) {
                delegate.onDestroy();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
