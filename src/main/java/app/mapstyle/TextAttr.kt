/*
 * Holds a text label style: font size, bold and shadow flags, colours as Int values, a type code,
 * and an icon with its anchor point.
 */
package app.mapstyle

import app.theme.ThemeAttrBase

class TextAttr(
    val fontSize: Int,
    val bold: Boolean,
    val shadow: Boolean,
    val fontColor: Int,
    val bgColor: Int,
    val shadowColor: Int,
    val type: Short,
    val iconFileName: String,
    val iconAnchorX: Float,
    val iconAnchorY: Float
) : ThemeAttrBase() {
    /**
     * Set only through select(), which turns it on; nothing in this class turns it back off.
     */
    var selected: Boolean = false
        private set
    var zIndex: Int = 0
    var collisionPriority: Int = 0
    /**
     * Starts at -1.0f until a caller assigns a value.
     */
    var opacity = -1.0f

    fun select() {
        selected = true
    }

    fun isSelected(): Boolean = selected

    override fun toString(): String =
        "KNMapStyleAttr_Text(" +
                "fontSize=$fontSize, " +
                "bold=$bold, " +
                "shadow=$shadow, " +
                "fontColor=$fontColor, " +
                "bgColor=$bgColor, " +
                "shadowColor=$shadowColor, " +
                "type=$type, " +
                "iconFileName=$iconFileName), iconAnchorX=$iconAnchorX, iconAnchorY=$iconAnchorY"
}
