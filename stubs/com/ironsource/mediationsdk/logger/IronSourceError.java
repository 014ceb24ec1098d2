// Stand-in for the IronSource SDK's IronSourceError: an error code and its description.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    private final int mErrorCode;
    private final String mErrorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return "errorCode:" + mErrorCode + ", errorMessage:" + mErrorMessage;
    }
}
