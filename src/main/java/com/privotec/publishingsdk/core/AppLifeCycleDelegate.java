package com.privotec.publishingsdk.core;

/**
 * Hears of the life cycle of the activity the SDK was started with.
 */
public interface AppLifeCycleDelegate {
    void onDestroy();
}
