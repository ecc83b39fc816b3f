/*
 * Bundles settings as thirteen Boolean flags and two Int values, orientation and simulSpeed; no
 * field has a default, so each must be given.
 */
package app.settings2

data class SettingItem(
    val autoSafey: Boolean,
    val backgroundWidget: Boolean,
    val centerGuidance: Boolean,
    val detectTraffic: Boolean,
    val highway: Boolean,
    val junctionImg: Boolean,
    val realTimeMultiRoute: Boolean,
    val showDir: Boolean,
    val showTrafficWhenDrag: Boolean,
    val googleWear: Boolean,
    val nightmode: Boolean,
    val blackbox: Boolean,
    val orientation: Int,
    val simulSpeed: Int,
    val isSimulMode: Boolean,
)
