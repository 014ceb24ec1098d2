/*
 * Recognizes ad-request URLs from one ad server, turns their responses into CreativeInfo records,
 * and flags later impression URLs. parseCreatives reads response headers through getSingleHeader
 * and classifies the response as interstitial or banner. It takes the request id and revenue from
 * the impression-tracker URL with extractParam, and a click URL from the body. Interstitial
 * tracker URLs go into the static interstitialUrls list, which every instance shares, so that
 * isImpressionUrl can match each of them once.
 */
package com.safedk.android.analytics.brandsafety.creatives.mopub;

import android.text.TextUtils;

import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.creatives.CreativeDetector;
import com.safedk.android.analytics.brandsafety.creatives.model.CreativeData;
import com.safedk.android.analytics.brandsafety.creatives.model.CreativeInfo;
import com.safedk.android.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class MoPubDiscovery implements CreativeDetector {

    private static final String TAG = "MoPubDiscovery";

    // minimal content length for a banner ad
    private static final int MIN_CONTENT_LENGTH = 20;

    private static final String HEADER_AD_TYPE = "x-adtype";
    private static final String HEADER_ORIENTATION = "x-orientation";
    private static final String HEADER_WIDTH = "x-width";
    private static final String HEADER_DSP_CREATIVE_ID = "x-dspcreativeid";
    private static final String HEADER_IMP_TRACKER = "x-imptracker";
    private static final String HEADER_AD_GROUP_ID = "x-adgroupid";

    private static final String HEADER_CUSTOM_EVENT_CLASS = "x-custom-event-class-name";
    private static final String HEADER_NATIVE_PARAMS = "x-nativeparams";
    private static final String AD_TYPE_INTERSTITIAL = "interstitial";
    private static final String AD_TYPE_BANNER = "banner";

    private static final String PARAM_REQUEST = "req";
    private static final String PARAM_REQUEST_ID = "request_id";
    /**
     * Group 1 captures the href of the first anchor after a div with id my-div; since dot does not
     * match line breaks by default, both must sit on one line of the body.
     */
    private static final String CLICK_URL_REGEX = "<div id=\"my-div\">.*<a href=\"([^\"]+)\"";
    private static final String PARAM_REV = "rev";
    private static final String PARAM_REVENUE = "revenue";

    /**
     * Group 1 takes the text after amznp: up to the next ampersand, comma or dollar sign, or to
     * the end of the URL; the dollar is literal inside a character class.
     */
    private static final String AMAZON_ID_REGEX = "amznp:([^&,$]*)";
    private static final String KEY_A9_IDENTIFIER = "a9Identifier";


    /**
     * Holds the tracker URLs of parsed interstitials until isImpressionUrl sees them; being
     * static, it lives as long as the class.
     */
    private static final List<String> interstitialUrls = new ArrayList<>();
    private static final Pattern CLICK_URL_PATTERN = Pattern.compile(CLICK_URL_REGEX);

    @Override
    public boolean isAdUrl(String url) {
        // Only this exact ad path counts, over http or https; another path on the same host is not
        // an ad request.
        return url.startsWith("http://ads.mopub.com/m/ad") ||
                url.startsWith("https://ads.mopub.com/m/ad");
    }

    @Override
    public boolean shouldSkipUrl(String url) {
        return false;
    }

    @Override
    public boolean isImpressionUrl(String url) {
        boolean isImpression = false;
        // A stored interstitial tracker counts once: after removal, a second request for the same
        // URL falls through to the prefix check below.
        if (interstitialUrls.contains(url)) {
            interstitialUrls.remove(url);
            isImpression = true;
        } else {
            isImpression = url.startsWith("https://mpx.mopub.com/imp?");

        }
        return isImpression;
    }

    @Override
    public List<CreativeInfo> parseCreatives(String url, String content, Map<String, List<String>> headerFields) {
        try {
            String type = getSingleHeader(headerFields, HEADER_AD_TYPE);
            String orientation = getSingleHeader(headerFields, HEADER_ORIENTATION);
            String width = getSingleHeader(headerFields, HEADER_WIDTH);
            String customEventClassName = getSingleHeader(headerFields, HEADER_CUSTOM_EVENT_CLASS);
            String nativeParameters = getSingleHeader(headerFields, HEADER_NATIVE_PARAMS);
            BrandSafetyUtils.AdType adType = null;
            String impressionTrackerUrl;
            String requestId;

            if (type == null) {
                // no ad type header: identify the creative by the request id only
                String requestIdentifier = getRequestId(url);
                return Arrays.asList(CreativeData.forRequestId(requestIdentifier));
            } else {
                // Orientation is checked first, so a response typed banner that also carries an
                // orientation header is classified as interstitial; a width header alone makes a
                // response eligible for the banner branch.
                if (AD_TYPE_INTERSTITIAL.equals(type)
                        || orientation != null) {
                    adType = BrandSafetyUtils.AdType.INTERSTITIAL;
                } else if (AD_TYPE_BANNER.equals(type)
                        || width != null){
                    // Example: a 21-character body with neither a custom-event header nor a
                    // native-params header becomes BANNER; the same body with a native-params
                    // header leaves adType null.
                    if (content.length() > MIN_CONTENT_LENGTH && customEventClassName == null &&
                            nativeParameters == null) {
                        adType = BrandSafetyUtils.AdType.BANNER;
                    }
                }
                // When adType stays null, because the type is unknown or a banner failed the
                // checks, nothing is built and the method returns null.
                if (adType != null) {
                    impressionTrackerUrl = getSingleHeader(headerFields, HEADER_IMP_TRACKER);
                    String dspCreativeId = getSingleHeader(headerFields, HEADER_DSP_CREATIVE_ID);
                    // Without a single tracker header the creative is still reported, with no
                    // request id.
                    requestId = impressionTrackerUrl != null ? extractParam(PARAM_REQUEST, impressionTrackerUrl) : null;

                    String adGroupId = getSingleHeader(headerFields, HEADER_AD_GROUP_ID);

                    Logger.d(TAG, "adType = " + adType.name());
                    Logger.d(TAG, "type = " + type);
                    Logger.d(TAG, "requestId = " + requestId);
                    Logger.d(TAG, "dspCreativeId = " + dspCreativeId);
                    Logger.d(TAG, "adGroupId = " + adGroupId);
                    Logger.d(TAG, "impressionTrackerUrl = " + impressionTrackerUrl);

                    JSONObject additionalParams = new JSONObject();
                    if (!TextUtils.isEmpty(impressionTrackerUrl)) {
                        String revenue = extractParam(PARAM_REV, impressionTrackerUrl);
                        if (!TextUtils.isEmpty(revenue)) {
                            additionalParams.put(PARAM_REVENUE, revenue);
                        }
                    }

                    // Failures while reading the identifier are swallowed, so they never stop the
                    // creative from being reported.
                    try {
                        Pattern amazonIdPattern = Pattern.compile(AMAZON_ID_REGEX);
                        Matcher amazonIdMatcher = amazonIdPattern.matcher(url);
                        if (amazonIdMatcher.find() && amazonIdMatcher.groupCount() > 0) {
                            additionalParams.put(KEY_A9_IDENTIFIER, amazonIdMatcher.group(1));
                        }
                    } catch (Throwable th) {
                    }


                    Matcher clickUrlMatcher = CLICK_URL_PATTERN.matcher(content);
                    String clickUrl = null;
                    if (clickUrlMatcher.find() && clickUrlMatcher.groupCount() > 0) {
                        clickUrl = clickUrlMatcher.group(1);
                        Logger.d(TAG, "ClickUrl = " + clickUrl);
                    }

                    // Recording the tracker lets isImpressionUrl recognize the later tracker
                    // request as this interstitial's impression.
                    if (adType == BrandSafetyUtils.AdType.INTERSTITIAL) {
                        if (impressionTrackerUrl != null) {
                            interstitialUrls.add(impressionTrackerUrl);
                        }
                    }

                    CreativeInfo creativeInfo = new CreativeData(adType, "com.mopub", requestId, clickUrl,
                            dspCreativeId, adGroupId, additionalParams);

                    if (adType == BrandSafetyUtils.AdType.BANNER) {
                        // Only banners get a hash, taken over their full body.
                        int hash = hashOf(content);
                        Logger.d(TAG, "value = " + content);
                        Logger.d(TAG, "hashCode = " + hash);
                        creativeInfo.setHash(hash);
                    }

                    return Arrays.asList(creativeInfo);
                }
            }
        } catch (Throwable t) {
            // Any failure while parsing ends in null rather than an exception, including null
            // content reaching the banner length check.
            Logger.e(TAG, t.getMessage());
            return null;
        }

        return null;
    }

    @Override
    public String getRequestId(String url) {
        // req is tried first; extractParam appends "=", so a request_id parameter never matches
        // req, and the fallback runs when req is absent or empty.
        String requestIdentifier = extractParam(PARAM_REQUEST, url);
        // fall back to the request_id parameter
        if (TextUtils.isEmpty(requestIdentifier)) {
            requestIdentifier = extractParam(PARAM_REQUEST_ID, url);
        }
        return requestIdentifier;
    }

    @Override
    public int hashOf(String content) {
        // Null content hashes to 0; otherwise String.hashCode is used, so equal bodies give equal
        // hashes.
        return content != null ? content.hashCode() : 0;
    }

    private String extractParam(String param, String url) {
        // Splitting on ? and & makes the path the first piece, so names are matched against the
        // query parameters; the value keeps any percent-encoding.
        String[] params = url.split("[?&]");
        param += "=";
        for (String currParam : params) {
            // The first matching piece wins; for example, param req on piece req=abc gives abc,
            // and no match gives null.
            if (currParam.startsWith(param)) {
                return currParam.replace(param, "");
            }
        }

        return null;
    }

    private String getSingleHeader(Map<String, List<String>> headerFields, String key) {
        String value = null;
        List<String> values = headerFields.get(key);
        // A header that is missing or sent more than once yields null, which callers treat as
        // absent.
        if (values != null && values.size() == 1) {
            value = values.get(0);
        }
        return value;
    }


}
