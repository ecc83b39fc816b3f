/*
 * Reads the app's own version name and code from the package manager, using the Context from the
 * Koin locator. Each getter queries again on every access, and any failure yields "" or -1.
 */
package app.util4

import android.content.Context
import android.content.pm.PackageInfo

import app.koin.KoinServiceLocator

object AppVersion {
    private fun queryPackageInfo(): PackageInfo? {
        var pInfo: PackageInfo? = null
        try {
            KoinServiceLocator.get<Context>(Context::class.java).run {
                pInfo = packageManager.getPackageInfo(packageName, 0)
            }
        } catch (e: Exception) {

        }
        return pInfo
    }

    val appVersionName: String
        get() {
            return queryPackageInfo()?.versionName ?: ""
        }

    val appVersionCode: Int
        get() {
            return queryPackageInfo()?.versionCode ?: -1
        }

}
