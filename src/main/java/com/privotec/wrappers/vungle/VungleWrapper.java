/*
 * Wraps the Vungle SDK in one shared instance that passes its init, load and play callbacks on to
 * every registered TTVungleListener. Callers call init with an Activity and app id, add placement
 * ids and listeners, and then call start. start calls Vungle init and builds the load and play
 * callbacks that loadAd and playAd later pass to Vungle. While Vungle reports itself not
 * initialized, loadAd retries on a one-second timer up to a limit and then reports a load error.
 * After a successful init, consent from the ConsentInstructor is pushed to Vungle, and setConsent
 * pushes it to a mediation class by reflection. Every Vungle call goes through a static helper
 * that skips the call when SafeDK reports the Vungle SDK disabled, and times it otherwise.
 */
package com.privotec.wrappers.vungle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.services.ConsentInstructor;
import com.vungle.warren.AdConfig;
import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.PlayAdCallback;
import com.vungle.warren.Vungle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VungleWrapper {
    /**
     * The one shared instance, created lazily by getInstance; it holds an Activity for as long as
     * the process lives, hence the suppressed lint warning.
     */
    @SuppressLint("StaticFieldLeak")
    private static VungleWrapper mInstance;
    /**
     * Only its application context is used, when start calls Vungle init, so init must have run
     * before start.
     */
    private Activity mActivity;
    private String mAppId;
    private LoadAdCallback mVungleLoadAdCallback;
    private PlayAdCallback mPlayAdCallback;
    /**
     * Handed whole to Vungle init; start does nothing while it is empty, and duplicate ids are
     * kept.
     */
    private List<String> mPlacementIds = new ArrayList<>();
    /**
     * Each callback loops over this list in insertion order; nothing removes entries, so a
     * listener added twice hears every event twice.
     */
    private List<TTVungleListener> mListeners = new ArrayList<>();
    /**
     * One counter shared by all placements; it is reset only by init and after the error is
     * reported, and a successful load does not reset it.
     */
    private int mRetryCount;
    private final static String TAG = VungleWrapper.class.getSimpleName();


    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static VungleWrapper getInstance() {

        if (mInstance == null) {
            mInstance = new VungleWrapper();
        }
        return mInstance;
    }

    private VungleWrapper() {
    }

    /**
     * Only stores values; the Vungle SDK is not touched until start.
     */
    public void init(Activity activity, String appId) {
        mActivity = activity;
        mAppId = appId;
        mRetryCount = 0;
    }

    public void addPlacementId(String placementId) {
        mPlacementIds.add(placementId);
    }

    public void start() {
        // With a null or empty app id or no placements, start returns without calling Vungle and
        // leaves both callbacks null, so a later loadAd or playAd hands Vungle a null callback.
        if (mAppId != null && !mAppId.isEmpty() && !mPlacementIds.isEmpty()) {

            safedk_Vungle_init_9829c9d5aa46806c6c7e10d8a197578f(mPlacementIds, mAppId, mActivity.getApplicationContext(), new InitCallback() {
                @Override
                public void onSuccess() {
                    // Consent is pushed only when an instructor exists: a true shouldConsent for
                    // "vungle" gives OPTED_IN, a false one gives OPTED_OUT. Listeners hear
                    // onSuccess only after this.
                    ConsentInstructor consentInstructor = ServiceManager.instance().getConsentInstructor();
                    if (consentInstructor != null) {
                        if (consentInstructor.shouldConsent("vungle")) {
                            safedk_Vungle_updateConsentStatus_9550257cf1f9aa003919d0e90bb4ce29(safedk_getSField_Vungle$Consent_OPTED_IN_bafe1f413da5e16200391e5f2087be8b());
                        } else {
                            safedk_Vungle_updateConsentStatus_9550257cf1f9aa003919d0e90bb4ce29(safedk_getSField_Vungle$Consent_OPTED_OUT_460da503a951b5011de63f8c2bc4d628());
                        }
                    }
                    for (TTVungleListener listener : mListeners) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    for (TTVungleListener listener : mListeners) {
                        listener.onError(throwable);
                    }
                }

                @Override
                public void onAutoCacheAdAvailable(String placementId) {
                    for (TTVungleListener listener : mListeners) {
                        listener.onAutoCacheAdAvailable(placementId);
                    }
                }
            });

            // The load callback is kept in a field so every loadAd, including timer retries,
            // reuses it; Vungle load errors reach listeners as onLoadedError, apart from init
            // errors.
            mVungleLoadAdCallback = new LoadAdCallback() {
                @Override
                public void onAdLoad(String id) {
                    for (TTVungleListener listener : mListeners) {
                        listener.onAdLoad(id);
                    }
                }

                @Override
                public void onError(String id, Throwable cause) {
                    for (TTVungleListener listener : mListeners) {
                        listener.onLoadedError(id, cause);
                    }
                }
            };

            // Playback errors reach listeners as onShownError; the completed and CTA-click flags
            // of onAdEnd are passed on unchanged.
            mPlayAdCallback = new PlayAdCallback() {
                @Override
                public void onAdStart(String id) {
                    for (TTVungleListener listener : mListeners) {
                        listener.onAdStart(id);
                    }
                }

                @Override
                public void onAdEnd(String id, boolean completed, boolean isCTAClicked) {
                    for (TTVungleListener listener : mListeners) {
                        listener.onAdEnd(id, completed, isCTAClicked);
                    }
                }

                @Override
                public void onError(String id, Throwable cause) {
                    for (TTVungleListener listener : mListeners) {
                        listener.onShownError(id, cause);
                    }
                }
            };
        }
    }

    /**
     * A listener added late hears only the events that fire after it is added.
     */
    public void addListener(TTVungleListener listener) {
        mListeners.add(listener);
    }

    /**
     * Synchronized because timer-thread retries and caller calls share the retry counter. Trace
     * with Vungle never initialized and the counter at 0: the first call sets it to 1, and the
     * four retries raise it to 5. The sixth call sees 5, reports the error and sets it back to 0,
     * about five seconds after the first call. A count left over from earlier shortens the next
     * run.
     */
    public synchronized void loadAd(final String placementId) {
        if (safedk_Vungle_isInitialized_11a0c0ec0da9e0c047ac25c7ba501bcf()) {
            safedk_Vungle_loadAd_14e8cab66546e9cf1aac55e1f8e7107f(placementId, mVungleLoadAdCallback);
        } else {
            // Retry up to 5 times, one second apart, before reporting a load error
            if (mRetryCount >= 5) {
                // The error is reported with a null cause. If the Vungle SDK is disabled, the
                // wrapper skips the call and no error reaches the listeners; so does a wrapper
                // that start() never gave its callbacks.
                if (mVungleLoadAdCallback != null) {
                    safedk_LoadAdCallback_onError_c01c256d978d67df001e0087fc9136a6(mVungleLoadAdCallback, placementId, null);
                }
                mRetryCount = 0;
            } else {
                mRetryCount++;
                Log.d(TAG, "Vungle has not been initialized yet, retrying in 1 sec.");
                // Each retry creates a new Timer, so the repeated loadAd runs on that timer's
                // thread, not the caller's. The timer is cancelled by its one task, so its thread
                // ends with it.
                final Timer retryTimer = new Timer();
                retryTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        retryTimer.cancel();
                        Log.d(TAG, "Load error, requesting new interstitial.");
                        VungleWrapper.this.loadAd(placementId);
                    }
                }, 1000);
            }
        }
    }

    /**
     * Returns false when the Vungle SDK is disabled, as well as when Vungle has nothing to play.
     */
    public boolean isAdPlayable(String placementNameToCheck) {
        return safedk_Vungle_canPlayAd_5890fb27647c88872c66d04d69892170(placementNameToCheck);
    }

    public void playAd(String placementToPlay, AdConfig config) {
        // The play callback is the one start built; before start it is null.
        safedk_Vungle_playAd_a326d25cd0b68520257f52996033ae17(placementToPlay, config, mPlayAdCallback);
    }

    /**
     * The mediation class is looked up by name at run time, and its static updateConsentStatus is
     * called with a null receiver and a Vungle.Consent value.
     */
    public static void setConsent(Activity activity) {

        Class<?> vungleConsent;
        try {
            vungleConsent = Class.forName("com.vungle.mediation.VungleConsent");
            if (vungleConsent != null) {
                Method method = vungleConsent.getMethod("updateConsentStatus", com.vungle.warren.Vungle.Consent.class);

                ConsentInstructor consentInstructor = ServiceManager.instance().getConsentInstructor();
                // As in init, consent is pushed only when a consent instructor exists, and a true
                // shouldConsent maps to OPTED_IN and a false one to OPTED_OUT.
                if (consentInstructor != null) {
                    if (consentInstructor.shouldConsent("vungle")) {
                        method.invoke(null, safedk_getSField_Vungle$Consent_OPTED_IN_bafe1f413da5e16200391e5f2087be8b());
                    } else {
                        method.invoke(null, safedk_getSField_Vungle$Consent_OPTED_OUT_460da503a951b5011de63f8c2bc4d628());
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            // Each failure (no such class, no such method, access denied, or an exception thrown
            // inside the call) is only printed, and consent is then left as it was.
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }

    // SafeDK-instrumented calls: each is skipped when the Vungle SDK is disabled
    public static void safedk_LoadAdCallback_onError_c01c256d978d67df001e0087fc9136a6(LoadAdCallback callback, String placementId,
            Throwable cause) {
        Logger.d("Vungle|SafeDK: Call> Lcom/vungle/warren/LoadAdCallback;->onError(Ljava/lang/String;Ljava/lang/Throwable;)V");
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.vungle",
                "Lcom/vungle/warren/LoadAdCallback;->onError(Ljava/lang/String;Ljava/lang/Throwable;)V");
        // Calling the wrapper's own load callback directly sends the failure through the same path
        // as a Vungle load error, so listeners get onLoadedError with a null cause.
        callback.onError(placementId, cause);
        instance.stopMeasure("Lcom/vungle/warren/LoadAdCallback;->onError(Ljava/lang/String;Ljava/lang/Throwable;)V");
    }

    public static boolean safedk_Vungle_canPlayAd_5890fb27647c88872c66d04d69892170(String placementId) {
        Logger.d("Vungle|SafeDK: Call> Lcom/vungle/warren/Vungle;->canPlayAd(Ljava/lang/String;)Z");
        // When disabled, Vungle is not asked and the placement counts as not playable.
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.vungle", "Lcom/vungle/warren/Vungle;->canPlayAd(Ljava/lang/String;)Z");
        boolean canPlayAd = Vungle.canPlayAd(placementId);
        instance.stopMeasure("Lcom/vungle/warren/Vungle;->canPlayAd(Ljava/lang/String;)Z");
        return canPlayAd;
    }

    public static void safedk_Vungle_init_9829c9d5aa46806c6c7e10d8a197578f(Collection placementIds, String appId, Context context,
            InitCallback callback) {
        Logger.d("Vungle|SafeDK: Call> Lcom/vungle/warren/Vungle;->init(Ljava/util/Collection;Ljava/lang/String;Landroid/content/Context;Lcom/vungle/warren/InitCallback;)V");
        // When disabled, Vungle init never runs, so no init callback fires: listeners hear neither
        // onSuccess nor onError, and no consent is pushed.
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.vungle",
                "Lcom/vungle/warren/Vungle;->init(Ljava/util/Collection;Ljava/lang/String;Landroid/content/Context;Lcom/vungle/warren/InitCallback;)V");
        Vungle.init(placementIds, appId, context, callback);
        instance.stopMeasure("Lcom/vungle/warren/Vungle;->init(Ljava/util/Collection;Ljava/lang/String;Landroid/content/Context;Lcom/vungle/warren/InitCallback;)V");
    }

    public static boolean safedk_Vungle_isInitialized_11a0c0ec0da9e0c047ac25c7ba501bcf() {
        Logger.d("Vungle|SafeDK: Call> Lcom/vungle/warren/Vungle;->isInitialized()Z");
        // A disabled SDK always reads as not initialized, so every loadAd takes the retry path.
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.vungle", "Lcom/vungle/warren/Vungle;->isInitialized()Z");
        boolean initialized = Vungle.isInitialized();
        instance.stopMeasure("Lcom/vungle/warren/Vungle;->isInitialized()Z");
        return initialized;
    }

    public static void safedk_Vungle_loadAd_14e8cab66546e9cf1aac55e1f8e7107f(String placementId, LoadAdCallback callback) {
        Logger.d("Vungle|SafeDK: Call> Lcom/vungle/warren/Vungle;->loadAd(Ljava/lang/String;Lcom/vungle/warren/LoadAdCallback;)V");
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.vungle",
                "Lcom/vungle/warren/Vungle;->loadAd(Ljava/lang/String;Lcom/vungle/warren/LoadAdCallback;)V");
        // Vungle reports the outcome through the given callback, not through a return value.
        Vungle.loadAd(placementId, callback);
        instance.stopMeasure("Lcom/vungle/warren/Vungle;->loadAd(Ljava/lang/String;Lcom/vungle/warren/LoadAdCallback;)V");
    }

    public static void safedk_Vungle_playAd_a326d25cd0b68520257f52996033ae17(String placementId, AdConfig config, PlayAdCallback callback) {
        Logger.d("Vungle|SafeDK: Call> Lcom/vungle/warren/Vungle;->playAd(Ljava/lang/String;Lcom/vungle/warren/AdConfig;Lcom/vungle/warren/PlayAdCallback;)V");
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.vungle",
                "Lcom/vungle/warren/Vungle;->playAd(Ljava/lang/String;Lcom/vungle/warren/AdConfig;Lcom/vungle/warren/PlayAdCallback;)V");
        // The outcome arrives through the play callback, which passes it on to the listeners.
        Vungle.playAd(placementId, config, callback);
        instance.stopMeasure("Lcom/vungle/warren/Vungle;->playAd(Ljava/lang/String;Lcom/vungle/warren/AdConfig;Lcom/vungle/warren/PlayAdCallback;)V");
    }

    public static void safedk_Vungle_updateConsentStatus_9550257cf1f9aa003919d0e90bb4ce29(Vungle.Consent consent) {
        Logger.d("Vungle|SafeDK: Call> Lcom/vungle/warren/Vungle;->updateConsentStatus(Lcom/vungle/warren/Vungle$Consent;)V");
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.vungle",
                "Lcom/vungle/warren/Vungle;->updateConsentStatus(Lcom/vungle/warren/Vungle$Consent;)V");
        // Called from start's init success handler with the OPTED_IN or OPTED_OUT value chosen
        // there.
        Vungle.updateConsentStatus(consent);
        instance.stopMeasure("Lcom/vungle/warren/Vungle;->updateConsentStatus(Lcom/vungle/warren/Vungle$Consent;)V");
    }

    public static Vungle.Consent safedk_getSField_Vungle$Consent_OPTED_IN_bafe1f413da5e16200391e5f2087be8b() {
        Logger.d("Vungle|SafeDK: SField> Lcom/vungle/warren/Vungle$Consent;->OPTED_IN:Lcom/vungle/warren/Vungle$Consent;");
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            // When disabled, the enum constant is not read; whatever DexBridge.generateEmptyObject
            // produces for the Consent type is returned.
            return (Vungle.Consent) DexBridge.generateEmptyObject("Lcom/vungle/warren/Vungle$Consent;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.vungle",
                "Lcom/vungle/warren/Vungle$Consent;->OPTED_IN:Lcom/vungle/warren/Vungle$Consent;");
        // The timing covers only reading the enum constant.
        Vungle.Consent consent = Vungle.Consent.OPTED_IN;
        instance.stopMeasure("Lcom/vungle/warren/Vungle$Consent;->OPTED_IN:Lcom/vungle/warren/Vungle$Consent;");
        return consent;
    }

    public static Vungle.Consent safedk_getSField_Vungle$Consent_OPTED_OUT_460da503a951b5011de63f8c2bc4d628() {
        Logger.d("Vungle|SafeDK: SField> Lcom/vungle/warren/Vungle$Consent;->OPTED_OUT:Lcom/vungle/warren/Vungle$Consent;");
        if (!DexBridge.isSDKEnabled("com.vungle")) {
            // Same as the OPTED_IN helper: when disabled, DexBridge's generated object for the
            // Consent type is returned instead of the constant.
            return (Vungle.Consent) DexBridge.generateEmptyObject("Lcom/vungle/warren/Vungle$Consent;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.vungle",
                "Lcom/vungle/warren/Vungle$Consent;->OPTED_OUT:Lcom/vungle/warren/Vungle$Consent;");
        Vungle.Consent consent = Vungle.Consent.OPTED_OUT;
        instance.stopMeasure("Lcom/vungle/warren/Vungle$Consent;->OPTED_OUT:Lcom/vungle/warren/Vungle$Consent;");
        return consent;
    }
}
