package com.privotec.publishingsdk.services;

/**
 * Hears what happens to a banner provider's ads. The SDK's caller implements it.
 */
public interface AdsProvidersDelegate {
    void requestCompleted();

    void requestFailed();

    void bannerTapped();
}
