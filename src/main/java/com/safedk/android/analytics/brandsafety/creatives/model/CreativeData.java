/*
 * A creative's fields as read from an ad response, all final, on top of the mutable hash it
 * inherits from CreativeInfo. forRequestId builds the placeholder that carries only a request id.
 */
package com.safedk.android.analytics.brandsafety.creatives.model;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;

import org.json.JSONObject;

/**
 * A creative's data from an ad response. One known only by its request id has no other field set.
 */
public class CreativeData extends CreativeInfo {
    public final BrandSafetyUtils.AdType adType;
    public final String sdk;
    public final String requestId;
    public final String clickUrl;
    public final String dspCreativeId;
    public final String adGroupId;
    /**
     * Kept as passed in; the field is final, but the JSONObject's contents can still change.
     */
    public final JSONObject additionalParams;

    public CreativeData(BrandSafetyUtils.AdType adType, String sdk, String requestId, String clickUrl,
                        String dspCreativeId, String adGroupId, JSONObject additionalParams) {
        this.adType = adType;
        this.sdk = sdk;
        this.requestId = requestId;
        this.clickUrl = clickUrl;
        this.dspCreativeId = dspCreativeId;
        this.adGroupId = adGroupId;
        this.additionalParams = additionalParams;
    }

    public static CreativeData forRequestId(String requestId) {
        // Every field except requestId is null, and the inherited hash stays 0 until setHash is
        // called.
        return new CreativeData(null, null, requestId, null, null, null, null);
    }
}
