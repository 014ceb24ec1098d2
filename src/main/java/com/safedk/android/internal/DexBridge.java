package com.safedk.android.internal;

import com.safedk.android.SafeDK;

import org.json.JSONArray;

import java.lang.reflect.Array;

/**
 * What SafeDK's wrappers ask before they call into an SDK, and what they return in its place.
 */
public final class DexBridge {

    private DexBridge() {
    }

    /**
     * False for an SDK package among SafeDK's deactivated toggles.
     */
    public static boolean isSDKEnabled(String sdkPackage) {
        JSONArray deactivated = SafeDK.getInstance().getDeactivatedToggles();
        for (int i = 0; i < deactivated.length(); i++) {
            if (sdkPackage.equals(deactivated.optString(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The value a skipped call returns, by its type descriptor: "" for a String, an empty array for
     * an array, null for anything else.
     */
    public static Object generateEmptyObject(String descriptor) {
        if ("Ljava/lang/String;".equals(descriptor)) {
            return "";
        }
        if (descriptor.startsWith("[")) {
            try {
                return Array.newInstance(Class.forName(descriptor.replace('/', '.')).getComponentType(), 0);
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        return null;
    }
}
