/*
 * Adapts the IronSource SDK to the InterstitialsAdsProviders interface so the publishing core can
 * load and show interstitials through one provider object. The constructor starts a background
 * advertiser ID lookup and reads an optional instanceId from the params. It then registers two
 * listeners and initializes IronSource. A non-null instanceId selects the demand-only calls for
 * init, cacheAd and show; otherwise the regular interstitial calls are used. Every SDK call goes
 * through a static wrapper that does nothing, or returns false or an empty object, when DexBridge
 * reports "com.supersonicads" disabled, and otherwise times the call with StartTimeStats. Callers
 * are expected to construct, then call cacheAd, then show once the delegate reports the ad loaded.
 */
package com.privotec.publishingsdk.adsproviders.ironsourceadsproviders;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.publishingsdk.core.PublishingSDKErrors;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.LocationInternalDelegate;
import com.privotec.publishingsdk.services.ConsentInstructor;
import com.privotec.publishingsdk.services.InterstitialsAdsProviders;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance forwards SDK events to one LocationInternalDelegate, always passing null as the
 * first argument and itself as the provider.
 */
public class IronSourceAdsProviders implements InterstitialsAdsProviders {
    private static final String TAG = IronSourceAdsProviders.class.getSimpleName();

    /**
     * Gate checked only by show(); stopAds() is the only method that sets it to false, and nothing
     * shown sets it back to true after that.
     */
    private Boolean mEnabled = true;

    /**
     * Mode switch shared by the constructor, show() and cacheAd(): non-null means demand-only
     * calls keyed by this id, null means the regular interstitial calls; it is set only from the
     * "instanceId" param.
     */
    private String mInstanceId = null;
    private final Activity mActivity;
    /**
     * Receives every load, show, click and close event from both listeners and from showFailed().
     */
    private final LocationInternalDelegate mDelegate;
    /**
     * Holds the appId passed to init; cacheAd() issues no load and no consent call while it is
     * null.
     */
    private String mAdKey = null;
    /**
     * Stays null until the background lookup finishes; it is written but not read elsewhere in the
     * class.
     */
    private String mUserId = null;

    /**
     * The params object may be null, and it may lack "instanceId"; either case leaves the provider
     * in regular interstitial mode.
     */
    public IronSourceAdsProviders(Activity activity, String appId, final LocationInternalDelegate delegate, JSONObject params){
        Log.v(TAG,"interstitial create IronSourceAdsProviders: " + appId);
        mDelegate = delegate;
        mActivity = activity;
        mEnabled = true;
        mAdKey = appId;

        // The advertiser ID lookup runs off the main thread. Its result is stored and handed to
        // the SDK when onPostExecute runs on the main thread.
        AsyncTask<Void, Void, String> advertisingIdInBackground = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void ... params) {
                return getAdvertiserId(mActivity);
            }

            @Override
            protected void onPostExecute(String advertisingId) {
                // TextUtils.isEmpty treats both null and a zero-length result as missing, so the
                // SDK is always given a non-empty user ID; a failed lookup falls back to the
                // literal "userId".
                if (TextUtils.isEmpty(advertisingId)) {
                    advertisingId = "userId";
                }
                // This is the only write to mUserId, and it happens asynchronously after execute()
                // returns, so the SDK gets the user ID from here.
                mUserId = advertisingId;
                safedk_IronSource_setUserId_fed58210dec04bfeed97826a8035ebe0(mUserId);
            }
        };
        // execute() returns immediately, so the listener setup and init below can run before
        // setUserId is called from onPostExecute.
        advertisingIdInBackground.execute();

        // If "instanceId" is present but getString throws, the error is only logged and
        // mInstanceId stays null, so the provider silently runs in regular mode.
        if (params != null) {
            try {
                if(params.has("instanceId")) {
                    mInstanceId = params.getString("instanceId");
                }
            } catch (JSONException je) {
                Log.e(TAG, "failed parsing admob extra values. exception - " + je.getMessage());
            }
        }

        // Any exception from listener registration or init is logged and swallowed, so
        // construction always completes; later show() calls then report failure through
        // showFailed() when the SDK says nothing is ready.
        try {
            // Demand-only callbacks ignore the instanceId argument they receive, because one
            // provider instance serves one instance id.
            ISDemandOnlyInterstitialListener demandOnlyInterstitialListener = new ISDemandOnlyInterstitialListener() {
                /**
                 * This callback is called when an Demand Only Interstitial ad is ready for display
                 *
                 * @param instanceId
                 */
                @Override
                public void onInterstitialAdReady(final String instanceId) {
                    Log.v(TAG, "onInterstitialAdReady " + mInstanceId);
                    // The delegate learns that the request started by cacheAd() succeeded; show()
                    // can now find the ad ready.
                    mDelegate.onLocationLoaded(null, IronSourceAdsProviders.this);
                }

                /**
                 * called if no Demand Only Interstitial Ad is available for showing
                 *
                 * @param instanceId   provide the instance of the Demand Only Interstitial Ad
                 * @param ironSourceError object which contains the error code  and description
                 */
                @Override
                public void onInterstitialAdLoadFailed(final String instanceId, IronSourceError ironSourceError){
                    Log.v(TAG,"onInterstitialAdLoadFailed " + errorToString(ironSourceError));
                    // Every IronSource load error maps to the single PSDK_CORE_BASE_ERROR code;
                    // the SDK's error text survives only in the log line above.
                    mDelegate.onLocationFailed(null, PublishingSDKErrors.PSDK_CORE_BASE_ERROR, IronSourceAdsProviders.this);
                }

                /**
                 * called after the open interstitial is on the screen and ready for the user to interact with
                 *
                 * @param instanceId provides the instance of the Demand Only Interstitial Ad
                 */
                @Override
                public void onInterstitialAdOpened(final String instanceId) {
                    // Opening is only logged; the delegate is told on
                    // onInterstitialAdShowSucceeded instead.
                    Log.v(TAG,"onInterstitialAdOpened");
                }

                /**
                 * callback to trigger right after the Demand Only Interstitial Ad is closed
                 *
                 * @param instanceId provides the instance of the Demand Only Interstitial Ad.
                 */
                @Override
                public void onInterstitialAdClosed(final String instanceId) {
                    Log.v(TAG,"onInterstitialAdClosed");
                    // Closing is forwarded so the caller can request the next ad with cacheAd().
                    mDelegate.onClosed(null, IronSourceAdsProviders.this);
                }

                /**
                 * callback right after a Demand Only Interstitial Ad is shown successfully
                 *
                 * @param instanceId provides the instance of the Demand Only Interstitial Ad.
                 */
                @Override
                public void onInterstitialAdShowSucceeded(final String instanceId) {
                    Log.v(TAG,"onInterstitialAdShowSucceeded");
                    mDelegate.onShown(null, IronSourceAdsProviders.this);
                }

                /**
                 * callback in a case the Demand Only Interstitial Ad failed to show
                 *
                 * @param instanceId      provides the instance of the Demand Only Interstitial Ad.
                 * @param ironSourceError object which contains the error code  and description
                 */
                @Override
                public void onInterstitialAdShowFailed(final String instanceId, IronSourceError ironSourceError) {
                    Log.v(TAG,"onInterstitialAdShowFailed " + errorToString(ironSourceError));
                    // Unlike showFailed(), this report comes straight from the SDK callback
                    // without being posted to the UI thread.
                    mDelegate.onShowFailed(null, IronSourceAdsProviders.this);
                 }

                /**
                 * called when a user clicks on the Demand Only Interstitial Ad.
                 *
                 * @param instanceId provides the instance of the Demand Only Interstitial Ad.
                 */
                @Override
                public void onInterstitialAdClicked(final String instanceId) {
                    Log.v(TAG,"onInterstitialAdClicked");
                    mDelegate.onClicked(null, IronSourceAdsProviders.this);
                }
            };

            // Regular-mode listener that maps each event to the same delegate call as its
            // demand-only counterpart, so the delegate sees one event set whichever mode is
            // active.
            InterstitialListener interstitialListener = new InterstitialListener() {
                /**
                 * Invoked when Interstitial Ad is ready to be shown after load function was called.
                 */
                @Override
                public void onInterstitialAdReady() {
                    Log.v(TAG,"onInterstitialAdReady");
                    mDelegate.onLocationLoaded(null, IronSourceAdsProviders.this);
                }
                /**
                 * Invoked when there is no Interstitial Ad available after calling load function.
                 * @param ironSourceError get the error object which contains the error code  and description
                 */
                @Override
                public void onInterstitialAdLoadFailed( IronSourceError ironSourceError) {
                    Log.v(TAG,"onInterstitialAdLoadFailed " + errorToString(ironSourceError));
                    // Uses the same error mapping as the demand-only load failure.
                    mDelegate.onLocationFailed(null, PublishingSDKErrors.PSDK_CORE_BASE_ERROR, IronSourceAdsProviders.this);
                }

                /**
                 * Invoked when the Interstitial Ad Unit has opened.
                 */
                @Override
                public void onInterstitialAdOpened() {
                    Log.v(TAG,"onInterstitialAdOpened");
                }

                /**
                 * Invoked when the ad is closed and the user is about to return to the application.
                 */
                @Override
                public void onInterstitialAdClosed() {
                    Log.v(TAG,"onInterstitialAdClosed");
                    mDelegate.onClosed(null, IronSourceAdsProviders.this);
                }

                /**
                 * Invoked when the ad was opened and shown successfully.
                 */
                @Override
                public void onInterstitialAdShowSucceeded() {
                    Log.v(TAG,"onInterstitialAdShowSucceeded");
                    mDelegate.onShown(null, IronSourceAdsProviders.this);
                }
                /**
                 * Invoked when the ad failed to show.
                 * @param ironSourceError- An object which represents the reason of showInterstitial failure.
                 */
                @Override
                public void onInterstitialAdShowFailed( IronSourceError ironSourceError) {
                    Log.v(TAG,"onInterstitialAdShowFailed " + errorToString(ironSourceError));
                    mDelegate.onShowFailed(null, IronSourceAdsProviders.this);
                }
                /*
                 * Invoked when the end user clicked on the interstitial ad.
                 */
                @Override
                public void onInterstitialAdClicked() {
                    Log.v(TAG,"onInterstitialAdClicked");
                    mDelegate.onClicked(null, IronSourceAdsProviders.this);
                }
            };

            // Both listeners are registered whatever the mode, and before either init call, so
            // events raised once loading starts already have a receiver.
            safedk_IronSource_setISDemandOnlyInterstitialListener_12cd55323f2c7c79e28c9acd11830b56(demandOnlyInterstitialListener);
            safedk_IronSource_setInterstitialListener_3da383dc54cba4f2a7babeaa1dc68c9a(interstitialListener);

            // Example: params {"instanceId":"0"} gives demand-only init restricted to
            // interstitials; null params give plain init with only the app key.
            if(mInstanceId != null) {
                // The ad unit array has one element, so demand-only init covers interstitials
                // only.
                safedk_IronSource_initISDemandOnly_d8c75f7c7fc0a72b5d34e07fad2eafe9(activity, appId,
                        new IronSource.AD_UNIT[]{safedk_getSField_IronSource$AD_UNIT_INTERSTITIAL_0551c4a08216b60f5f4e9964306d13b3()});
            }
            else {
                safedk_IronSource_init_f791becae73e751322027379a23c5441(activity, appId);
            }
        } catch (Exception e) {
            mEnabled = true;
            Log.v(TAG,"Exception "+e.toString());
        }
    }

    /**
     * Posts the failure report to the UI thread so the delegate receives it there even if show()
     * was called from another thread; with a null activity no report is made at all.
     */
    void showFailed() {
        if(null != mActivity) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.v(TAG,"interstitial onShowFailed");
                    if(mDelegate != null) {
                        mDelegate.onShowFailed(null, IronSourceAdsProviders.this);
                    }
                }
            });
        }
    }

    /**
     * Never throws a load: it only shows an ad that the SDK already reports ready and routes every
     * other case to showFailed(). Example: after stopAds(), a ready ad is still not shown and the
     * delegate gets onShowFailed.
     */
    @Override
    public void show() {
        if (mEnabled) {
            // The readiness check must use the same mode as cacheAd(), or it would query a slot
            // that was never loaded.
            if(mInstanceId != null){
                if (safedk_IronSource_isISDemandOnlyInterstitialReady_8c81aea6afbb69b10005ad0b40a0bf67(mInstanceId)) {
                    safedk_IronSource_showISDemandOnlyInterstitial_62bfe28d4689743f0af01f02a066e462(mInstanceId);
                } else {
                    showFailed();
                }
            }
            else {
                // When the SDK is disabled in DexBridge, the ready wrapper returns false, so this
                // path reports a show failure.
                if (safedk_IronSource_isInterstitialReady_c4f5d3a8ce1b852a2e2d758acd576c44()) {
                    safedk_IronSource_showInterstitial_3ae27daeba09a9814e12829ab27d7297();
                } else {
                    showFailed();
                }
            }
        } else {
            showFailed();
        }
    }

    /**
     * Affects show() only; cacheAd() keeps loading ads after this call.
     */
    @Override
    public void stopAds() {
        mEnabled = false;
    }

    /**
     * Returns false only when the load call throws. True covers a null mAdKey, where nothing is
     * done, and an ad already ready, where no reload is issued. True also covers a load that was
     * requested but whose outcome is not yet known. The actual load result arrives later through
     * the listener's ready or load-failed callback.
     */
    @Override
    public boolean cacheAd() {
        boolean retCode = true;
        if(mAdKey != null) {
            ServiceManager serviceManager = ServiceManager.instance();
            ConsentInstructor consentInstructor = serviceManager.getConsentInstructor();
            // Consent is pushed to the SDK before every load attempt, so a consent change made
            // between loads applies to the next request.
            safedk_IronSource_setConsent_3c0565b1e1b42180ccb4471c1bbf1ba5(consentInstructor.shouldConsent("ironsource"));
            if (mInstanceId != null) {
                // Skipping the load when an ad is already ready avoids replacing a cached ad that
                // show() could use.
                if (!safedk_IronSource_isISDemandOnlyInterstitialReady_8c81aea6afbb69b10005ad0b40a0bf67(mInstanceId)) {
                    try {
                        safedk_IronSource_loadISDemandOnlyInterstitial_5a517a3b763a836725c1042ee0bca30f(mInstanceId);
                    } catch (Exception e) {
                        Log.v(TAG,"Exception "+e.toString());
                        // A thrown load is reported only through the return value; no delegate
                        // callback is made for it.
                        retCode = false;
                    }
                }
            } else {
                if (!safedk_IronSource_isInterstitialReady_c4f5d3a8ce1b852a2e2d758acd576c44()) {
                    try {
                        safedk_IronSource_loadInterstitial_53dcdd939d41bfc787d140dabf1f4af2();
                    } catch (Exception e) {
                        Log.v(TAG,"Exception " + e.toString());
                        retCode = false;
                    }
                }
            }
        }
        return retCode;
    }

    /**
     * The returned name matches the key passed to shouldConsent, so consent lookups and provider
     * naming use the same string.
     */
    @Override
    public String getName() { return "ironsource"; }

    /**
     * Performs the same consent step as cacheAd() without needing a provider instance; the
     * activity argument is not read.
     */
    public static void setConsent(Activity activity) {
        ServiceManager serviceManager = ServiceManager.instance();
        ConsentInstructor consentInstructor = serviceManager.getConsentInstructor();
        safedk_IronSource_setConsent_3c0565b1e1b42180ccb4471c1bbf1ba5(consentInstructor.shouldConsent("ironsource"));
    }

//Wrappers

    private static String getAdvertiserId(Context context) {
        // Each wrapper below follows one pattern: log the call, return early if the SDK is
        // disabled, otherwise run the SDK call between startMeasure and stopMeasure. An exception
        // from the SDK call propagates before stopMeasure runs, and the callers' catch blocks
        // handle it.
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->getAdvertiserId(Landroid/content/Context;)Ljava/lang/String;");
        // With the SDK disabled, the value returned is whatever generateEmptyObject builds for a
        // String; onPostExecute replaces it with "userId" if it is empty.
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/IronSource;->getAdvertiserId(Landroid/content/Context;)Ljava/lang/String;");
        String advertiserId = IronSource.getAdvertiserId(context);
        stats.stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->getAdvertiserId(Landroid/content/Context;)Ljava/lang/String;");
        return advertiserId;
    }
    /**
     * Turns an IronSource error into log text; with the SDK disabled it returns the empty object
     * instead, so the failure log carries no detail.
     */
    private static String errorToString(IronSourceError error) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/logger/IronSourceError;->toString()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/logger/IronSourceError;->toString()Ljava/lang/String;");
        String text = error.toString();
        stats.stopMeasure("Lcom/ironsource/mediationsdk/logger/IronSourceError;->toString()Ljava/lang/String;");
        return text;
    }
    /**
     * Used only when an instanceId was supplied; with the SDK disabled nothing is initialized, and
     * every later demand-only call is skipped in the same way.
     */
    public static void safedk_IronSource_initISDemandOnly_d8c75f7c7fc0a72b5d34e07fad2eafe9(android.app.Activity activity, java.lang.String appKey, IronSource.AD_UNIT[] adUnits) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->initISDemandOnly(Landroid/app/Activity;Ljava/lang/String;[Lcom/ironsource/mediationsdk/IronSource$AD_UNIT;)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/IronSource;->initISDemandOnly(Landroid/app/Activity;Ljava/lang/String;[Lcom/ironsource/mediationsdk/IronSource$AD_UNIT;)V");
        com.ironsource.mediationsdk.IronSource.initISDemandOnly(activity, appKey, adUnits);
        stats.stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->initISDemandOnly(Landroid/app/Activity;Ljava/lang/String;[Lcom/ironsource/mediationsdk/IronSource$AD_UNIT;)V");
    }
    /**
     * Regular-mode init with just the activity and app key.
     */
    public static void safedk_IronSource_init_f791becae73e751322027379a23c5441(android.app.Activity activity, java.lang.String appKey) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->init(Landroid/app/Activity;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/IronSource;->init(Landroid/app/Activity;Ljava/lang/String;)V");
        com.ironsource.mediationsdk.IronSource.init(activity, appKey);
        stats.stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->init(Landroid/app/Activity;Ljava/lang/String;)V");
    }
    /**
     * Returns false when the SDK is disabled. show() then reports failure, while cacheAd() calls
     * the load wrapper, which also returns at once, so no listener event follows.
     */
    public static boolean safedk_IronSource_isISDemandOnlyInterstitialReady_8c81aea6afbb69b10005ad0b40a0bf67(java.lang.String instanceId) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->isISDemandOnlyInterstitialReady(Ljava/lang/String;)Z");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/IronSource;->isISDemandOnlyInterstitialReady(Ljava/lang/String;)Z");
        boolean ready = com.ironsource.mediationsdk.IronSource.isISDemandOnlyInterstitialReady(instanceId);
        stats.stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->isISDemandOnlyInterstitialReady(Ljava/lang/String;)Z");
        return ready;
    }
    /**
     * Regular-mode readiness check with the same false-when-disabled rule as the demand-only
     * check.
     */
    public static boolean safedk_IronSource_isInterstitialReady_c4f5d3a8ce1b852a2e2d758acd576c44() {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->isInterstitialReady()Z");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return false;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/IronSource;->isInterstitialReady()Z");
        boolean ready = com.ironsource.mediationsdk.IronSource.isInterstitialReady();
        stats.stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->isInterstitialReady()Z");
        return ready;
    }
    /**
     * Starts an asynchronous demand-only load; its result comes back through the demand-only
     * listener, not through this method.
     */
    public static void safedk_IronSource_loadISDemandOnlyInterstitial_5a517a3b763a836725c1042ee0bca30f(java.lang.String instanceId) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->loadISDemandOnlyInterstitial(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/IronSource;->loadISDemandOnlyInterstitial(Ljava/lang/String;)V");
        com.ironsource.mediationsdk.IronSource.loadISDemandOnlyInterstitial(instanceId);
        stats.stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->loadISDemandOnlyInterstitial(Ljava/lang/String;)V");
    }
    /**
     * Starts an asynchronous regular load whose result comes back through the regular listener.
     */
    public static void safedk_IronSource_loadInterstitial_53dcdd939d41bfc787d140dabf1f4af2() {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->loadInterstitial()V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/IronSource;->loadInterstitial()V");
        com.ironsource.mediationsdk.IronSource.loadInterstitial();
        stats.stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->loadInterstitial()V");
    }
    /**
     * Shared by cacheAd() and the static setConsent(); the flag comes from
     * ConsentInstructor.shouldConsent("ironsource").
     */
    public static void safedk_IronSource_setConsent_3c0565b1e1b42180ccb4471c1bbf1ba5(boolean consent) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->setConsent(Z)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/IronSource;->setConsent(Z)V");
        com.ironsource.mediationsdk.IronSource.setConsent(consent);
        stats.stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->setConsent(Z)V");
    }
    /**
     * Registration is skipped entirely when the SDK is disabled, so no demand-only events reach
     * the delegate in that state.
     */
    public static void safedk_IronSource_setISDemandOnlyInterstitialListener_12cd55323f2c7c79e28c9acd11830b56(com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener listener) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->setISDemandOnlyInterstitialListener(Lcom/ironsource/mediationsdk/sdk/ISDemandOnlyInterstitialListener;)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/IronSource;->setISDemandOnlyInterstitialListener(Lcom/ironsource/mediationsdk/sdk/ISDemandOnlyInterstitialListener;)V");
        com.ironsource.mediationsdk.IronSource.setISDemandOnlyInterstitialListener(listener);
        stats.stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->setISDemandOnlyInterstitialListener(Lcom/ironsource/mediationsdk/sdk/ISDemandOnlyInterstitialListener;)V");
    }
    /**
     * Regular-mode counterpart of the demand-only listener registration.
     */
    public static void safedk_IronSource_setInterstitialListener_3da383dc54cba4f2a7babeaa1dc68c9a(com.ironsource.mediationsdk.sdk.InterstitialListener listener) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->setInterstitialListener(Lcom/ironsource/mediationsdk/sdk/InterstitialListener;)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/IronSource;->setInterstitialListener(Lcom/ironsource/mediationsdk/sdk/InterstitialListener;)V");
        com.ironsource.mediationsdk.IronSource.setInterstitialListener(listener);
        stats.stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->setInterstitialListener(Lcom/ironsource/mediationsdk/sdk/InterstitialListener;)V");
    }
    /**
     * Called only from onPostExecute, after the background advertiser ID lookup.
     */
    public static void safedk_IronSource_setUserId_fed58210dec04bfeed97826a8035ebe0(java.lang.String userId) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->setUserId(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/IronSource;->setUserId(Ljava/lang/String;)V");
        com.ironsource.mediationsdk.IronSource.setUserId(userId);
        stats.stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->setUserId(Ljava/lang/String;)V");
    }
    /**
     * show() calls this only after the readiness check has returned true for the same instance id.
     */
    public static void safedk_IronSource_showISDemandOnlyInterstitial_62bfe28d4689743f0af01f02a066e462(java.lang.String instanceId) {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->showISDemandOnlyInterstitial(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/IronSource;->showISDemandOnlyInterstitial(Ljava/lang/String;)V");
        com.ironsource.mediationsdk.IronSource.showISDemandOnlyInterstitial(instanceId);
        stats.stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->showISDemandOnlyInterstitial(Ljava/lang/String;)V");
    }
    /**
     * Regular show; success or failure is reported later through the listener, not by a return
     * value.
     */
    public static void safedk_IronSource_showInterstitial_3ae27daeba09a9814e12829ab27d7297() {
        Logger.d("ironSource|SafeDK: Call> Lcom/ironsource/mediationsdk/IronSource;->showInterstitial()V");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/IronSource;->showInterstitial()V");
        com.ironsource.mediationsdk.IronSource.showInterstitial();
        stats.stopMeasure("Lcom/ironsource/mediationsdk/IronSource;->showInterstitial()V");
    }
    /**
     * Reads the INTERSTITIAL enum constant through the same enabled check and timing as the method
     * wrappers.
     */
    public static com.ironsource.mediationsdk.IronSource.AD_UNIT safedk_getSField_IronSource$AD_UNIT_INTERSTITIAL_0551c4a08216b60f5f4e9964306d13b3(){
        Logger.d("ironSource|SafeDK: SField> Lcom/ironsource/mediationsdk/IronSource$AD_UNIT;->INTERSTITIAL:Lcom/ironsource/mediationsdk/IronSource$AD_UNIT;");
        if (!DexBridge.isSDKEnabled("com.supersonicads")) {
            // The empty object returned here cannot reach IronSource, because the initISDemandOnly
            // wrapper it is passed to also returns early while the SDK is disabled.
            return (IronSource.AD_UNIT) DexBridge.generateEmptyObject("Lcom/ironsource/mediationsdk/IronSource$AD_UNIT;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.supersonicads", "Lcom/ironsource/mediationsdk/IronSource$AD_UNIT;->INTERSTITIAL:Lcom/ironsource/mediationsdk/IronSource$AD_UNIT;");
        IronSource.AD_UNIT unit = com.ironsource.mediationsdk.IronSource.AD_UNIT.INTERSTITIAL;
        stats.stopMeasure("Lcom/ironsource/mediationsdk/IronSource$AD_UNIT;->INTERSTITIAL:Lcom/ironsource/mediationsdk/IronSource$AD_UNIT;");
        return unit;
    }
}
