/*
 * Holds immutable style values for a polyline: line colour, width with its unit, and stroke and
 * dash type, plus a border with its own colour, width, unit, stroke and dash type.
 */
package app.mapstyle

import app.route.model.DistanceUnit
import app.route.model.LineType
import app.theme.ThemeAttrBase

class PolylineAttr(
    val lineFillColor: FloatArray,
    val lineWidthType: DistanceUnit,
    val lineWidth: Float,
    val lineStrokeType: Byte,
    val useBorder: Boolean,
    val borderFillColor: FloatArray,
    val borderWidthType: DistanceUnit,
    val borderWidth: Float,
    val borderStrokeType: Byte,
    val lineDashType: LineType,
    val borderDashType: LineType
): ThemeAttrBase() {
    /**
     * Colour arrays print with contentToString so their component values appear in the text.
     */
    override fun toString(): String =
        "KNMapStyleAttr_Polyline(" +
                "lineFillColor=${lineFillColor.contentToString()}, " +
                "lineWidth=$lineWidth, " +
                "lineStrokeType=$lineStrokeType, " +
                "useBorder=$useBorder, " +
                "borderFillColor=${borderFillColor.contentToString()}, "+
                "borderWidth=$borderWidth, " +
                "borderStrokeType=$borderStrokeType)"
}
