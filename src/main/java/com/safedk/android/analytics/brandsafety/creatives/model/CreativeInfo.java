package com.safedk.android.analytics.brandsafety.creatives.model;

/**
 * A creative as a detector reports it. The hash of its content tells a banner's creatives apart;
 * it is 0 where it was not set.
 */
public abstract class CreativeInfo {
    public int hash;

    public void setHash(int hash) {
        this.hash = hash;
    }
}
