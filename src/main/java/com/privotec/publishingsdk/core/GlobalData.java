package com.privotec.publishingsdk.core;

import org.json.JSONObject;

/**
 * What the SDK knows of the app: who its audience is, from the "audience" setting (GENERAL when it
 * names none).
 */
public class GlobalData {
    private static final String KEY_AUDIENCE = "audience";

    public enum AudienceMode {
        GENERAL,
        MIXED_CHILDREN,
        CHILDREN
    }

    private final Audience mAudience;

    public GlobalData(JSONObject settings) {
        mAudience = new Audience(AudienceMode.valueOf(settings.optString(KEY_AUDIENCE, AudienceMode.GENERAL.name())));
    }

    public Audience getAudience() {
        return mAudience;
    }

    public static class Audience {
        private final AudienceMode mAudienceMode;

        Audience(AudienceMode audienceMode) {
            mAudienceMode = audienceMode;
        }

        public AudienceMode getAudienceMode() {
            return mAudienceMode;
        }
    }
}
