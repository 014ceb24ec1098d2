// Stand-in for the Vungle SDK (an ad service, not rebuilt here). init keeps the placements it is
// given, fails without an app id, and registers the SDK's jobs with android-job, as the SDK's own
// init does. A load for a placement init was given fills at once, but an empty placement id is
// never served; playing a loaded ad plays start and end and uses it up.
package com.vungle.warren;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evernote.android.job.JobManager;
import com.vungle.warren.error.VungleException;
import com.vungle.warren.persistence.Persistor;
import com.vungle.warren.tasks.VungleJobCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class Vungle {
    private static final String TAG = "Vungle";

    public enum Consent {
        OPTED_IN,
        OPTED_OUT
    }

    private static volatile boolean sInitialized;
    private static volatile Collection<String> sPlacements = Collections.emptyList();
    private static final Set<String> sLoaded = Collections.synchronizedSet(new HashSet<String>());
    private static JobManager sJobManager;
    private static Consent sConsent;

    private Vungle() {
    }

    public static synchronized void init(Collection<String> placements, String appId, Context context,
                                         InitCallback callback) {
        sPlacements = new ArrayList<>(placements);
        if (TextUtils.isEmpty(appId)) {
            sInitialized = false;
            callback.onError(new VungleException(VungleException.NO_APP_ID));
            return;
        }
        JobManager jobManager = JobManager.create(context);
        if (jobManager != sJobManager) {
            jobManager.addJobCreator(new VungleJobCreator(new Persistor(new File(context.getFilesDir(), "vungle"))));
            sJobManager = jobManager;
        }
        sInitialized = true;
        callback.onSuccess();
    }

    public static boolean isInitialized() {
        return sInitialized;
    }

    /**
     * The placements the last init was given.
     */
    public static Collection<String> getValidPlacements() {
        return sPlacements;
    }

    public static void loadAd(String id, LoadAdCallback callback) {
        if (!sInitialized) {
            callback.onError(id, new VungleException(VungleException.VUNGLE_NOT_INITIALIZED));
        } else if (!sPlacements.contains(id)) {
            callback.onError(id, new VungleException(VungleException.PLACEMENT_NOT_FOUND));
        } else if (TextUtils.isEmpty(id)) {
            callback.onError(id, new VungleException(VungleException.NO_SERVE));
        } else {
            sLoaded.add(id);
            callback.onAdLoad(id);
        }
    }

    public static boolean canPlayAd(String id) {
        return sInitialized && sLoaded.contains(id);
    }

    public static void playAd(String id, AdConfig settings, PlayAdCallback listener) {
        if (!sInitialized || !sLoaded.remove(id)) {
            listener.onError(id, new VungleException(VungleException.NO_AD_LOADED));
            return;
        }
        listener.onAdStart(id);
        listener.onAdEnd(id, true, false);
    }

    public static void updateConsentStatus(Consent consent) {
        Log.d(TAG, "updateConsentStatus " + consent);
        sConsent = consent;
    }
}
