package com.safedk.android.analytics.events.base;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One thing an SDK did, at a time in seconds (see TimeUtils). Events of the same SDK and type in
 * the same minute add up into one, counting how many there were.
 */
public class StatsEvent {
    private static final String KEY_SDK = "sdk";
    private static final String KEY_TYPE = "type";
    private static final String KEY_TIMESTAMP = "timestamp";
    private static final String KEY_COUNT = "count";
    private static final long SECONDS_PER_MINUTE = 60;

    private final String sdk;
    private final String type;
    private final long timestamp;
    private int count;

    public StatsEvent(String sdk, String type, long timestamp) {
        this(sdk, type, timestamp, 1);
    }

    private StatsEvent(String sdk, String type, long timestamp, int count) {
        this.sdk = sdk;
        this.type = type;
        this.timestamp = timestamp;
        this.count = count;
    }

    public long getMinute() {
        return minuteOf(timestamp);
    }

    /**
     * The minute a time in seconds falls in.
     */
    public static long minuteOf(long seconds) {
        return seconds / SECONDS_PER_MINUTE;
    }

    /**
     * Events with the same key add up into one.
     */
    public String getAggregationKey() {
        return sdk + "|" + type + "|" + getMinute();
    }

    public void aggregate(StatsEvent other) {
        count += other.count;
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put(KEY_SDK, sdk)
                .put(KEY_TYPE, type)
                .put(KEY_TIMESTAMP, timestamp)
                .put(KEY_COUNT, count);
    }

    public static StatsEvent fromJson(JSONObject json) throws JSONException {
        return new StatsEvent(json.getString(KEY_SDK), json.getString(KEY_TYPE), json.getLong(KEY_TIMESTAMP), json.getInt(KEY_COUNT));
    }
}
