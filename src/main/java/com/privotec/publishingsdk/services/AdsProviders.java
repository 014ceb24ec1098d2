package com.privotec.publishingsdk.services;

import android.view.View;

/**
 * A banner ad provider.
 */
public interface AdsProviders {
    void setAdKey(String adKey, String placementId);

    /**
     * The view the banner shows in; the delegate hears of each request.
     */
    View createAdView(AdsProvidersDelegate delegate);

    void requestAd();

    int getWidth();

    int getHeight();
}
