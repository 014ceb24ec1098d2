/*
 * Robolectric tests of the bridge between MoPub rewarded videos and the rewarded-ads
 * AdsProviderDelegate. They cover loading, showing, rewarding and reloading, failed loads with an
 * empty ad unit, and the listener's waiting-for-close flag. They also cover what happens when
 * SafeDK deactivates com.mopub. The Recorder proxied as the delegate holds the callback order each
 * test checks, and the SafeDK settings are reset after each test.
 */
package com.privotec.rewardedads.providers.mopub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubRewardedVideos;
import com.privotec.publishingsdk.rewardedads.AdsProviderDelegate;
import com.safedk.android.SafeDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import testsupport.Recorder;

@RunWith(RobolectricTestRunner.class)
public class MoPubBridgeTest {
    private final Recorder delegate = new Recorder();

    @After
    public void enableAllSdks() {
        SafeDK.getInstance().setSettings(new JSONObject());
    }

    @Test
    public void rewardedVideoIsLoadedShownRewardedAndRequestedAgain() {
        // Construction registers the provider, and each requestRv reports adIsReady. After the
        // show closes, the bridge reports adIsReady again, so a new ad was loaded.
        MoPubBridge bridge = new MoPubBridge(delegate.as(AdsProviderDelegate.class), "rv-bridge");
        bridge.requestRv();
        bridge.requestRv();
        MoPubRewardedVideos.showRewardedVideo("rv-bridge");

        assertEquals(Arrays.asList("registerProvider", "adIsReady", "adIsReady", "adWillShow", "adShouldReward",
                "adIsNotReady", "adDidClose", "adIsReady"), delegate.calls());
        // The reward's first argument names the provider as mopub-rv.
        assertEquals("mopub-rv", delegate.lastArgs.get("adShouldReward")[0]);
    }

    @Test
    public void failedLoadsAndPlaybackErrorsReportNotReady() {
        // With an empty ad unit every load reports adIsNotReady, yet showing still gives
        // adDidClose.
        MoPubBridge bridge = new MoPubBridge(delegate.as(AdsProviderDelegate.class), "");
        bridge.requestRv();
        bridge.requestRv();
        MoPubRewardedVideos.showRewardedVideo("");

        assertEquals(Arrays.asList("registerProvider", "adIsNotReady", "adIsNotReady",
                "adIsNotReady", "adDidClose", "adIsNotReady"), delegate.calls());
    }

    @Test
    public void waitingForCloseLastsFromStartToCloseOrPlaybackError() {
        // The listener is built directly so its flag can be tested without a real show.
        MoPubDelegate listener = new MoPubDelegate(delegate.as(AdsProviderDelegate.class), new MoPubBridge(delegate.as(AdsProviderDelegate.class), ""));
        listener.onRewardedVideoStarted("rv");
        assertTrue(listener.isWaitingForClose());
        listener.onRewardedVideoClosed("rv");
        assertFalse(listener.isWaitingForClose());
        listener.onRewardedVideoStarted("rv");
        listener.onRewardedVideoPlaybackError("rv", MoPubErrorCode.VIDEO_PLAYBACK_ERROR);
        assertFalse(listener.isWaitingForClose());
    }

    @Test
    public void deactivatedMoPubRewardsNothingAndNamesNoError() throws Exception {
        // With com.mopub deactivated, the show gives adShouldNotReward and the wrapped
        // MoPubErrorCode toString returns an empty string.
        SafeDK.getInstance().setSettings(new JSONObject("{\"deactivatedToggles\": [\"com.mopub\"]}"));
        MoPubBridge bridge = new MoPubBridge(delegate.as(AdsProviderDelegate.class), "rv-deactivated");
        bridge.requestRv();
        MoPubRewardedVideos.showRewardedVideo("rv-deactivated");

        assertTrue(delegate.calls().contains("adShouldNotReward"));
        assertEquals("", MoPubDelegate.safedk_MoPubErrorCode_toString_986d9dda29ed1b0ce68cfee0461ead11(MoPubErrorCode.NETWORK_NO_FILL));
    }
}
