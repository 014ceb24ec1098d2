// Stand-in for the IronSource SDK (an ad service, not rebuilt here): standard interstitials once
// init has an app key, demand-only interstitials per instance id once initISDemandOnly has one.
// A load fills at once; showing a ready ad plays open, shown and close and uses it up; consent and
// user id are kept as given.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class IronSource {
    private static final String TAG = "IronSource";
    private static final int ERROR_NO_APP_KEY = 508;
    private static final int ERROR_NO_FILL = 509;
    private static final int ERROR_NOT_READY = 520;

    public enum AD_UNIT {
        INTERSTITIAL
    }

    private static String sAppKey;
    private static String sDemandOnlyAppKey;
    private static String sUserId;
    private static boolean sConsent;
    private static boolean sInterstitialReady;
    private static final Set<String> sReadyInstances = Collections.synchronizedSet(new HashSet<String>());
    private static InterstitialListener sInterstitialListener;
    private static ISDemandOnlyInterstitialListener sDemandOnlyListener;

    private IronSource() {
    }

    /**
     * This host has no advertising id to give.
     */
    public static String getAdvertiserId(Context context) {
        // Always null here, while the real IronSource.getAdvertiserId returns the device's
        // advertising id.
        return null;
    }

    public static void init(Activity activity, String appKey) {
        Log.d(TAG, "init " + appKey + " user " + sUserId);
        sAppKey = appKey;
    }

    public static void initISDemandOnly(Activity activity, String appKey, AD_UNIT... adUnits) {
        Log.d(TAG, "initISDemandOnly " + appKey + " user " + sUserId);
        sDemandOnlyAppKey = appKey;
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        sInterstitialListener = listener;
    }

    public static void setISDemandOnlyInterstitialListener(ISDemandOnlyInterstitialListener listener) {
        sDemandOnlyListener = listener;
    }

    public static void setUserId(String userId) {
        Log.d(TAG, "setUserId " + userId);
        sUserId = userId;
    }

    public static void setConsent(boolean consent) {
        Log.d(TAG, "setConsent " + consent);
        sConsent = consent;
    }

    public static boolean isInterstitialReady() {
        return sInterstitialReady;
    }

    public static void loadInterstitial() {
        if (TextUtils.isEmpty(sAppKey)) {
            sInterstitialListener.onInterstitialAdLoadFailed(new IronSourceError(ERROR_NO_APP_KEY, "init has no app key"));
            return;
        }
        Log.d(TAG, "loadInterstitial consent " + sConsent);
        // Fills at once with no network request; the real SDK loads asynchronously and can report
        // a failed load.
        sInterstitialReady = true;
        sInterstitialListener.onInterstitialAdReady();
    }

    public static void showInterstitial() {
        if (!sInterstitialReady) {
            sInterstitialListener.onInterstitialAdShowFailed(new IronSourceError(ERROR_NOT_READY, "no interstitial is ready"));
            return;
        }
        sInterstitialReady = false;
        // These three callbacks run back to back within this call; the real SDK calls
        // onInterstitialAdClosed only after the user dismisses the ad.
        sInterstitialListener.onInterstitialAdOpened();
        sInterstitialListener.onInterstitialAdShowSucceeded();
        sInterstitialListener.onInterstitialAdClosed();
    }

    public static boolean isISDemandOnlyInterstitialReady(String instanceId) {
        return sReadyInstances.contains(instanceId);
    }

    public static void loadISDemandOnlyInterstitial(String instanceId) {
        if (TextUtils.isEmpty(sDemandOnlyAppKey)) {
            sDemandOnlyListener.onInterstitialAdLoadFailed(instanceId, new IronSourceError(ERROR_NO_APP_KEY, "initISDemandOnly has no app key"));
            return;
        }
        if (TextUtils.isEmpty(instanceId)) {
            sDemandOnlyListener.onInterstitialAdLoadFailed(instanceId, new IronSourceError(ERROR_NO_FILL, "no instance id"));
            return;
        }
        Log.d(TAG, "loadISDemandOnlyInterstitial " + instanceId + " consent " + sConsent);
        sReadyInstances.add(instanceId);
        sDemandOnlyListener.onInterstitialAdReady(instanceId);
    }

    public static void showISDemandOnlyInterstitial(String instanceId) {
        if (!sReadyInstances.remove(instanceId)) {
            sDemandOnlyListener.onInterstitialAdShowFailed(instanceId, new IronSourceError(ERROR_NOT_READY, "instance " + instanceId + " is not ready"));
            return;
        }
        sDemandOnlyListener.onInterstitialAdOpened(instanceId);
        sDemandOnlyListener.onInterstitialAdShowSucceeded(instanceId);
        sDemandOnlyListener.onInterstitialAdClosed(instanceId);
    }
}
