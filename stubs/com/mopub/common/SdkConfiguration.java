// Stand-in for the MoPub SDK's SdkConfiguration: the ad unit the SDK is initialized with.
package com.mopub.common;

public final class SdkConfiguration {
    final String mAdUnitId;

    private SdkConfiguration(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public static final class Builder {
        private final String mAdUnitId;

        public Builder(String adUnitId) {
            mAdUnitId = adUnitId;
        }

        public SdkConfiguration build() {
            return new SdkConfiguration(mAdUnitId);
        }
    }
}
