package com.safedk.android;

import com.safedk.android.internal.DeviceData;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * SafeDK's state in this process: the settings its server hands over, as the JSON object they
 * come in, e.g. {"deactivatedToggles": ["com.mopub"], "skipDailyReport": false, "audience": "GENERAL"}.
 */
public final class SafeDK {
    private static final String KEY_DEACTIVATED_TOGGLES = "deactivatedToggles";
    private static final String KEY_SKIP_DAILY_REPORT = "skipDailyReport";
    private static final String KEY_AUDIENCE = "audience";
    private static final SafeDK INSTANCE = new SafeDK();

    private volatile JSONObject settings = new JSONObject();

    private SafeDK() {
    }

    public static SafeDK getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the settings from SafeDK's server in place of the ones held so far.
     */
    public void setSettings(JSONObject settings) {
        this.settings = settings;
    }

    public boolean shouldSkipDailyReport() {
        return settings.optBoolean(KEY_SKIP_DAILY_REPORT);
    }

    public DeviceData getDeviceData() {
        return new DeviceData(settings.optString(KEY_AUDIENCE, null));
    }

    /**
     * The packages of the SDKs whose calls SafeDK skips.
     */
    public JSONArray getDeactivatedToggles() {
        JSONArray toggles = settings.optJSONArray(KEY_DEACTIVATED_TOGGLES);
        return toggles != null ? toggles : new JSONArray();
    }
}
