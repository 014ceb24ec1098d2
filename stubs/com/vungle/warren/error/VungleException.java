// Stand-in for the Vungle SDK's VungleException: its code tells the cause of a failure.
package com.vungle.warren.error;

public class VungleException extends Exception {
    /** init was given no app id. */
    public static final int NO_APP_ID = 1;
    /** The placement is not one init was given. */
    public static final int PLACEMENT_NOT_FOUND = 2;
    /** Nothing is loaded to play. */
    public static final int NO_AD_LOADED = 3;
    /** No ad is served for the placement: loading it again does not help. */
    public static final int NO_SERVE = 8;
    /** The SDK has not been initialized, or its last init failed. */
    public static final int VUNGLE_NOT_INITIALIZED = 9;

    private final int mExceptionCode;

    public VungleException(int exceptionCode) {
        super("Vungle error " + exceptionCode);
        mExceptionCode = exceptionCode;
    }

    public int getExceptionCode() {
        return mExceptionCode;
    }
}
