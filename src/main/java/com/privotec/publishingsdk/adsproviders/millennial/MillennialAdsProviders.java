/*
 * Adapts the Millennial Media inline-ad SDK to the publishing SDK's AdsProviders contract. The
 * constructor splits the ad key into a site id and a placement id. If the SDK is not yet
 * initialized, it posts setup (app info with COPPA and site id, plus consent flags) to the UI
 * thread and blocks until that work reports it has run. createAdView picks an ad size from the
 * banner size category, wraps an InlineAd in a RelativeLayout and forwards request results and
 * clicks to the delegate. requestAd and the size getters depend on that call having run first.
 */
package com.privotec.publishingsdk.adsproviders.millennial;

import android.app.Activity;
import android.app.Application;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.millennialmedia.AppInfo;
import com.millennialmedia.InlineAd;
import com.millennialmedia.MMException;
import com.millennialmedia.MMLog;
import com.millennialmedia.MMSDK;
import com.privotec.publishingsdk.core.GlobalData;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.Utils;
import com.privotec.publishingsdk.services.AdsProviders;
import com.privotec.publishingsdk.services.AdsProvidersDelegate;
import com.privotec.publishingsdk.services.ConsentInstructor;

public class MillennialAdsProviders implements AdsProviders
{
    private static final String TAG = MillennialAdsProviders.class.getSimpleName();

    private final Activity mActivity;
    private String mAdKey;
    /**
     * Set only when the key splits on ';' into exactly two parts: "abc;def" gives site "abc" and
     * placement "def", while "a;b;c" leaves both null.
     */
    private String mSiteId;
    private String mPlacementId;
    private final String mOrientation;

    private InlineAd mAdView;
    /**
     * Null until createAdView picks a size, and getWidth, getHeight and requestAd read it
     * directly, so createAdView must run before them.
     */
    private InlineAd.AdSize mSize;
    /**
     * Set under the lock when the UI-thread initialization has run, whether it succeeded or not.
     */
    private boolean mInitializationDone;

    public MillennialAdsProviders(Activity activity, String adKey, String orientation)
    {
        MMLog.setLogLevel(Log.VERBOSE);
        mAdKey = adKey;
        // adKey format key-site-id;key-placement-id
        if ((null != mAdKey) && (mAdKey.contains(";")))
        {
            String[] kvp = mAdKey.split(";");
            if (kvp.length == 2)
            {
                mSiteId = kvp[0];
                mPlacementId = kvp[1];
            }
        }
        mActivity = activity;
        mOrientation = orientation;
        // Only an instance created while the SDK is uninitialized runs setup and waits; later
        // instances skip both.
        if (!MMSDK.isInitialized())
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    // One catch covers the whole setup, so any failure skips the remaining steps,
                    // yet the done flag below is still set so the constructor never waits forever.
                    try
                    {
                        final Application application = mActivity.getApplication();
                        // initialize the SDK on the UI thread
                        MMSDK.initialize(application);

                        AppInfo appInfo = new AppInfo();

                        GlobalData globalData = ServiceManager.instance().getGlobalData();
                        GlobalData.AudienceMode audienceMode = globalData.getAudience().getAudienceMode();
                        // COPPA is flagged for both the CHILDREN and MIXED_CHILDREN audience
                        // modes; every other mode sends false.
                        boolean coppaFlagValue =
                            (audienceMode == GlobalData.AudienceMode.CHILDREN || audienceMode == GlobalData.AudienceMode.MIXED_CHILDREN);
                        Log.v(TAG, "coppa flag value set to - " + coppaFlagValue);
                        appInfo.setCoppa(coppaFlagValue);

                        // Null when the key lacked the two-part form, in which case AppInfo is
                        // sent without a site id.
                        if (null != mSiteId)
                        {
                            appInfo.setSiteId(mSiteId);
                        }

                        MMSDK.setAppInfo(appInfo);
                        ConsentInstructor consentInstructor = ServiceManager.instance().getConsentInstructor();
                        MMSDK.setConsentRequired(consentInstructor.isInEU());
                        // Consent data is always written under "mopub", as "1" or "0" depending on
                        // the "aolone" consent decision.
                        if(consentInstructor.shouldConsent("aolone"))
                        {
                            MMSDK.setConsentData("mopub", "1");
                        }
                        else
                        {
                            MMSDK.setConsentData("mopub", "0");

                        }

                    }
                    catch (Exception e) {
                        Log.e(TAG, "MMException " + e.getLocalizedMessage());
                    }
                    // Setting the flag and notifying under the same monitor the constructor waits
                    // on means the signal cannot fall between its flag check and its wait.
                    synchronized (MillennialAdsProviders.this) {
                        mInitializationDone = true;
                        MillennialAdsProviders.this.notify();
                    }

                }
            });

            // Checking the done flag inside the lock skips the wait when the UI thread has already
            // finished before this thread gets here, or when this is the UI thread, failed or not.
            synchronized (this)
            {
                // wait until the initialization on the UI thread notifies us
                try {
                    // Looping on the flag rather than waiting once guards against spurious
                    // wakeups.
                    while (!mInitializationDone)
                    {
                        wait();
                    }
                }
                catch (InterruptedException e) {
                    // An interrupt ends the wait, so the constructor can return before the
                    // UI-thread setup has finished.
                    Log.e(TAG, "MillennialInterstitialsAdsProviders " + e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setAdKey(String adKey, String placementId) {
        // Only mAdKey changes; the site and placement ids parsed in the constructor stay as they
        // are, and placementId is not stored. The new key is therefore used only when no placement
        // id was parsed.
        mAdKey = adKey;
    }

    @Override
    public View createAdView(final AdsProvidersDelegate delegate)
    {
        // Large maps to LEADERBOARD, medium to FULL_BANNER, and every other category to BANNER.
        switch (Utils.calculateBannerSize(mActivity, mOrientation)) {
            case BannerSizeLarge:
                mSize = InlineAd.AdSize.LEADERBOARD;
                break;
            case BannerSizeMedium:
                mSize = InlineAd.AdSize.FULL_BANNER;
                break;
            default:
                mSize = InlineAd.AdSize.BANNER;
                break;
        }

        final RelativeLayout relativeLayout =  new RelativeLayout(mActivity);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        relativeLayout.setLayoutParams(lp);

        try {
            // The parsed placement id wins; a key without ';', such as "12345", is passed whole as
            // the placement id.
            mAdView = InlineAd.createInstance(mPlacementId != null ? mPlacementId : mAdKey, relativeLayout);
        }
        catch (MMException e) {
            Log.e(TAG, "createAdView MMException " + e.getLocalizedMessage());
            e.printStackTrace();
        }

        // When no InlineAd exists, the empty layout is still returned so the caller always gets a
        // View, and requestAd then does nothing.
        if (null == mAdView)
        {
            return relativeLayout;
        }

        // Only success, failure and click reach the delegate; the resize, expand, collapse and
        // leave-application events are just logged.
        mAdView.setListener(new InlineAd.InlineListener()
        {
            @Override
            public void onRequestSucceeded(InlineAd inlineAd)
            {
                Log.d(TAG, "onRequestSucceeded");
                delegate.requestCompleted();
            }

            @Override
            public void onRequestFailed(InlineAd inlineAd, InlineAd.InlineErrorStatus inlineErrorStatus)
            {
                Log.d(TAG, "onRequestFailed error " + inlineErrorStatus.getErrorCode());
                delegate.requestFailed();
            }

            @Override
            public void onClicked(InlineAd inlineAd)
            {
                Log.d(TAG, "onClicked");
                delegate.bannerTapped();
            }

            @Override
            public void onResize(InlineAd inlineAd, int width, int height)
            {
                Log.d(TAG, "onResize");
            }

            @Override
            public void onResized(InlineAd inlineAd, int width, int height, boolean toOriginalSize)
            {
                Log.d(TAG, "onResized");
            }

            @Override
            public void onExpanded(InlineAd inlineAd)
            {
                Log.d(TAG, "onExpanded");
            }

            @Override
            public void onCollapsed(InlineAd inlineAd)
            {
                Log.d(TAG, "onCollapsed");
            }

            @Override
            public void onAdLeftApplication(InlineAd inlineAd)
            {
                Log.d(TAG, "onAdLeftApplication");
            }
        });

        return relativeLayout;
    }

    @Override
    public void requestAd()
    {
        if (null != mAdView)
        {
            // The request asks for the size chosen in the latest createAdView call, so it matches
            // what getWidth and getHeight report.
            InlineAd.InlineAdMetadata inlineAdMetadata = new InlineAd.InlineAdMetadata().setAdSize(mSize);
            mAdView.request(inlineAdMetadata);
        }
    }

    @Override
    public int getWidth()
    {
        return mSize.width;
    }

    @Override
    public int getHeight()
    {
        return mSize.height;
    }

    /**
     * Updates only the consent-required flag from the EU check; the "mopub" consent data set
     * during construction is left unchanged.
     */
    public static void setConsent(Activity activity)
    {
        ConsentInstructor consentInstructor = ServiceManager.instance().getConsentInstructor();
        MMSDK.setConsentRequired(consentInstructor.isInEU());
    }

}
