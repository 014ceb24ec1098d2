/*
 * Turns MoPub rewarded-video callbacks into provider events on an AdsProviderDelegate under the
 * key "mopub-rv", and asks the MoPubBridge for the next video once a show ends. Both load outcomes
 * clear the bridge's request-sent flag and then report ready or not ready. A start sets the
 * wait-for-close flag and reports adWillShow. A close or a playback error clears that flag,
 * reports not ready and closed, then calls requestRv. Completion reports reward or no reward from
 * the reward's success flag, read through a static helper that runs the MoPub call only when
 * SafeDK reports the MoPub SDK enabled, and times it.
 */
package com.privotec.rewardedads.providers.mopub;

import android.support.annotation.NonNull;
import android.util.Log;

import com.mopub.common.MoPubReward;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideoListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;
import com.privotec.publishingsdk.rewardedads.ProvidersDelegate;

import java.util.Set;

public class MoPubDelegate extends ProvidersDelegate implements MoPubRewardedVideoListener {

    /**
     * Bridge used in two ways: its request-sent flag is cleared on every load result, and
     * requestRv starts the next load after each close or playback error.
     */
    private final MoPubBridge mBridge;
    private static final String TAG = MoPubDelegate.class.getSimpleName();
    /**
     * Only onRewardedVideoStarted sets this; the constructor, the close callback and the
     * playback-error callback set it false.
     */
    private boolean mWaitingForClose;

    /**
     * This is true from video start until the close callback or a playback error.
     */
    public boolean isWaitingForClose()
    {
        return mWaitingForClose;
    }

    /**
     * The delegate and enabled fields are inherited; the provider key is registered last, after
     * the delegate it is registered with has been stored.
     */
    public MoPubDelegate(AdsProviderDelegate delegate, MoPubBridge bridge) {
        this.mBridge = bridge;
        this.mDelegate = delegate;
        this.mEnabled = true;
        this.mWaitingForClose = false;
        mDelegate.registerProvider("mopub-rv");
    }

    @Override
    public void onRewardedVideoLoadSuccess(@NonNull String adUnitId) {
        Log.v(TAG, "onRewardedVideoLoadSuccess");
        // Success and failure clear the flag in the same way, so a finished load leaves the bridge
        // in one state whatever its outcome.
        mBridge.setRequestSent(false);
        mDelegate.adIsReady("mopub-rv");
    }

    @Override
    public void onRewardedVideoLoadFailure(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        Log.v(TAG, "onRewardedVideoLoadFailure: "
                + safedk_MoPubErrorCode_toString_986d9dda29ed1b0ce68cfee0461ead11(errorCode));
        mBridge.setRequestSent(false);
        mDelegate.adIsNotReady("mopub-rv");
    }

    @Override
    public void onRewardedVideoStarted(@NonNull String adUnitId) {
        // This is set before adWillShow is reported and cleared in onRewardedVideoClosed or on a
        // playback error.
        mWaitingForClose = true;
        Log.v(TAG, "onRewardedVideoStarted");
        mDelegate.adWillShow("mopub-rv");
    }

    @Override
    public void onRewardedVideoPlaybackError(@NonNull String adUnitId, @NonNull MoPubErrorCode errorCode) {
        Log.v(TAG, "onRewardedVideoPlaybackError: "
                + safedk_MoPubErrorCode_toString_986d9dda29ed1b0ce68cfee0461ead11(errorCode));
        // A playback error ends the show flow the same way a close does: no close follows, so the
        // wait for it ends here; then not ready, closed, and a new request.
        mWaitingForClose = false;
        mDelegate.adIsNotReady("mopub-rv");
        mDelegate.adDidClose("mopub-rv");
        mBridge.requestRv();
    }

    @Override
    public void onRewardedVideoClosed(@NonNull String adUnitId) {
        Log.v(TAG, "onRewardedVideoClosed");
        mWaitingForClose = false;
        // Not ready is reported before closed, and requestRv comes last, so the next load is asked
        // for only after both events have gone out.
        mDelegate.adIsNotReady("mopub-rv");
        mDelegate.adDidClose("mopub-rv");
        mBridge.requestRv();
    }

    @Override
    public void onRewardedVideoCompleted(@NonNull Set<String> adUnitIds, @NonNull MoPubReward reward) {
        Log.v(TAG, "onRewardedVideoCompleted: "
                + safedk_MoPubReward_isSuccessful_d76bfaebedc48b07e9a5e386df12e396(reward));
        // The success flag is read twice, once for the log and once here; with the MoPub SDK
        // disabled the helper returns false, so the delegate is told not to reward.
        if (safedk_MoPubReward_isSuccessful_d76bfaebedc48b07e9a5e386df12e396(reward)) {
            mDelegate.adShouldReward("mopub-rv");
        } else {
            mDelegate.adShouldNotReward("mopub-rv");
        }
    }

    @Override
    public void onRewardedVideoClicked(@NonNull String adUnitId) {
        // A click is only logged; no delegate event is sent.
        Log.v(TAG, "onRewardedVideoClicked");
    }

    // SafeDK-instrumented call: returns an empty value when the MoPub SDK is disabled
    public static String safedk_MoPubErrorCode_toString_986d9dda29ed1b0ce68cfee0461ead11(MoPubErrorCode errorCode) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubErrorCode;->toString()Ljava/lang/String;");
        // When SafeDK reports the MoPub SDK disabled, toString is not called and DexBridge's
        // generated empty String is returned, so the log line still builds.
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        // The timing wraps only the toString call, keyed by the same method signature that is
        // logged.
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubErrorCode;->toString()Ljava/lang/String;");
        String s = errorCode.toString();
        instance.stopMeasure("Lcom/mopub/mobileads/MoPubErrorCode;->toString()Ljava/lang/String;");
        return s;
    }

    public static boolean safedk_MoPubReward_isSuccessful_d76bfaebedc48b07e9a5e386df12e396(MoPubReward reward) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/MoPubReward;->isSuccessful()Z");
        // When disabled, the reward object is never touched and the answer is false.
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mopub", "Lcom/mopub/common/MoPubReward;->isSuccessful()Z");
        boolean successful = reward.isSuccessful();
        instance.stopMeasure("Lcom/mopub/common/MoPubReward;->isSuccessful()Z");
        return successful;
    }
}
