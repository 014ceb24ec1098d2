/*
 * Puts MoPub banner ads behind the AdsProviders interface. The constructor registers a lifecycle
 * hook that destroys the banner, starts the MoPub SDK and applies consent once it finishes, and
 * builds one MoPubView. That view has autorefresh off and a listener that turns load, failure and
 * tap events into calls on the delegate. createAdView stores that delegate, wraps the banner in a
 * container and fixes the reported size; requestAd then triggers each load. Every MoPub call goes
 * through a static wrapper that logs, returns a default when DexBridge reports "com.mopub"
 * disabled, and otherwise times the real call with StartTimeStats.
 */
package com.privotec.publishingsdk.adsproviders.mopub;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.ConsentStatus;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.privotec.publishingsdk.core.AppLifeCycleDelegate;
import com.privotec.publishingsdk.core.ServiceManager;
import com.privotec.publishingsdk.core.utils.Utils;
import com.privotec.publishingsdk.services.AdsProviders;
import com.privotec.publishingsdk.services.AdsProvidersDelegate;
import com.privotec.publishingsdk.services.ConsentInstructor;

public class MoPubAdsProviders implements AdsProviders {

    final private static String TAG = MoPubAdsProviders.class.getSimpleName();

	/**
	 * Receives requestCompleted, requestFailed and bannerTapped; it is assigned only in
	 * createAdView, and the banner listener and requestAd's failure thread read it when they fire.
	 */
	private AdsProvidersDelegate mDelegate;
	private final Activity mActivity;
	/**
	 * The key given to the constructor feeds the SdkConfiguration built there; setAdKey later
	 * replaces it.
	 */
	private String mAdKey;
	/**
	 * Passed to Utils.calculateBannerSize in createAdView to choose the banner dimensions.
	 */
	final private String mOrientation;

	/**
	 * Width and height keep Java's default of 0 until createAdView runs the size switch.
	 */
	private int mWidth;
	private int mHeight;

    /**
     * The single banner view for this provider; the constructor creates it and nothing in this
     * class reassigns or clears it.
     */
    private MoPubView mMoPubView;

    public MoPubAdsProviders(final Activity activity, String adKey, String orientation) {

        // The onDestroy callback reads mMoPubView when it runs, not when it is registered, so
        // registering it before the view is built still destroys the banner created below.
        ServiceManager.instance().getAppLifeCycleMgr().register(new AppLifeCycleDelegate() {
            @Override
            public void onDestroy(){
                if (mMoPubView != null){
                    safedk_MoPubView_destroy_2a5dab8cd0982c4f2ebf918b0ef5847f(mMoPubView);
                }
            }
        });

		mActivity = activity;
		mOrientation = orientation;
		mAdKey = adKey;

		// When the SDK is disabled the builder wrapper returns null and the build wrapper returns
		// null without calling build, so sdkConfiguration is null and initializeSdk below also
		// returns early.
		SdkConfiguration sdkConfiguration = safedk_SdkConfiguration$Builder_build_66eb735e1243d4728d6b6747fb60ca83(safedk_SdkConfiguration$Builder_init_587cdd328aef228e2da8abf215990025(mAdKey));
        // Consent is applied only after initialization finishes. Unlike setConsent, this path
        // grants consent even when the status is already EXPLICIT_YES.
        safedk_MoPub_initializeSdk_4623687f29d67ce003373aa2b4c114ca(activity, sdkConfiguration, new SdkInitializationListener() {
            @Override
            public void onInitializationFinished() {
                PersonalInfoManager personalInfoManager = safedk_MoPub_getPersonalInformationManager_8e1ec155c872d802c9f4a3644d6ec5a0();
                ConsentInstructor consentInstructor = ServiceManager.instance().getConsentInstructor();

                // The manager wrapper returns null when the SDK is disabled, so consent is then
                // neither granted nor revoked.
                if (personalInfoManager != null) {
                    if (consentInstructor.shouldConsent("mopub")) {
                        safedk_PersonalInfoManager_grantConsent_feac89b38c3924af202deeefdc93e507(personalInfoManager);
                    } else {
                        safedk_PersonalInfoManager_revokeConsent_5d8f1913dcac60c8953ff00934c754e7(personalInfoManager);
                    }
                }
            }
        });

        // The view is constructed directly rather than through a wrapper, so it exists even when
        // the SDK is disabled; the setters below then become no-ops.
        mMoPubView = new MoPubView(activity);
        // MATCH_PARENT in both directions makes the banner fill the RelativeLayout that
        // createAdView wraps it in.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        );
        safedk_MoPubView_setLayoutParams_980bdf699426d0bd39c1eae6600c2be5(mMoPubView, lp);
        safedk_MoPubView_setAdUnitId_c713b8f470902204dc8aecf4fb97e2f7(mMoPubView, adKey);
        // With autorefresh off, a new banner loads only when requestAd calls loadAd.
        safedk_MoPubView_setAutorefreshEnabled_9ad42e46908bfce22890973b36d7008c(mMoPubView, false);
        // Maps MoPub banner events to delegate calls: loaded becomes requestCompleted, failed
        // becomes requestFailed (the error code is only logged by name), clicked becomes
        // bannerTapped.
        safedk_MoPubView_setBannerAdListener_73585919101ead82001120f665abe39e(mMoPubView, new MoPubView.BannerAdListener() {
            @Override
            public void onBannerLoaded(MoPubView banner) {
                Log.v(TAG, "onBannerLoaded");
                mDelegate.requestCompleted();
            }

            @Override
            public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
                Log.v(TAG, "onBannerFailed");
                mDelegate.requestFailed();
            }

            @Override
            public void onBannerClicked(MoPubView banner) {
                Log.v(TAG, "onBannerClicked");
                mDelegate.bannerTapped();
            }

            // Expand and collapse events are ignored and produce no delegate call.
            @Override
            public void onBannerExpanded(MoPubView banner) {}

            @Override
            public void onBannerCollapsed(MoPubView banner) {}
        });
    }

	/**
	 * Reports the width chosen by the last createAdView call.
	 */
	@Override
	public int getWidth() {
		return mWidth;
	}

	@Override
	public int getHeight() {
		return mHeight;
	}

	@Override
	public void requestAd() {
    	// The failure is reported from a new thread, so requestFailed runs off the caller's thread
    	// and may run after requestAd has returned. No load is attempted then, so the failure is
    	// reported once.
    	if (!Utils.isNetworkAvailable(mActivity)){
			new Thread(new Runnable() {
				@Override
				public void run() {
					mDelegate.requestFailed();
				}
			}).start();
			return;
		}

		// mMoPubView is assigned in the constructor and never cleared in this class.
		if (mMoPubView != null){
            // The outcome arrives later through the banner listener's onBannerLoaded or
            // onBannerFailed. If the SDK is disabled the wrapper returns without loading, so no
            // callback follows.
            safedk_MoPubView_loadAd_1558504dae3c99fc7d600d5e892a5a72(mMoPubView);
        }
	}

	@Override
	public void setAdKey(String adKey, String placementId) {
		mAdKey = adKey;
		safedk_MoPubView_setAdUnitId_c713b8f470902204dc8aecf4fb97e2f7(mMoPubView, adKey);
	}

	@Override
	public View createAdView(AdsProvidersDelegate delegate) {
		mDelegate = delegate;

		RelativeLayout relativeLayout = new RelativeLayout(mActivity);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT
		);
		relativeLayout.setLayoutParams(lp);

		// Always true here, because the constructor assigns the view and nothing clears it.
		if (mMoPubView != null){
            relativeLayout.addView(mMoPubView);
        }

		// Maps the size class to fixed dimensions. For example, BannerSizeMedium gives 480 by 60,
		// BannerSizeLarge gives 720 by 90, and any other result gives 320 by 50.
		switch (Utils.calculateBannerSize(mActivity, mOrientation)){

			case BannerSizeMedium:
				mWidth = 480;
				mHeight = 60;
				break;

			case BannerSizeLarge:
                mWidth = 720;
                mHeight = 90;
                break;

			default:
				mWidth = 320;
				mHeight = 50;
				break;
		}

		return relativeLayout;
	}

	/**
	 * Static, so it can apply consent without an instance; the activity argument is not read. When
	 * shouldConsent("mopub") is false consent is revoked. When it is true, consent is granted
	 * unless the current status already equals EXPLICIT_YES.
	 */
	public static void setConsent(Activity activity) {

		PersonalInfoManager personalInfoManager = safedk_MoPub_getPersonalInformationManager_8e1ec155c872d802c9f4a3644d6ec5a0();
		ConsentInstructor consentInstructor = ServiceManager.instance().getConsentInstructor();

		// Null whenever the SDK is disabled, so the call then has no effect.
		if (personalInfoManager != null) {
			if (consentInstructor.shouldConsent("mopub")) {
				// Grant only when consent is not already explicitly given
				if (!safedk_ConsentStatus_equals_dac9a56af76207d7798ba09eb1460160(safedk_PersonalInfoManager_getPersonalInfoConsentStatus_a6346a10f0124d469c85f69ec16fcb82(personalInfoManager), safedk_getSField_ConsentStatus_EXPLICIT_YES_ce6e6a25e0ad8b64b0135214442635e4())) {
					safedk_PersonalInfoManager_grantConsent_feac89b38c3924af202deeefdc93e507(personalInfoManager);
				}
			} else {
				safedk_PersonalInfoManager_revokeConsent_5d8f1913dcac60c8953ff00934c754e7(personalInfoManager);
			}
		}
	}

    /**
     * Returns false when the SDK is disabled, which makes setConsent treat the status as not yet
     * granted, though the grant wrapper then does nothing either.
     */
    public static boolean safedk_ConsentStatus_equals_dac9a56af76207d7798ba09eb1460160(ConsentStatus consentStatus, Object object) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/privacy/ConsentStatus;->equals(Ljava/lang/Object;)Z");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return false;
        }
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/common/privacy/ConsentStatus;->equals(Ljava/lang/Object;)Z");
        boolean equals = consentStatus.equals(object);
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/common/privacy/ConsentStatus;->equals(Ljava/lang/Object;)Z");
        return equals;
	}

    /**
     * Skips the load when the SDK is disabled. Otherwise it times the call between startMeasure
     * and stopMeasure under "com.mopub".
     */
    public static void safedk_MoPubView_loadAd_1558504dae3c99fc7d600d5e892a5a72(MoPubView moPubView) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->loadAd()V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->loadAd()V");
        moPubView.loadAd();
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/mobileads/MoPubView;->loadAd()V");
	}

    /**
     * Private because only the lifecycle onDestroy hook calls it; a disabled SDK leaves the view
     * undestroyed.
     */
    private static void safedk_MoPubView_destroy_2a5dab8cd0982c4f2ebf918b0ef5847f(MoPubView moPubView) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->destroy()V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->destroy()V");
        moPubView.destroy();
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/mobileads/MoPubView;->destroy()V");
	}

    /**
     * Used by both the constructor and setAdKey; a disabled SDK leaves the ad unit unset.
     */
    public static void safedk_MoPubView_setAdUnitId_c713b8f470902204dc8aecf4fb97e2f7(MoPubView moPubView, String adUnitId) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->setAdUnitId(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->setAdUnitId(Ljava/lang/String;)V");
        moPubView.setAdUnitId(adUnitId);
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/mobileads/MoPubView;->setAdUnitId(Ljava/lang/String;)V");
	}

    /**
     * Does nothing when the SDK is disabled, so the view keeps its own default refresh setting.
     */
    public static void safedk_MoPubView_setAutorefreshEnabled_9ad42e46908bfce22890973b36d7008c(MoPubView moPubView, boolean enabled) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->setAutorefreshEnabled(Z)V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->setAutorefreshEnabled(Z)V");
        moPubView.setAutorefreshEnabled(enabled);
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/mobileads/MoPubView;->setAutorefreshEnabled(Z)V");
	}

    /**
     * Does nothing when the SDK is disabled; the banner events then never reach the delegate.
     */
    public static void safedk_MoPubView_setBannerAdListener_73585919101ead82001120f665abe39e(MoPubView moPubView, MoPubView.BannerAdListener bannerAdListener) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->setBannerAdListener(Lcom/mopub/mobileads/MoPubView$BannerAdListener;)V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->setBannerAdListener(Lcom/mopub/mobileads/MoPubView$BannerAdListener;)V");
        moPubView.setBannerAdListener(bannerAdListener);
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/mobileads/MoPubView;->setBannerAdListener(Lcom/mopub/mobileads/MoPubView$BannerAdListener;)V");
	}

    /**
     * Does nothing when the SDK is disabled, so the view keeps no explicit layout params until it
     * is added to a container.
     */
    public static void safedk_MoPubView_setLayoutParams_980bdf699426d0bd39c1eae6600c2be5(MoPubView moPubView, ViewGroup.LayoutParams layoutParams) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/mobileads/MoPubView;->setLayoutParams(Landroid/view/ViewGroup$LayoutParams;)V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/mobileads/MoPubView;->setLayoutParams(Landroid/view/ViewGroup$LayoutParams;)V");
        moPubView.setLayoutParams(layoutParams);
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/mobileads/MoPubView;->setLayoutParams(Landroid/view/ViewGroup$LayoutParams;)V");
	}

    /**
     * Returns null when the SDK is disabled, and both consent paths check for that null before
     * doing anything.
     */
    public static PersonalInfoManager safedk_MoPub_getPersonalInformationManager_8e1ec155c872d802c9f4a3644d6ec5a0() {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/MoPub;->getPersonalInformationManager()Lcom/mopub/common/privacy/PersonalInfoManager;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/common/MoPub;->getPersonalInformationManager()Lcom/mopub/common/privacy/PersonalInfoManager;");
        PersonalInfoManager personalInformationManager = MoPub.getPersonalInformationManager();
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/common/MoPub;->getPersonalInformationManager()Lcom/mopub/common/privacy/PersonalInfoManager;");
        return personalInformationManager;
	}

    /**
     * When the SDK is disabled the listener is never passed on, so the consent step in its
     * callback never runs.
     */
    public static void safedk_MoPub_initializeSdk_4623687f29d67ce003373aa2b4c114ca(Context context, SdkConfiguration sdkConfiguration, SdkInitializationListener sdkInitializationListener) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/MoPub;->initializeSdk(Landroid/content/Context;Lcom/mopub/common/SdkConfiguration;Lcom/mopub/common/SdkInitializationListener;)V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/common/MoPub;->initializeSdk(Landroid/content/Context;Lcom/mopub/common/SdkConfiguration;Lcom/mopub/common/SdkInitializationListener;)V");
        MoPub.initializeSdk(context, sdkConfiguration, sdkInitializationListener);
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/common/MoPub;->initializeSdk(Landroid/content/Context;Lcom/mopub/common/SdkConfiguration;Lcom/mopub/common/SdkInitializationListener;)V");
	}

    /**
     * When the SDK is disabled it returns the object from DexBridge.generateEmptyObject instead of
     * reading the manager. That result goes only to the equals wrapper, which returns false in the
     * same case.
     */
    public static ConsentStatus safedk_PersonalInfoManager_getPersonalInfoConsentStatus_a6346a10f0124d469c85f69ec16fcb82(PersonalInfoManager personalInfoManager) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/privacy/PersonalInfoManager;->getPersonalInfoConsentStatus()Lcom/mopub/common/privacy/ConsentStatus;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return (ConsentStatus) DexBridge.generateEmptyObject("Lcom/mopub/common/privacy/ConsentStatus;");
        }
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/common/privacy/PersonalInfoManager;->getPersonalInfoConsentStatus()Lcom/mopub/common/privacy/ConsentStatus;");
        ConsentStatus personalInfoConsentStatus = personalInfoManager.getPersonalInfoConsentStatus();
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/common/privacy/PersonalInfoManager;->getPersonalInfoConsentStatus()Lcom/mopub/common/privacy/ConsentStatus;");
        return personalInfoConsentStatus;
	}

	/**
	 * Does nothing when the SDK is disabled; it is called both from initialization and from
	 * setConsent.
	 */
	public static void safedk_PersonalInfoManager_grantConsent_feac89b38c3924af202deeefdc93e507(PersonalInfoManager personalInfoManager) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/privacy/PersonalInfoManager;->grantConsent()V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/common/privacy/PersonalInfoManager;->grantConsent()V");
        personalInfoManager.grantConsent();
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/common/privacy/PersonalInfoManager;->grantConsent()V");
	}

	/**
	 * Does nothing when the SDK is disabled; it is called both from initialization and from
	 * setConsent.
	 */
	public static void safedk_PersonalInfoManager_revokeConsent_5d8f1913dcac60c8953ff00934c754e7(PersonalInfoManager personalInfoManager) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/privacy/PersonalInfoManager;->revokeConsent()V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return;
        }
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/common/privacy/PersonalInfoManager;->revokeConsent()V");
        personalInfoManager.revokeConsent();
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/common/privacy/PersonalInfoManager;->revokeConsent()V");
	}

    /**
     * Returns null without calling build when the SDK is disabled, so a null builder from the init
     * wrapper is never dereferenced.
     */
    public static SdkConfiguration safedk_SdkConfiguration$Builder_build_66eb735e1243d4728d6b6747fb60ca83(SdkConfiguration.Builder builder) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/SdkConfiguration$Builder;->build()Lcom/mopub/common/SdkConfiguration;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/common/SdkConfiguration$Builder;->build()Lcom/mopub/common/SdkConfiguration;");
        SdkConfiguration build = builder.build();
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/common/SdkConfiguration$Builder;->build()Lcom/mopub/common/SdkConfiguration;");
        return build;
	}

    /**
     * Returns null instead of a builder when the SDK is disabled; the build wrapper's same check
     * keeps that null from being used.
     */
    public static SdkConfiguration.Builder safedk_SdkConfiguration$Builder_init_587cdd328aef228e2da8abf215990025(String adUnitId) {
        Logger.d("MoPub|SafeDK: Call> Lcom/mopub/common/SdkConfiguration$Builder;-><init>(Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return null;
        }
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/common/SdkConfiguration$Builder;-><init>(Ljava/lang/String;)V");
        SdkConfiguration.Builder builder = new SdkConfiguration.Builder(adUnitId);
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/common/SdkConfiguration$Builder;-><init>(Ljava/lang/String;)V");
        return builder;
	}

    /**
     * Reads the EXPLICIT_YES constant through the same gate and timing as the method wrappers.
     * When the SDK is disabled it returns the object from DexBridge.generateEmptyObject instead.
     */
    public static ConsentStatus safedk_getSField_ConsentStatus_EXPLICIT_YES_ce6e6a25e0ad8b64b0135214442635e4() {
        Logger.d("MoPub|SafeDK: SField> Lcom/mopub/common/privacy/ConsentStatus;->EXPLICIT_YES:Lcom/mopub/common/privacy/ConsentStatus;");
        if (!DexBridge.isSDKEnabled("com.mopub")) {
            return (ConsentStatus) DexBridge.generateEmptyObject("Lcom/mopub/common/privacy/ConsentStatus;");
        }
        StartTimeStats.getInstance().startMeasure("com.mopub", "Lcom/mopub/common/privacy/ConsentStatus;->EXPLICIT_YES:Lcom/mopub/common/privacy/ConsentStatus;");
        ConsentStatus consentStatus = ConsentStatus.EXPLICIT_YES;
        StartTimeStats.getInstance().stopMeasure("Lcom/mopub/common/privacy/ConsentStatus;->EXPLICIT_YES:Lcom/mopub/common/privacy/ConsentStatus;");
        return consentStatus;
	}
}
