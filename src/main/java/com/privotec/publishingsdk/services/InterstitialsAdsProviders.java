package com.privotec.publishingsdk.services;

/**
 * An interstitial ad provider.
 */
public interface InterstitialsAdsProviders {
    void show();

    void stopAds();

    /**
     * Loads an interstitial unless one is ready; false when the load could not be asked for.
     */
    boolean cacheAd();

    String getName();
}
