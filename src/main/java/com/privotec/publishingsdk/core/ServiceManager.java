package com.privotec.publishingsdk.core;

import android.app.Activity;

import com.privotec.publishingsdk.services.ConsentInstructor;

import org.json.JSONObject;

/**
 * Holds the SDK's services. The app starts them once, with its activity and its settings; until
 * then the services are null.
 */
public class ServiceManager {
    private static volatile ServiceManager sInstance = new ServiceManager(null, null, null);

    private final ConsentInstructor mConsentInstructor;
    private final GlobalData mGlobalData;
    private final AppLifeCycleMgr mAppLifeCycleMgr;

    private ServiceManager(ConsentInstructor consentInstructor, GlobalData globalData, AppLifeCycleMgr appLifeCycleMgr) {
        mConsentInstructor = consentInstructor;
        mGlobalData = globalData;
        mAppLifeCycleMgr = appLifeCycleMgr;
    }

    public static ServiceManager instance() {
        return sInstance;
    }

    /**
     * Starts the services for the app's activity. The settings say whether the user is in the EU,
     * whether the user consents and who the app's audience is, e.g.
     * {"inEU": true, "userConsent": false, "audience": "CHILDREN"}.
     */
    public static ServiceManager start(Activity activity, JSONObject settings) {
        sInstance = new ServiceManager(new ConsentInstructor(settings), new GlobalData(settings), new AppLifeCycleMgr(activity));
        return sInstance;
    }

    public ConsentInstructor getConsentInstructor() {
        return mConsentInstructor;
    }

    public GlobalData getGlobalData() {
        return mGlobalData;
    }

    public AppLifeCycleMgr getAppLifeCycleMgr() {
        return mAppLifeCycleMgr;
    }
}
