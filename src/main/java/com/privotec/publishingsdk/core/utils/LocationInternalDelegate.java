package com.privotec.publishingsdk.core.utils;

import com.privotec.publishingsdk.core.PublishingSDKErrors;
import com.privotec.publishingsdk.services.InterstitialsAdsProviders;

/**
 * Hears what happens to the interstitials of an ad location. The SDK's caller implements it.
 */
public interface LocationInternalDelegate {
    void onLocationLoaded(String location, InterstitialsAdsProviders provider);

    void onLocationFailed(String location, PublishingSDKErrors error, InterstitialsAdsProviders provider);

    void onShown(String location, InterstitialsAdsProviders provider);

    void onShowFailed(String location, InterstitialsAdsProviders provider);

    void onClicked(String location, InterstitialsAdsProviders provider);

    void onClosed(String location, InterstitialsAdsProviders provider);
}
