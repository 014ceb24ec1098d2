package com.safedk.android.analytics;

import com.safedk.android.utils.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Adds up the time spent in each SDK's wrapped calls. A measure is opened and closed under the
 * call's key on the thread that makes the call.
 */
public final class StartTimeStats {
    private static final String TAG = "StartTimeStats";
    private static final StartTimeStats INSTANCE = new StartTimeStats();

    private final Map<String, Long> totalNanosBySdk = new ConcurrentHashMap<>();
    private final ThreadLocal<Map<String, Measure>> openMeasures = new ThreadLocal<Map<String, Measure>>() {
        @Override
        protected Map<String, Measure> initialValue() {
            return new HashMap<>();
        }
    };

    private StartTimeStats() {
    }

    public static StartTimeStats getInstance() {
        return INSTANCE;
    }

    /**
     * Starts the sum of an SDK's time at zero, unless it is already counted.
     */
    public void startTracking(String sdk) {
        totalNanosBySdk.putIfAbsent(sdk, 0L);
    }

    public void startMeasure(String sdk, String key) {
        openMeasures.get().put(key, new Measure(sdk, System.nanoTime()));
    }

    public void stopMeasure(String key) {
        Measure measure = openMeasures.get().remove(key);
        if (measure == null) {
            return;
        }
        long elapsed = System.nanoTime() - measure.startNanos;
        long total = totalNanosBySdk.merge(measure.sdk, elapsed, Long::sum);
        Logger.d(TAG, measure.sdk + " " + key + " took " + elapsed / 1000 + " us, " + total / 1000 + " us in all");
    }

    private static final class Measure {
        final String sdk;
        final long startNanos;

        Measure(String sdk, long startNanos) {
            this.sdk = sdk;
            this.startNanos = startNanos;
        }
    }
}
