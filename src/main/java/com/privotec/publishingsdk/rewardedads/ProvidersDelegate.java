package com.privotec.publishingsdk.rewardedads;

/**
 * The base of a rewarded-video provider's listener: the delegate it reports to, and whether it is
 * enabled.
 */
public abstract class ProvidersDelegate {
    protected AdsProviderDelegate mDelegate;
    protected boolean mEnabled;
}
