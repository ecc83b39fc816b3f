/*
 * Stores polygon styling for Style: the same six fill and border fields as BorderAttributes,
 * followed by two alpha values and a per-floor height.
 */
package app.model3

import app.route.model.DistanceUnit
import io.realm.RealmList
import io.realm.RealmModel

open class PolygonAttributes : RealmModel {

    var polygonFillColor = RealmList<Float>()
    var useBorder = false
    var borderFillColor = RealmList<Float>()
    var borderWidthType: Int = DistanceUnit.UNKNOWN.id
    var borderWidth: Float = 0.0f
    var borderStrokeType: Byte = 0
    /**
     * coverAlpha, sideAlpha and heightPerFloor all default to 0, and no range is enforced on them.
     */
    var coverAlpha: Float = 0.0f
    var sideAlpha: Float = 0.0f
    var heightPerFloor: Float = 0.0f

    constructor()

    /**
     * The three extra values come last in the parameter list, after the six shared fields.
     */
    constructor(
        polygonFillColor: RealmList<Float>,
        useBorder: Boolean,
        borderFillColor: RealmList<Float>,
        borderWidthType: Int,
        borderWidth: Float,
        borderStrokeType: Byte,
        coverAlpha: Float,
        sideAlpha: Float,
        heightPerFloor: Float
    ) {
        this.polygonFillColor = polygonFillColor
        this.useBorder = useBorder
        this.borderFillColor = borderFillColor
        this.borderWidthType = borderWidthType
        this.borderWidth = borderWidth
        this.borderStrokeType = borderStrokeType
        this.coverAlpha = coverAlpha
        this.sideAlpha = sideAlpha
        this.heightPerFloor = heightPerFloor
    }
}
