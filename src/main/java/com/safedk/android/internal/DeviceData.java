package com.safedk.android.internal;

/**
 * What SafeDK knows of the device it runs on.
 */
public class DeviceData {
    private final String audience;

    public DeviceData(String audience) {
        this.audience = audience;
    }

    /**
     * The app's audience as SafeDK's settings name it, or null when they name none.
     */
    public String getAudience() {
        return audience;
    }
}
