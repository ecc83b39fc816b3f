// Stand-in for Crashlytics / Fabric crash reporting (io.fabric, com.crashlytics, which no registry here serves).
// It is not that library: nothing is sent anywhere; values are kept in memory only.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Fabric {
    private static final List<Kit> kits = new ArrayList<>();

    private Fabric() {
    }

    public static synchronized void with(Context context, Kit... newKits) {
        Collections.addAll(kits, newKits);
    }

    public static synchronized boolean isInitialized() {
        return !kits.isEmpty();
    }
}
