// Stand-in for the MoPub SDK's rewarded videos (an ad service, not rebuilt here): a load for a
// non-empty ad unit fills at once; showing a loaded video plays start, reward and close and uses
// it up; every result goes to the one listener set last.
package com.mopub.mobileads;

import android.text.TextUtils;

import com.mopub.common.MediationSettings;
import com.mopub.common.MoPubReward;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class MoPubRewardedVideos {
    private static final String REWARD_LABEL = "coins";
    private static final int REWARD_AMOUNT = 10;
    private static final Set<String> sLoaded = Collections.synchronizedSet(new HashSet<String>());
    private static MoPubRewardedVideoListener sListener;

    private MoPubRewardedVideos() {
    }

    public static void setRewardedVideoListener(MoPubRewardedVideoListener listener) {
        sListener = listener;
    }

    public static void loadRewardedVideo(String adUnitId, MediationSettings... mediationSettings) {
        if (TextUtils.isEmpty(adUnitId)) {
            if (sListener != null) {
                sListener.onRewardedVideoLoadFailure(adUnitId, MoPubErrorCode.NETWORK_NO_FILL);
            }
            return;
        }
        sLoaded.add(adUnitId);
        if (sListener != null) {
            sListener.onRewardedVideoLoadSuccess(adUnitId);
        }
    }

    public static boolean hasRewardedVideo(String adUnitId) {
        return sLoaded.contains(adUnitId);
    }

    public static void showRewardedVideo(String adUnitId) {
        MoPubRewardedVideoListener listener = sListener;
        if (!sLoaded.remove(adUnitId)) {
            if (listener != null) {
                listener.onRewardedVideoPlaybackError(adUnitId, MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
            }
            return;
        }
        if (listener != null) {
            listener.onRewardedVideoStarted(adUnitId);
            listener.onRewardedVideoCompleted(Collections.singleton(adUnitId),
                    new MoPubReward(true, REWARD_LABEL, REWARD_AMOUNT));
            listener.onRewardedVideoClosed(adUnitId);
        }
    }
}
