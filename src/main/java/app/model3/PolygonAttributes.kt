package app.model3

import app.route.model.DistanceUnit
import io.realm.RealmList
import io.realm.RealmModel

/**
 * Polygon appearance: fill and border colors as Float lists, plus opacities and widths.
 */
open class PolygonAttributes : RealmModel {

    var fillColor = RealmList<Float>()
    var filled = false
    var borderColor = RealmList<Float>()
    /**
     * This default comes from DistanceUnit.UNKNOWN.id, so changing that id changes it too.
     */
    var opacity: Int = DistanceUnit.UNKNOWN.id
    var fillOpacity: Float = 0.0f
    var blend: Byte = 0
    var borderWidth: Float = 0.0f
    var lineOpacity: Float = 0.0f
    var lineWidth: Float = 0.0f

    constructor()

    constructor(
        polygonFillColor: RealmList<Float>,
        filled: Boolean,
        borderFillColor: RealmList<Float>,
        opacity: Int,
        fillOpacity: Float,
        blend: Byte,
        borderWidth: Float,
        lineOpacity: Float,
        lineWidth: Float
    ) {
        // The caller's lists are stored as they are, not copied.
        this.fillColor = polygonFillColor
        this.filled = filled
        this.borderColor = borderFillColor
        this.opacity = opacity
        this.fillOpacity = fillOpacity
        this.blend = blend
        this.borderWidth = borderWidth
        this.lineOpacity = lineOpacity
        this.lineWidth = lineWidth
    }
}
