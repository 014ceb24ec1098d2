package com.safedk.android.utils;

/**
 * SafeDK's events and reports count time in whole seconds.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    public static long currentTime() {
        return normalizeTime(System.currentTimeMillis());
    }

    public static long normalizeTime(long millis) {
        return millis / 1000;
    }
}
