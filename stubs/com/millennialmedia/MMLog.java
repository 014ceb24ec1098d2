// Stand-in for the Millennial Media SDK's MMLog: the SDK's log level (android.util.Log levels).
package com.millennialmedia;

public final class MMLog {
    private static int sLogLevel = android.util.Log.INFO;

    private MMLog() {
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }
}
