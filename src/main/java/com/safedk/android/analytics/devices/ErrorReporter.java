package com.safedk.android.analytics.devices;

import com.safedk.android.utils.Logger;

/**
 * Reports an error SafeDK caught in its own work, so that it never reaches the app.
 */
public class ErrorReporter {
    private static final String TAG = "SafeDKErrors";

    public void reportError(Throwable throwable) {
        Logger.e(TAG, "SafeDK caught an error", throwable);
    }
}
