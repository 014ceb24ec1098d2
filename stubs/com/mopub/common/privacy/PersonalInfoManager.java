// Stand-in for the MoPub SDK's PersonalInfoManager: keeps the consent it is given.
package com.mopub.common.privacy;

import android.util.Log;

public final class PersonalInfoManager {
    private static final String TAG = "MoPub";
    private ConsentStatus mConsentStatus = ConsentStatus.UNKNOWN;

    public void grantConsent() {
        Log.d(TAG, "grantConsent");
        mConsentStatus = ConsentStatus.EXPLICIT_YES;
    }

    public void revokeConsent() {
        Log.d(TAG, "revokeConsent");
        mConsentStatus = ConsentStatus.EXPLICIT_NO;
    }

    public ConsentStatus getPersonalInfoConsentStatus() {
        return mConsentStatus;
    }
}
