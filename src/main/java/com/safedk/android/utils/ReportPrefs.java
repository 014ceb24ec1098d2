/*
 * Keeps four values of the daily report state in a private SharedPreferences file. Each getter
 * reads one value and gives 0 when nothing has been saved, and saveReportState writes all four
 * values together.
 */
package com.safedk.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The state of the daily device report, kept in SharedPreferences.
 */
public class ReportPrefs {
    private static final String PREFS_NAME = "SafeDKReportPrefs";
    private static final String KEY_LAST_REPORT_TIME = "lastReportTime";
    private static final String KEY_REPORTED_VERSION = "reportedVersion";
    private static final String KEY_LAST_TIME_TO_REPORT = "lastTimeToReport";
    private static final String KEY_LAST_FOREGROUND_TIME = "lastForegroundTime";

    private final SharedPreferences prefs;

    public ReportPrefs(Context context) {
        // MODE_PRIVATE limits the file to this app. Every instance opened under the same name
        // reads and writes the same stored values.
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Gives 0 until saveReportState has run at least once.
     */
    public long getLastReportTime() {
        return prefs.getLong(KEY_LAST_REPORT_TIME, 0);
    }

    public int getReportedVersion() {
        return prefs.getInt(KEY_REPORTED_VERSION, 0);
    }

    public long getLastTimeToReport() {
        return prefs.getLong(KEY_LAST_TIME_TO_REPORT, 0);
    }

    public long getLastForegroundTime() {
        return prefs.getLong(KEY_LAST_FOREGROUND_TIME, 0);
    }

    /**
     * All four values go through a single editor, so they are stored together. commit() writes to
     * storage before it returns, unlike apply().
     */
    public void saveReportState(long lastReportTime, int reportedVersion, long lastTimeToReport, long lastForegroundTime) {
        prefs.edit()
                .putLong(KEY_LAST_REPORT_TIME, lastReportTime)
                .putInt(KEY_REPORTED_VERSION, reportedVersion)
                .putLong(KEY_LAST_TIME_TO_REPORT, lastTimeToReport)
                .putLong(KEY_LAST_FOREGROUND_TIME, lastForegroundTime)
                .commit();
    }
}
