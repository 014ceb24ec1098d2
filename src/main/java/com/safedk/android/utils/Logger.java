/*
 * Static wrappers over android.util.Log: the one-argument d logs under the SafeDK tag, and the
 * other methods log under the tag the caller passes.
 */
package com.safedk.android.utils;

import android.util.Log;

/**
 * SafeDK's logging, onto android.util.Log. Lines without a tag go under "SafeDK".
 */
public final class Logger {
    private static final String TAG = "SafeDK";

    private Logger() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it is logged.
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }
}
