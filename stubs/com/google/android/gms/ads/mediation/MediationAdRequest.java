// Stand-in for the AdMob mediation host's MediationAdRequest: the request the host hands to an
// adapter. The adapters here read nothing from it.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
