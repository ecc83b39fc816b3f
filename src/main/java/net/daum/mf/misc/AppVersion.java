package net.daum.mf.misc;

import android.content.Context;
import android.content.pm.PackageManager;

/** The version name of the app that runs the library ("" when it cannot be read). */
public final class AppVersion {
    private AppVersion() {
    }

    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
