// Stand-in for the MoPub SDK's MoPubErrorCode.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NETWORK_NO_FILL,
    VIDEO_PLAYBACK_ERROR,
    MRAID_LOAD_ERROR
}
