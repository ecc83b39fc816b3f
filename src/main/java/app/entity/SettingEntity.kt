/*
 * Holds a snapshot of app settings as read-only values: thirteen on/off flags and two integers,
 * orientation and simulSpeed. Changing a setting means building a new instance, for example with
 * copy.
 */
package app.entity

data class SettingEntity(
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
        val isSimulMode: Boolean
)
