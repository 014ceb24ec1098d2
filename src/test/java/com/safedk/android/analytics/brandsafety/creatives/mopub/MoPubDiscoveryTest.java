/*
 * Robolectric tests of MoPubDiscovery, which turns a MoPub ad response's URL, content and headers
 * into CreativeData and tells ad URLs from impression URLs. Headers are built as single-value
 * lists from alternating keys and values. The cases cover interstitials found by orientation or ad
 * type, banners that need long enough plain content, responses known only by their request id, and
 * telling the URL kinds apart.
 */
package com.safedk.android.analytics.brandsafety.creatives.mopub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.creatives.model.CreativeData;
import com.safedk.android.analytics.brandsafety.creatives.model.CreativeInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MoPubDiscoveryTest {
    /**
     * getRequestId reads url-req from the req parameter, and the amznp: parameter supplies the
     * a9Identifier.
     */
    private static final String AD_URL = "https://ads.mopub.com/m/ad?id=unit&req=url-req&amznp:a9-id&v=6";
    /**
     * The tracker's req becomes the creative's request id, and its rev becomes the revenue.
     */
    private static final String TRACKER = "https://ads.mopub.com/m/imp?req=imp-req&rev=0.25";
    /**
     * The link becomes the click URL, and a banner's hash is this string's hashCode.
     */
    private static final String CONTENT = "<div id=\"my-div\"><a href=\"https://click.example/landing\">ad</a>";
    private final MoPubDiscovery discovery = new MoPubDiscovery();

    /**
     * keysAndValues must have an even length; with an odd count, the last key throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, List<String>> headers(String... keysAndValues) {
        Map<String, List<String>> headers = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            headers.put(keysAndValues[i], Collections.singletonList(keysAndValues[i + 1]));
        }
        return headers;
    }

    @Test
    public void interstitialResponseIsACreativeWhoseTrackerCountsOnce() throws Exception {
        List<CreativeInfo> creatives = discovery.parseCreatives(AD_URL, CONTENT, headers("x-adtype", "html",
                "x-orientation", "p", "x-imptracker", TRACKER, "x-dspcreativeid", "dsp-1", "x-adgroupid", "group-1"));

        // html with an orientation header is read as an interstitial.
        CreativeData creative = (CreativeData) creatives.get(0);
        assertEquals(BrandSafetyUtils.AdType.INTERSTITIAL, creative.adType);
        assertEquals(Arrays.asList("com.mopub", "imp-req", "https://click.example/landing", "dsp-1", "group-1"),
                Arrays.asList(creative.sdk, creative.requestId, creative.clickUrl, creative.dspCreativeId, creative.adGroupId));
        assertEquals("0.25", creative.additionalParams.getString("revenue"));
        assertEquals("a9-id", creative.additionalParams.getString("a9Identifier"));
        // The interstitial is not hashed, so its hash stays 0.
        assertEquals(0, creative.hash);

        // The tracker counts as an impression only the first time it is seen. A different
        // mpx.mopub.com/imp URL still counts.
        assertTrue(discovery.isImpressionUrl(TRACKER));
        assertFalse(discovery.isImpressionUrl(TRACKER));
        assertTrue(discovery.isImpressionUrl("https://mpx.mopub.com/imp?x=1"));

        // With no impression tracker, the creative has no request id.
        CreativeData untracked = (CreativeData) discovery.parseCreatives(AD_URL, CONTENT, headers("x-adtype", "interstitial")).get(0);
        assertEquals(BrandSafetyUtils.AdType.INTERSTITIAL, untracked.adType);
        assertNull(untracked.requestId);
    }

    @Test
    public void bannerNeedsLongPlainContentAndIsHashed() {
        // html with a width header is a banner, hashed by its content's hashCode.
        CreativeData banner = (CreativeData) discovery.parseCreatives(AD_URL, CONTENT, headers("x-adtype", "html",
                "x-width", "320", "x-imptracker", TRACKER)).get(0);
        assertEquals(BrandSafetyUtils.AdType.BANNER, banner.adType);
        assertEquals(CONTENT.hashCode(), banner.hash);
        // In this test the tracker was seen only in a banner response, and isImpressionUrl returns
        // false for it.
        assertFalse(discovery.isImpressionUrl(TRACKER));

        // Null comes back for short content, for a custom event class, and for a native ad type.
        assertNull(discovery.parseCreatives(AD_URL, "<p>short</p>", headers("x-adtype", "banner")));
        assertNull(discovery.parseCreatives(AD_URL, CONTENT, headers("x-adtype", "banner", "x-custom-event-class-name", "c")));
        assertNull(discovery.parseCreatives(AD_URL, CONTENT, headers("x-adtype", "native")));
    }

    @Test
    public void responseWithoutAdTypeIsKnownByItsRequestIdOnly() {
        // With no x-adtype, the request_id query parameter becomes the request id and adType stays
        // null.
        CreativeData byRequest = (CreativeData) discovery.parseCreatives("https://ads.mopub.com/m/ad?request_id=r-2", "", headers()).get(0);
        assertEquals("r-2", byRequest.requestId);
        assertNull(byRequest.adType);

        // req wins over request_id when both are present, and a URL with neither gives null.
        assertEquals("url-req", discovery.getRequestId(AD_URL + "&request_id=other"));
        assertNull(discovery.getRequestId("https://ads.mopub.com/m/ad?id=unit"));
    }

    @Test
    public void urlsAreToldApart() {
        assertTrue(discovery.isAdUrl("http://ads.mopub.com/m/ad?id=1") && discovery.isAdUrl(AD_URL));
        // An imp path is not an ad URL, and hashOf(null) gives 0.
        assertFalse(discovery.isAdUrl("https://ads.mopub.com/m/imp"));
        assertFalse(discovery.shouldSkipUrl(AD_URL));
        assertEquals(0, discovery.hashOf(null));
    }
}
