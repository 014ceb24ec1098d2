package com.privotec.publishingsdk.core;

/**
 * The errors the SDK reports to its delegates.
 */
public enum PublishingSDKErrors {
    PSDK_CORE_BASE_ERROR
}
