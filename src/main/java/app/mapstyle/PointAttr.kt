/*
 * Describes a point icon by file name, with a mutable zoom level and rotation that start at 0, and
 * an enabled flag that enable() can only set to true.
 */
package app.mapstyle

import app.theme.ThemeAttrBase

class PointAttr(val iconFileName: String): ThemeAttrBase() {

    var enabled: Boolean = false
        private set
    var zoomLevel: Int = 0
    var rotation: Int = 0

    fun enable() {
        enabled = true
    }

    fun isEnabled(): Boolean = enabled

    override fun toString(): String =
        "KNMapStyleAttr_Point(iconFileName=$iconFileName)"
}
