package app.model3

import app.route.model.DistanceUnit
import io.realm.RealmList
import io.realm.RealmModel

/**
 * Border settings. The fields match FillAttributes.
 */
open class BorderAttributes : RealmModel {
    var fillColor = RealmList<Float>()
    var visible = false
    var borderColor = RealmList<Float>()
    /**
     * This default is tied to DistanceUnit.UNKNOWN.id.
     */
    var opacity: Int = DistanceUnit.UNKNOWN.id
    var fillOpacity: Float = 0.0f
    var blend: Byte = 0

    constructor()

    constructor(
        polygonFillColor: RealmList<Float>,
        visible: Boolean,
        borderFillColor: RealmList<Float>,
        opacity: Int,
        fillOpacity: Float,
        blend: Byte
    ) {
        // The given color lists are kept as they are, not copied.
        this.fillColor = polygonFillColor
        this.visible = visible
        this.borderColor = borderFillColor
        this.opacity = opacity
        this.fillOpacity = fillOpacity
        this.blend = blend
    }
}
