// Stand-in for the MoPub SDK's banner view (an ad service, not rebuilt here): a real, empty View
// whose load for a non-empty ad unit reports loaded at once; destroy stops all reports.
package com.mopub.mobileads;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    private static final String TAG = "MoPub";
    private String mAdUnitId;
    private BannerAdListener mBannerAdListener;

    public MoPubView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setAutorefreshEnabled(boolean enabled) {
        Log.d(TAG, "autorefresh " + enabled);
    }

    public void setBannerAdListener(BannerAdListener listener) {
        mBannerAdListener = listener;
    }

    public void loadAd() {
        if (mBannerAdListener == null) {
            return;
        }
        if (TextUtils.isEmpty(mAdUnitId)) {
            mBannerAdListener.onBannerFailed(this, MoPubErrorCode.NETWORK_NO_FILL);
        } else {
            mBannerAdListener.onBannerLoaded(this);
        }
    }

    public void destroy() {
        Log.d(TAG, "destroy banner " + mAdUnitId);
        mBannerAdListener = null;
        removeAllViews();
    }

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }
}
