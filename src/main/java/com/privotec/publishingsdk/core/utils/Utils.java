/*
 * Static helpers: one picks a banner size from the screen's width in dp for a requested
 * orientation, the other tells whether an active network is connected.
 */
package com.privotec.publishingsdk.core.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;

public final class Utils {
    private static final String LANDSCAPE = "landscape";
    private static final int LARGE_BANNER_WIDTH_DP = 728;
    private static final int MEDIUM_BANNER_WIDTH_DP = 468;

    public enum BannerSize {
        BannerSizeSmall,
        BannerSizeMedium,
        BannerSizeLarge
    }

    private Utils() {
    }

    /**
     * The widest banner that fits the screen's width in dp in the given orientation ("landscape"
     * or "portrait"): large for 728 dp, medium for 468 dp, small otherwise.
     */
    public static BannerSize calculateBannerSize(Activity activity, String orientation) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);
        // The orientation argument picks the side, whatever the device's current rotation; any
        // other string, null included, takes the short side. For 1080x1920 px at density 2.625,
        // portrait gives 1080/2.625 = 411.4 dp (small) and landscape 1920/2.625 = 731.4 dp
        // (large).
        float widthDp = (LANDSCAPE.equalsIgnoreCase(orientation) ? longSide : shortSide) / metrics.density;
        if (widthDp >= LARGE_BANNER_WIDTH_DP) {
            return BannerSize.BannerSizeLarge;
        }
        if (widthDp >= MEDIUM_BANNER_WIDTH_DP) {
            return BannerSize.BannerSizeMedium;
        }
        return BannerSize.BannerSizeSmall;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both end in false.
        NetworkInfo activeNetwork = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
