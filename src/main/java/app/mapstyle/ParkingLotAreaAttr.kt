/*
 * Groups parking lot area styles in a mutable map from an Int key to ParkingLotTypeAttr, which
 * holds fill and border colours, border width with its unit and stroke type.
 */
package app.mapstyle

import app.route.model.DistanceUnit
import app.theme.ThemeAttrBase

class ParkingLotAreaAttr(
    val typeWiseAttrMap: MutableMap<Int, ParkingLotTypeAttr>
): ThemeAttrBase() {
    override fun toString(): String =
        "KNMapStyleAttr_ParkingLotArea(typeWiseAttrMap=$typeWiseAttrMap)"

    class ParkingLotTypeAttr(
        val polygonFillColor: FloatArray,
        val useBorder: Boolean,
        val borderFillColor: FloatArray,
        val borderWidthType: DistanceUnit,
        val borderWidth: Float,
        val borderStrokeType: Byte,
    )
}
