/*
 * Posts a device-activity report when the state stored in ReportPrefs shows a new day, a new
 * month, or a newer version than the last report. run writes the new state before posting. The
 * JSON body is built through sendReport, buildPayload and postReport, and run writes the old
 * values back if the post does not return HTTP 200. Day and month boundaries are judged on a clock
 * shifted by a per-user offset, so different users cross them at different hours.
 */
package com.safedk.android.analytics.devices;

import com.safedk.android.SafeDK;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DeviceData;
import com.safedk.android.utils.Logger;
import com.safedk.android.utils.ReportPrefs;
import com.safedk.android.network.HttpRequest;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Report device activity to server if it is an active day since last report
 */

public class DeviceReporter implements Runnable{
    /**
     * The device id is appended after a slash to form the full endpoint under serverUrl.
     */
    private static final String DEVICES_PATH = "/api/v1/reports/devices";

    private static final String KEY_APP = "app";
    private static final String KEY_VERSION = "version";
    private static final String KEY_DAY = "day";
    private static final String KEY_REPORT_DAY = "report_day";
    private static final String KEY_REPORT_MONTH = "report_month";
    private static final String KEY_REPORT_EVER= "report_ever";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_DEBUG = "debug";
    private static final String KEY_DEACTIVATED_TOGGLES = "deactivatedToggles";
    private static final String KEY_AUDIENCE = "audience";
    private static final String KEY_TESTING = "testing";
    private static final String KEY_FROM_STORE = "from_store";
    private static final String KEY_FOREGROUND_DATES= "foreground_dates";
    private static final String TAG = "SafeDKDevices";

    private final String serverUrl;
    private final String deviceId;
    private final int version;
    private final boolean debug;
    private final boolean fromStore;
    private final String userId;
    private final ReportPrefs reportPrefs;
    private final boolean testing;
    /**
     * When true, today's date goes into foreground_dates and the foreground time is saved with the
     * state.
     */
    private final boolean reportForeground;

    public DeviceReporter(String serverUrl, String deviceId, int version, boolean debug, String userId, ReportPrefs reportPrefs,
                          boolean testing, boolean fromStore, boolean reportForeground) {
        this.serverUrl = serverUrl;
        this.deviceId = deviceId;
        this.version = version;
        this.debug = debug;
        this.fromStore=fromStore;
        this.userId = userId;
        this.reportPrefs = reportPrefs;
        this.testing = testing;
        this.reportForeground=reportForeground;

    }
    @Override
    public void run() {
        try {
            StartTimeStats.getInstance().startTracking("com.safedk");
            // A stored 0 means nothing was reported yet; against the epoch, the day and month
            // checks both come out new, and isNewVersion is true as well.
            long lastTime = reportPrefs.getLastReportTime();
            // Shifted earlier by randomOffset(userId), a per-user value from 0 to 86399 seconds,
            // taken in milliseconds. This shifted time, not the wall clock, drives the day and
            // month checks and is what gets saved.
            long now = System.currentTimeMillis() + randomOffset(userId) * 1000;
            int reportedVersion = reportPrefs.getReportedVersion();
            // The skip flag suppresses only the day trigger; a new month or version still reports.
            boolean isNewDay = !(SafeDK.getInstance().shouldSkipDailyReport() || isSameDay(now, lastTime));
            boolean isNewMonth = !isSameMonth(now, lastTime);
            // Example: reportedVersion 3 with version 4 gives true; an equal or lower version does
            // not trigger a report on its own.
            boolean isNewVersion = lastTime == 0 || version > reportedVersion;

            long lastTimeToReport = reportPrefs.getLastTimeToReport();
            // This copy stays unchanged because lastTimeToReport may be zeroed below, and the
            // rollback must restore the stored value.
            final long savedTimeToReport = lastTimeToReport;
            long lastTimeForegroundReported = reportPrefs.getLastForegroundTime();
            if (isNewDay ||
                    isNewMonth ||
                    isNewVersion) {
                if (isNewDay) {
                    Logger.d(TAG, "Device active for the 1st time today. Reporting.");
                }
                if (isNewMonth) {
                    Logger.d(TAG, "Device active for the 1st time this month. Reporting.");
                }
                if (isNewVersion) {
                    Logger.d(TAG, "First time ever device is active for this version. Reporting.");
                }


                long foregroundTime = 0;
                if (reportForeground) {
                    // A pending time on the same shifted day as now is cleared, so the payload
                    // does not list it as a separate foreground date.
                    if (isSameDay(now, lastTimeToReport)) { // compare the calendar day of both times
                        Logger.d(TAG, "lastTimeToReport and today isForeground to report are the same. Drop last time to report");
                        lastTimeToReport = 0;

                        foregroundTime = now;
                    } else {
                        foregroundTime = now;
                    }
                }

                // State is committed before the network call: the time and version become current,
                // the pending time-to-report is cleared, and the foreground time is now, or 0 when
                // foreground reporting is off.
                reportPrefs.saveReportState(now,version,  0, foregroundTime);


                boolean reported = sendReport(isNewDay, isNewMonth, isNewVersion, lastTimeToReport, reportForeground);

                if (reported) {
                    Logger.d(TAG, "Successfully reported");
                } else {
                    Logger.d(TAG, "Failed to reportDevice activity to server. Try again next time. Rolling back SharedPreferences");
                    // Restores all four values read at the start, so the next run sees the same
                    // triggers and tries again.
                    reportPrefs.saveReportState(lastTime, reportedVersion,savedTimeToReport,lastTimeForegroundReported);
                }
            }

        } catch (Throwable e) {
            // Any failure, including a null userId reaching hashCode in randomOffset, goes to
            // ErrorReporter instead of propagating out of run.
            new ErrorReporter().reportError(e);
        }
    }


    /**
     * Uses the default time zone and compares year and day of year, so 23:59 and 00:01 on the next
     * day are different days.
     */
    static public boolean isSameDay(long now, long lastTime) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(new Date(now));
        cal2.setTime(new Date(lastTime));

        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR);
    }

    static public long randomOffset(String userId) {
        long daySeconds = 24 * 60 * 60;
        // seed using userId hash
        // result: random report time offset from midnight for this user_id

        long randomishInterval = (userId.hashCode() % daySeconds + daySeconds) % daySeconds;
        Logger.d(TAG, "Randomized time interval in seconds: " + randomishInterval);
        return randomishInterval * -1;


    }

    private boolean isSameMonth(long now, long lastTime) {
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(new Date(now));
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(new Date(lastTime));

        // Both the month and the year must agree, so the same month in two different years does
        // not match.
        return cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }


    private boolean sendReport(boolean reportDay, boolean reportMonth, boolean reportEver, long lastTimeForegroundEventsWereReported, boolean isTodayForegroundReported) {

        JSONObject data = buildPayload(reportDay, reportMonth, reportEver, lastTimeForegroundEventsWereReported,isTodayForegroundReported);
        String payload = data.toString();
        return postReport(payload);
    }

    private boolean postReport(String payload) {
        try {
            String reportDevicesUrl = serverUrl + DEVICES_PATH + "/" + deviceId;
            URL url = new URL(reportDevicesUrl);
            Logger.d(TAG, "data to report: " + payload);
            HttpRequest connection = new HttpRequest((HttpURLConnection) url.openConnection());

            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json;charset=utf-8");
            connection.setRequestProperty("Content-Length", ""+payload.length());
            connection.setDoOutput(true);
            OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
            writer.write(payload);
            writer.flush();
            writer.close();

            // Only status 200 counts as sent; any other code, or an exception, returns false and
            // makes run roll back.
            if (connection.getResponseCode() == 200) {
                return true;
            }
        } catch (MalformedURLException e) {
            Logger.e(TAG, "Failed to reportDevice device", e);
        } catch (ProtocolException e) {
            Logger.e(TAG, "Failed to reportDevice device", e);
        } catch (IOException e) {
            Logger.e(TAG, "Failed to reportDevice device", e);
        } catch (Throwable e) {
            // Unexpected throwables also go to ErrorReporter, while the URL and network exceptions
            // above are only logged.
            Logger.e(TAG, "Failed to reportDevice device", e);
            new ErrorReporter().reportError(e);
        }
        return false;
    }

    private JSONObject buildPayload(boolean reportDay, boolean reportMonth, boolean reportEver,
    long lastTimeForegroundEventsWereReported,boolean isTodayForegroundReported) {
        JSONObject data = new JSONObject();

        try {
            DeviceData deviceData = SafeDK.getInstance().getDeviceData();

            JSONObject app = new JSONObject();
            // debug, report_month and report_ever are added only when true, while report_day is
            // always present.
            if (debug) {
                app.put(KEY_DEBUG, debug);
            }
            app.put(KEY_VERSION, version);
            // The day comes from the unshifted wall clock, not from the shifted time run uses for
            // its checks.
            String day = formatDay(System.currentTimeMillis());
            app.put(KEY_DAY, day);
            app.put(KEY_USER_ID, userId);
            app.put(KEY_TESTING, testing);
            app.put(KEY_AUDIENCE, deviceData.getAudience());
            app.put(KEY_FROM_STORE,fromStore);
            app.put(KEY_DEACTIVATED_TOGGLES, SafeDK.getInstance().getDeactivatedToggles());

            app.put(KEY_REPORT_DAY, reportDay);
            if (reportMonth){
                app.put(KEY_REPORT_MONTH, reportMonth);
            }
            if (reportEver){
                app.put(KEY_REPORT_EVER, reportEver);
            }
            // Example: with the flag set and a pending time on an earlier day, foreground_dates
            // lists today's date and then that earlier date; with neither, the key is left out.
            if (isTodayForegroundReported || lastTimeForegroundEventsWereReported != 0) { // put relevant dates into the object to send to server
                List<String> listDates = new ArrayList<>();

                if (isTodayForegroundReported) {
                    listDates.add(day);
                }
                if (lastTimeForegroundEventsWereReported != 0) {
                    listDates.add(formatDay(lastTimeForegroundEventsWereReported));
                }
                app.put(KEY_FOREGROUND_DATES, new JSONArray(listDates));

            }

            // If a JSONException occurs before this put, the returned object has no app entry.
            data.put(KEY_APP, app);

        } catch (JSONException e) {
            Logger.e(TAG, "Failed to build data for device reportDevice", e);
        }

        return data;
    }

    private String formatDay(long time) {
        // The English locale keeps the digits ASCII; formatting uses the default time zone and
        // gives a zero-padded year-month-day.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        return dateFormat.format(new Date(time));
    }
}
