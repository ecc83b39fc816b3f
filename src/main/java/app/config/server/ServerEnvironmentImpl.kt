package app.config.server

import android.content.Context
import android.content.pm.ApplicationInfo
import androidx.core.content.pm.PackageInfoCompat

/**
 * The app's server environment: the real server, with the version read from the package manager.
 * Domains carry no trailing slash, as ServerEnvironment asks.
 */
class ServerEnvironmentImpl(context: Context) : ServerEnvironment {
    private val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)

    override val serverFlavor = ServerEnvironment.ServerFlavor.REAL
    override val isUplusFlavor = false
    override val isDebugBuild = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    override val isRealApp = true
    override val versionName: String = packageInfo.versionName ?: ""
    override val versionCode: Long = PackageInfoCompat.getLongVersionCode(packageInfo)

    // The same hosts as app.bootstrap.ServerUrls gives for the real server.
    override val carownerDomain = "https://carowner.example"
    override val serviceDomain = "https://service.example"
    override val webServerDomain = "https://web.example"
    override val carownerNaviDomain = "https://carowner-navi.example"
    override val accountDomain = "https://account.example"
    override val kakaoCsDomain = "https://support.example"
    override val webGuideDomain = "https://guide.example"

    // Share template ids are parsed with toLong() by NaviShareHelper.
    override val sharePoiTempId = "0"
    override val shareTagTempId = "0"

    // The voice SDK's phase for the real server (test servers use "sandbox", see TelteVioInitializer).
    override val kakaoPhaseId = "real"
    override val teltevioNaviBotId = ""
    override val simulMode = false
    override val gpsLogging = false
    override val knSdkKey = ""

    // The route SDK version, as app.car3.KNSDK_VERSION.
    override val sdkVersion = "24051702"
    override val marketPackageName: String = context.packageName
    override val appLoginState = ""
}
