/*
 * Bridges AdMob rewarded-video mediation to MoPub's rewarded videos for one ad unit per adapter,
 * and reports MoPub's events back to AdMob. The initialize call reads the ad unit from the server
 * parameters and starts the MoPub SDK. It also builds a listener that turns MoPub events into
 * AdMob listener calls, and files that listener in a static per-unit map that a single dispatching
 * listener reads. The loadAd and showVideo calls act on that ad unit and need initialize to have
 * run first. Lifecycle calls go to MoPub using the latest Activity context.
 */
package com.privotec.publishingsdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.OnContextChangedListener;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdAdapter;
import com.google.android.gms.ads.reward.mediation.MediationRewardedVideoAdListener;
import com.mopub.common.MediationSettings;
import com.mopub.common.MoPub;
import com.mopub.common.MoPubReward;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.services.ConsentInstructor;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TTAdapterMoPubRewardedAds implements MediationRewardedVideoAdAdapter,
                                                    OnContextChangedListener {
    private static final String TAG = TTAdapterMoPubRewardedAds.class.getSimpleName();
    private Context mContext;
    /**
     * Set once by the first initialize call and never reset, not even by onDestroy.
     */
    private boolean initialized;
    private MediationRewardedVideoAdListener mMediationRewardedVideoAdListener;
    /**
     * Always this adapter once initialized; it is the adapter handed back in every AdMob listener
     * call.
     */
    private MediationRewardedVideoAdAdapter mMediationRewardedVideoAdAdapter;
    private String mAdUnit;
    /**
     * Kept so onDestroy can remove exactly this entry with the two-argument remove.
     */
    private MoPubRewardedVideoListener mRewardedVideoListener;

    /**
     * MoPub takes one rewarded video listener for all ad units. Each adapter's listener is kept
     * here under its ad unit, and the one registered below hands every event to the listener of
     * the event's ad unit.
     */
    private static final Map<String, MoPubRewardedVideoListener> sListenersByAdUnit =
            Collections.synchronizedMap(new HashMap<String, MoPubRewardedVideoListener>());
    private static final MoPubRewardedVideoListener sDispatchingListener = new MoPubRewardedVideoListener() {
        @Override
        public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
            // Events for an ad unit with no entry, because it was never initialized here or was
            // removed in onDestroy, are dropped.
            MoPubRewardedVideoListener listener = sListenersByAdUnit.get(adUnitId);
            if (listener != null) {
                listener.onRewardedVideoLoadSuccess(adUnitId);
            }
        }

        @Override
        public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            MoPubRewardedVideoListener listener = sListenersByAdUnit.get(adUnitId);
            if (listener != null) {
                listener.onRewardedVideoLoadFailure(adUnitId, errorCode);
            }
        }

        @Override
        public void onRewardedVideoStarted(@NonNull String adUnitId) {
            MoPubRewardedVideoListener listener = sListenersByAdUnit.get(adUnitId);
            if (listener != null) {
                listener.onRewardedVideoStarted(adUnitId);
            }
        }

        @Override
        public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
            MoPubRewardedVideoListener listener = sListenersByAdUnit.get(adUnitId);
            if (listener != null) {
                listener.onRewardedVideoPlaybackError(adUnitId, errorCode);
            }
        }

        @Override
        public void onRewardedVideoClicked(@NonNull String adUnitId) {
            MoPubRewardedVideoListener listener = sListenersByAdUnit.get(adUnitId);
            if (listener != null) {
                listener.onRewardedVideoClicked(adUnitId);
            }
        }

        @Override
        public void onRewardedVideoClosed(@NonNull String adUnitId) {
            MoPubRewardedVideoListener listener = sListenersByAdUnit.get(adUnitId);
            if (listener != null) {
                listener.onRewardedVideoClosed(adUnitId);
            }
        }

        @Override
        public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
            // One completion can name several units, and each registered unit gets the whole set.
            // With units A and B in the set but only A registered, A's listener runs once and B is
            // skipped.
            for (String adUnitId : adUnitIds) {
                MoPubRewardedVideoListener listener = sListenersByAdUnit.get(adUnitId);
                if (listener != null) {
                    listener.onRewardedVideoCompleted(adUnitIds, reward);
                }
            }
        }
    };

    @Override
    public void initialize(Context context, MediationAdRequest mediationAdRequest, String userId,
                           MediationRewardedVideoAdListener mediationRewardedVideoAdListener,
                           Bundle serverParameters, Bundle networkExtras) {
        Log.d(TAG, "initialize");

        // A repeat call skips all setup, so the listener, context and ad unit from the first call
        // stay in effect and only the success report below runs again.
        if (!initialized) {
            // Turns each MoPub event for this ad unit into the matching AdMob listener call,
            // always passing this adapter.
            MoPubRewardedVideoListener rewardedVideoListener = new MoPubRewardedVideoListener() {

                @Override
                public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
                    Log.d(TAG, "onRewardedVideoLoadSuccess");
                    mMediationRewardedVideoAdListener.onAdLoaded(mMediationRewardedVideoAdAdapter);
                }

                @Override
                public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                    Log.e(TAG, "onRewardedVideoLoadFailure "+errorCode.toString());
                    // The int passed as the AdMob error code is the hash code of MoPub's error
                    // enum value.
                    mMediationRewardedVideoAdListener.onAdFailedToLoad(mMediationRewardedVideoAdAdapter, errorCode.hashCode());
                }

                @Override
                public void onRewardedVideoStarted(@NonNull String adUnitId) {
                    Log.d(TAG, "onRewardedVideoStarted");
                    mMediationRewardedVideoAdListener.onAdOpened(mMediationRewardedVideoAdAdapter);
                }

                @Override
                public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
                    Log.e(TAG, "onRewardedVideoPlaybackError "+errorCode.toString());
                    // A playback failure is reported to AdMob through the same load-failure
                    // callback as a failed load.
                    mMediationRewardedVideoAdListener.onAdFailedToLoad(mMediationRewardedVideoAdAdapter, errorCode.hashCode());
                }

                @Override
                public void onRewardedVideoClicked(@NonNull String adUnitId) {
                    Log.d(TAG, "onRewardedVideoClicked");
                    mMediationRewardedVideoAdListener.onAdClicked(mMediationRewardedVideoAdAdapter);
                }

                @Override
                public void onRewardedVideoClosed(@NonNull String adUnitId) {
                    Log.d(TAG, "onRewardedVideoClosed");
                    mMediationRewardedVideoAdListener.onAdClosed(mMediationRewardedVideoAdAdapter);
                }

                @Override
                public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
                    Log.d(TAG, "onRewardedVideoCompleted");
                    String label = reward.getLabel();
                    int amount = reward.getAmount();
                    // MoPub's reward label becomes the AdMob reward type, and its amount is passed
                    // on unchanged.
                    mMediationRewardedVideoAdListener.onRewarded(mMediationRewardedVideoAdAdapter, new MoPubRewardToAdmob(label, amount));
                }
            };

            mContext = context;
            mMediationRewardedVideoAdListener = mediationRewardedVideoAdListener;
            mMediationRewardedVideoAdAdapter = this;

            initialized = true;

            // The ad unit comes from the "parameter" server value and is used both to configure
            // the SDK and as the key for every later load, show and map lookup.
            mAdUnit = serverParameters.getString("parameter");
            SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(mAdUnit).build();
            // The cast requires the context to be an Activity, or initialize throws
            // ClassCastException.
            MoPub.initializeSdk((Activity)mContext, sdkConfiguration, new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                    // When MoPub reports init done, its consent is set from the shared
                    // ConsentInstructor's answer for "mopub-rv". If MoPub returns no personal info
                    // manager, consent is left as it is.
                    PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();
                    ConsentInstructor consentInstructor = ServiceManager.instance().getConsentInstructor();

                    if(personalInfoManager != null) {
                        if(consentInstructor.shouldConsent("mopub-rv")) {
                            personalInfoManager.grantConsent();
                        } else {
                            personalInfoManager.revokeConsent();
                        }
                    }
                }
            });

            // MoPub's one listener hands this adapter the events of its own ad unit only.
            mRewardedVideoListener = rewardedVideoListener;
            sListenersByAdUnit.put(mAdUnit, rewardedVideoListener);
            // Registering the dispatcher again from each adapter is harmless, because it is the
            // same static object each time.
            MoPubRewardedVideos.setRewardedVideoListener(sDispatchingListener);
        }

        // Success is reported right away, without waiting for MoPub's onInitializationFinished
        // callback.
        mMediationRewardedVideoAdListener.onInitializationSucceeded(this);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        // The static map lets go of this adapter's listener, and with it this adapter and its
        // Activity, unless a later adapter of the same ad unit has replaced it.
        sListenersByAdUnit.remove(mAdUnit, mRewardedVideoListener);
        // Uses the current context, which onContextChanged may have replaced, so it must still be
        // an Activity.
        MoPub.onDestroy((Activity)mContext);
    }

    @Override
    public void onPause() {
        Log.d(TAG, "onPause");
        // Like onResume and onDestroy, this casts the latest context to Activity.
        MoPub.onPause((Activity)mContext);
    }

    @Override
    public void onResume() {
        Log.d(TAG, "onResume");
        MoPub.onResume((Activity)mContext);
    }

    @Override
    public void onContextChanged(Context context) {
        Log.d(TAG, "onContextChanged");

        // A null context is ignored, so the previous Activity stays in use for the lifecycle
        // calls.
        if (context != null) {
            mContext = context;
        }
    }

    @Override
    public void loadAd(MediationAdRequest mediationAdRequest, Bundle serverParameters, Bundle networkExtras) {
        Log.d(TAG, "loadAd");

        // If MoPub already holds a video for the unit, AdMob hears about it at once. Otherwise the
        // load result arrives later through the dispatching listener as onAdLoaded or
        // onAdFailedToLoad.
        if (MoPubRewardedVideos.hasRewardedVideo(mAdUnit)) {
            mMediationRewardedVideoAdListener.onAdLoaded(this);
        } else {
            MoPubRewardedVideos.loadRewardedVideo(mAdUnit, new MediationSettings[0]);
        }
    }

    @Override
    public void showVideo() {
        Log.d(TAG, "showVideo");

        if (MoPubRewardedVideos.hasRewardedVideo(mAdUnit)) {
            MoPubRewardedVideos.showRewardedVideo(mAdUnit);
            // onVideoStarted is sent right after the show request. AdMob's onAdOpened comes
            // separately, when MoPub reports onRewardedVideoStarted.
            mMediationRewardedVideoAdListener.onVideoStarted(mMediationRewardedVideoAdAdapter);
        } else {
            // With no video ready, the failure is reported with the hash code of MoPub's
            // MRAID_LOAD_ERROR value.
            mMediationRewardedVideoAdListener.onAdFailedToLoad(this, MoPubErrorCode.MRAID_LOAD_ERROR.hashCode());
        }
    }

    @Override
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Wraps a MoPub reward as an AdMob RewardItem. The values are fixed at construction.
     */
    private class MoPubRewardToAdmob implements RewardItem
    {
        private final String mType;
        private final int mAmount;

        MoPubRewardToAdmob(String type, int amount) {
            mType = type;
            mAmount = amount;
        }

        @Override
        public int getAmount() {
            return mAmount;
        }

        @Override
        public String getType() {
            return mType;
        }
    }
}
