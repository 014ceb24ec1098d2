package com.safedk.android.analytics.brandsafety;

/**
 * Names shared by SafeDK's brand-safety detectors.
 */
public final class BrandSafetyUtils {

    private BrandSafetyUtils() {
    }

    public enum AdType {
        INTERSTITIAL,
        BANNER
    }
}
