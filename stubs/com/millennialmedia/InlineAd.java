// Stand-in for the Millennial Media SDK's inline (banner) ad (an ad service, not rebuilt here):
// made for a non-empty placement in its container, a request with a size reports success at once.
package com.millennialmedia;

import android.text.TextUtils;
import android.view.ViewGroup;

public class InlineAd {
    private static final int ERROR_NO_SIZE = 7;
    private InlineListener mListener;

    private InlineAd() {
    }

    public static InlineAd createInstance(String placementId, ViewGroup adContainer) throws MMException {
        if (TextUtils.isEmpty(placementId) || adContainer == null) {
            throw new MMException("an inline ad needs a placement id and a container");
        }
        return new InlineAd();
    }

    public void setListener(InlineListener listener) {
        mListener = listener;
    }

    /**
     * Unlike the Millennial Media SDK, which fetches an ad over the network and calls back later,
     * this stub answers at once on the calling thread, succeeding whenever a size is set, and
     * never shows an ad.
     */
    public void request(InlineAdMetadata metadata) {
        if (mListener == null) {
            return;
        }
        if (metadata == null || metadata.mAdSize == null) {
            mListener.onRequestFailed(this, new InlineErrorStatus(ERROR_NO_SIZE));
        } else {
            mListener.onRequestSucceeded(this);
        }
    }

    public static class AdSize {
        public static final AdSize BANNER = new AdSize(320, 50);
        public static final AdSize FULL_BANNER = new AdSize(468, 60);
        public static final AdSize LEADERBOARD = new AdSize(728, 90);

        public final int width;
        public final int height;

        public AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static class InlineAdMetadata {
        AdSize mAdSize;

        public InlineAdMetadata setAdSize(AdSize adSize) {
            mAdSize = adSize;
            return this;
        }
    }

    public static class InlineErrorStatus {
        private final int mErrorCode;

        InlineErrorStatus(int errorCode) {
            mErrorCode = errorCode;
        }

        public int getErrorCode() {
            return mErrorCode;
        }
    }

    public interface InlineListener {
        void onRequestSucceeded(InlineAd inlineAd);

        void onRequestFailed(InlineAd inlineAd, InlineErrorStatus errorStatus);

        void onClicked(InlineAd inlineAd);

        void onResize(InlineAd inlineAd, int width, int height);

        void onResized(InlineAd inlineAd, int width, int height, boolean toOriginalSize);

        void onExpanded(InlineAd inlineAd);

        void onCollapsed(InlineAd inlineAd);

        void onAdLeftApplication(InlineAd inlineAd);
    }
}
