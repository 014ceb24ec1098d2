package com.privotec.publishingsdk.rewardedads;

/**
 * Hears what happens to the rewarded videos of each provider, by the provider's key. The SDK's
 * caller implements it.
 */
public interface AdsProviderDelegate {
    void registerProvider(String providerKey);

    void adIsReady(String providerKey);

    void adIsNotReady(String providerKey);

    void adWillShow(String providerKey);

    void adDidClose(String providerKey);

    void adShouldReward(String providerKey);

    void adShouldNotReward(String providerKey);
}
