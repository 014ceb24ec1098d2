// Stand-in for the AdMob mediation host's OnContextChangedListener.
package com.google.android.gms.ads.mediation;

import android.content.Context;

public interface OnContextChangedListener {
    void onContextChanged(Context context);
}
