package com.privotec.publishingsdk.services;

import org.json.JSONObject;

/**
 * Tells the ad providers whether to pass the user's consent on, from the "inEU" and "userConsent"
 * settings: outside the EU consent is given, inside it the user's consent decides.
 */
public class ConsentInstructor {
    private static final String KEY_IN_EU = "inEU";
    private static final String KEY_USER_CONSENT = "userConsent";

    private final boolean mInEU;
    private final boolean mUserConsent;

    public ConsentInstructor(JSONObject settings) {
        mInEU = settings.optBoolean(KEY_IN_EU);
        mUserConsent = settings.optBoolean(KEY_USER_CONSENT);
    }

    public boolean shouldConsent(String providerKey) {
        return !mInEU || mUserConsent;
    }

    public boolean isInEU() {
        return mInEU;
    }
}
