/*
 * Declares the build and server settings that an environment implementation must supply. AppConfig
 * injects one through Koin and derives its flags and URLs from these values, largely by appending
 * paths to the domain strings.
 */
package app.config.server

interface ServerEnvironment {
    /**
     * AppConfig treats ALPHA and SANDBOX as test servers.
     */
    enum class ServerFlavor {
        ALPHA,
        SANDBOX,
        BETA,
        REAL
    }

    val serverFlavor: ServerFlavor
    val isUplusFlavor: Boolean
    val isDebugBuild: Boolean
    val isRealApp: Boolean
    val versionName: String
    val versionCode: Long
    val carownerDomain: String
    val webServerDomain: String
    val serviceDomain: String
    val sharePoiTempId: String
    val shareTagTempId: String
    val kakaoPhaseId: String
    val teltevioNaviBotId: String
    val kakaoCsDomain: String
    val simulMode: Boolean
    val gpsLogging: Boolean
    val knSdkKey: String
    val sdkVersion: String
    val marketPackageName: String
    val appLoginState: String
    val webGuideDomain: String
    val carownerNaviDomain: String
    val accountDomain: String
}
