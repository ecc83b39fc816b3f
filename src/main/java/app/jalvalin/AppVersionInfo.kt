/*
 * Reads the installed version of the package named in pkgName and returns it as two log key/value
 * pairs, or null when the lookup throws, for example when that package is not installed.
 */
package app.jalvalin

import android.content.Context
import app.logging2.AutoLogCustomKey

object AppVersionInfo {
  fun getVersionInfo(context: Context): Map<AutoLogCustomKey, String>? {
    return try {
      val pkgName = "com.google.android.projection.gearhead"
      val packageInfo = context.packageManager.getPackageInfo(pkgName, 0)
      val versionCode = packageInfo.versionCode
      val versionName = packageInfo.versionName
      mapOf(
        AutoLogCustomKey("AA versionName", "x.aa.versionName")
          to versionName,
        AutoLogCustomKey("AA versionCode", "x.aa.versionCode")
          to versionCode.toString(),
      )
    } catch (e: Exception) {
      null
    }
  }
}
