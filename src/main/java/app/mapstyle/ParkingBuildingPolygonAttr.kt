/*
 * Holds immutable style values for drawing a parking building polygon. They cover fill and border
 * colours as float arrays, border width with its unit, stroke type, alpha for the cover and sides,
 * and height per floor.
 */
package app.mapstyle

import app.route.model.DistanceUnit
import app.theme.ThemeAttrBase

class ParkingBuildingPolygonAttr(
    val polygonFillColor: FloatArray,
    val useBorder: Boolean,
    val borderFillColor: FloatArray,
    val borderWidthType: DistanceUnit,
    val borderWidth: Float,
    val borderStrokeType: Byte,
    val coverAlpha: Float,
    val sideAlpha: Float,
    val heightPerFloor: Float
) : ThemeAttrBase() {
    /**
     * Colour arrays are printed with contentToString so their component values appear in the text.
     */
    override fun toString(): String =
        "KNMapStyleAttr_ParkingBuildingPolygon(" +
                "polygonFillColor=${polygonFillColor.contentToString()}, " +
                "useBorder=$useBorder, " +
                "borderFillColor=${borderFillColor.contentToString()}, " +
                "borderWidth=$borderWidth, " +
                "borderStrokeType=$borderStrokeType, " +
                "coverAlpha=$coverAlpha, " +
                "sideAlpha=$sideAlpha, " +
                "heightPerFloor=$heightPerFloor)"
}
