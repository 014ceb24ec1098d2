// Stand-in for the MoPub SDK's entry point (an ad service, not rebuilt here): initialization
// reports finished at once and makes the personal-info manager; lifecycle calls are logged.
package com.mopub.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.mopub.common.privacy.PersonalInfoManager;

public final class MoPub {
    private static final String TAG = "MoPub";
    private static PersonalInfoManager sPersonalInfoManager;

    private MoPub() {
    }

    public static void initializeSdk(Context context, SdkConfiguration sdkConfiguration,
                                     SdkInitializationListener sdkInitializationListener) {
        Log.d(TAG, "initializeSdk " + sdkConfiguration.mAdUnitId);
        if (sPersonalInfoManager == null) {
            sPersonalInfoManager = new PersonalInfoManager();
        }
        if (sdkInitializationListener != null) {
            sdkInitializationListener.onInitializationFinished();
        }
    }

    /**
     * Null until the SDK has been initialized.
     */
    public static PersonalInfoManager getPersonalInformationManager() {
        return sPersonalInfoManager;
    }

    public static void onPause(Activity activity) {
        Log.d(TAG, "onPause " + activity);
    }

    public static void onResume(Activity activity) {
        Log.d(TAG, "onResume " + activity);
    }

    public static void onDestroy(Activity activity) {
        Log.d(TAG, "onDestroy " + activity);
    }
}
