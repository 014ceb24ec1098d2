package com.safedk.android.analytics.brandsafety.creatives;

import com.safedk.android.analytics.brandsafety.creatives.model.CreativeInfo;

import java.util.List;
import java.util.Map;

/**
 * Tells an ad network's ad requests, impressions and creatives apart in the traffic SafeDK sees.
 */
public interface CreativeDetector {
    boolean isAdUrl(String url);

    boolean shouldSkipUrl(String url);

    boolean isImpressionUrl(String url);

    /**
     * The creatives an ad response holds, or null when it holds none that is recognized.
     */
    List<CreativeInfo> parseCreatives(String url, String content, Map<String, List<String>> headerFields);

    String getRequestId(String url);

    int hashOf(String content);
}
