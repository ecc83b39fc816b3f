/*
 * Holds the same six fill and border fields as BorderAttributes, and is the per-type record that
 * TypeWiseAttr carries.
 */
package app.model3

import app.route.model.DistanceUnit
import io.realm.RealmList
import io.realm.RealmModel

open class FillAttributes : RealmModel {
    /**
     * Each new instance starts with its own empty list, but the full constructor stores the
     * caller's list reference instead.
     */
    var polygonFillColor = RealmList<Float>()
    var useBorder = false
    var borderFillColor = RealmList<Float>()
    var borderWidthType: Int = DistanceUnit.UNKNOWN.id
    var borderWidth: Float = 0.0f
    var borderStrokeType: Byte = 0

    constructor()

    constructor(
        polygonFillColor: RealmList<Float>,
        useBorder: Boolean,
        borderFillColor: RealmList<Float>,
        borderWidthType: Int,
        borderWidth: Float,
        borderStrokeType: Byte
    ) {
        this.polygonFillColor = polygonFillColor
        this.useBorder = useBorder
        this.borderFillColor = borderFillColor
        this.borderWidthType = borderWidthType
        this.borderWidth = borderWidth
        this.borderStrokeType = borderStrokeType
    }
}
