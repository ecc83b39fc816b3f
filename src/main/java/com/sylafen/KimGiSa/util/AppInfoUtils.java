package com.sylafen.KimGiSa.util;

import android.content.Context;
import android.content.pm.PackageManager;

import com.kakao.DortaLorSDK.KNGlobalDef;
import com.sylafen.KimGiSa.application.GlobalApplication;

/** This app's version, and whether the downloaded map is older than the SDK that reads it. */
public final class AppInfoUtils {
    private AppInfoUtils() {
    }

    /** The installed version name ("" when the package cannot be read). */
    public static String getAppVersionName() {
        Context context = GlobalApplication.getContext();
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name != null ? name : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The downloaded map was installed by an older build of the SDK, so it must be downloaded again. */
    public static boolean isOldMapVersion() {
        return GlobalApplication.getDortaLorSDK().getKNConfiguration().lastBuildVer < KNGlobalDef.KN_BUILD_VERSION;
    }
}
