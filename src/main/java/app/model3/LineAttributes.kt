package app.model3

import app.route.model.DistanceUnit
import io.realm.RealmList
import io.realm.RealmModel

/**
 * Line appearance with its own border. lineWidth and zIndex are Int, but borderWidth is Float.
 */
open class LineAttributes : RealmModel {
    var lineColor = RealmList<Float>()
    /**
     * lineWidth and zIndex both default to DistanceUnit.UNKNOWN.id.
     */
    var lineWidth: Int = DistanceUnit.UNKNOWN.id
    var lineOpacity: Float = 0.0f
    var blend: Byte = 0
    var visible: Boolean = false
    var borderColor = RealmList<Float>()
    var zIndex: Int = DistanceUnit.UNKNOWN.id
    var borderWidth: Float = 0.0f
    var borderBlend: Byte = 0

    constructor()

    constructor(
        lineFillColor: RealmList<Float>,
        lineWidth: Int,
        lineOpacity: Float,
        blend: Byte,
        visible: Boolean,
        borderFillColor: RealmList<Float>,
        zIndex: Int,
        borderWidth: Float,
        borderBlend: Byte
    ) {
        // The caller's color lists are stored as they are, not copied.
        this.lineColor = lineFillColor
        this.lineWidth = lineWidth
        this.lineOpacity = lineOpacity
        this.blend = blend
        this.visible = visible
        this.borderColor = borderFillColor
        this.zIndex = zIndex
        this.borderWidth = borderWidth
        this.borderBlend = borderBlend
    }
}
