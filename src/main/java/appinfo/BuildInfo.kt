/*
 * Holds build flags and version strings; versionCode is a String.
 */
package appinfo

data class BuildInfo(
    val isDebug: Boolean,
    val isDevtoolEnabled: Boolean,
    val isProductionStage: Boolean,
    val versionName: String,
    val versionCode: String,
    val isSdk: Boolean
)
