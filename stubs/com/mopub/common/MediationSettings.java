// Stand-in for the MoPub SDK's MediationSettings: per-network settings passed with a load.
package com.mopub.common;

public interface MediationSettings {
}
