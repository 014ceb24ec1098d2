// Stand-in for the Millennial Media SDK's MMSDK (an ad service, not rebuilt here): initialized once
// per process; the app info and consent settings it is given are kept and logged.
package com.millennialmedia;

import android.app.Application;
import android.util.Log;

public final class MMSDK {
    private static final String TAG = "MMSDK";
    private static Application sApplication;
    private static AppInfo sAppInfo;
    private static boolean sConsentRequired;
    private static String sConsentData;

    private MMSDK() {
    }

    public static void initialize(Application application) throws MMException {
        if (application == null) {
            throw new MMException("initialize needs the application");
        }
        sApplication = application;
    }

    public static boolean isInitialized() {
        return sApplication != null;
    }

    public static void setAppInfo(AppInfo appInfo) {
        Log.d(TAG, "setAppInfo " + appInfo);
        sAppInfo = appInfo;
    }

    public static void setConsentRequired(boolean consentRequired) {
        Log.d(TAG, "setConsentRequired " + consentRequired);
        sConsentRequired = consentRequired;
    }

    public static void setConsentData(String key, String value) {
        Log.d(TAG, "setConsentData " + key + "=" + value);
        sConsentData = key + "=" + value;
    }
}
