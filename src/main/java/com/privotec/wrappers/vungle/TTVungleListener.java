package com.privotec.wrappers.vungle;

/**
 * Hears every init, load and play event of VungleWrapper. The SDK's caller implements it.
 */
public interface TTVungleListener {
    void onSuccess();

    void onError(Throwable throwable);

    void onAutoCacheAdAvailable(String placementId);

    void onAdLoad(String placementId);

    void onLoadedError(String placementId, Throwable cause);

    void onAdStart(String placementId);

    void onAdEnd(String placementId, boolean completed, boolean isCTAClicked);

    void onShownError(String placementId, Throwable cause);
}
