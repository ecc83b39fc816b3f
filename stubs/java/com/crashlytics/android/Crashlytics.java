// Stand-in for Crashlytics / Fabric crash reporting (io.fabric, com.crashlytics, which no registry here serves).
// It is not that library: nothing is sent anywhere; values are kept in memory only.
package com.crashlytics.android;

import java.util.HashMap;
import java.util.Map;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
    private static final Map<String, String> keys = new HashMap<>();
    private static String userIdentifier;

    public static synchronized void setUserIdentifier(String identifier) {
        userIdentifier = identifier;
    }

    public static synchronized void setString(String key, String value) {
        keys.put(key, value);
    }

    public static synchronized String getUserIdentifier() {
        return userIdentifier;
    }
}
