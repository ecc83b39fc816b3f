/*
 * Stores line styling plus an optional border as one Realm object; Style uses it for both normal
 * and highlighted lines.
 */
package app.model3

import app.route.model.DistanceUnit
import io.realm.RealmList
import io.realm.RealmModel

/**
 * Line appearance with its own border. lineWidthType and borderWidthType are Int, but borderWidth is Float.
 */
open class LineAttributes : RealmModel {
    /**
     * Line color as a Float list, empty by default; its length is not checked here.
     */
    var lineFillColor = RealmList<Float>()
    /**
     * lineWidthType and borderWidthType both default to DistanceUnit.UNKNOWN.id.
     */
    var lineWidthType: Int = DistanceUnit.UNKNOWN.id
    var lineWidth: Float = 0.0f
    var lineStrokeType: Byte = 0
    /**
     * useBorder is a plain flag, and the border fields below keep their values whether it is true
     * or false.
     */
    var useBorder: Boolean = false
    var borderFillColor = RealmList<Float>()
    var borderWidthType: Int = DistanceUnit.UNKNOWN.id
    var borderWidth: Float = 0.0f
    var borderStrokeType: Byte = 0

    constructor()

    /**
     * Parameters follow field order, line settings first and then border settings; list arguments
     * are stored as given, not copied.
     */
    constructor(
        lineFillColor: RealmList<Float>,
        lineWidthType: Int,
        lineWidth: Float,
        lineStrokeType: Byte,
        useBorder: Boolean,
        borderFillColor: RealmList<Float>,
        borderWidthType: Int,
        borderWidth: Float,
        borderStrokeType: Byte
    ) {
        this.lineFillColor = lineFillColor
        this.lineWidthType = lineWidthType
        this.lineWidth = lineWidth
        this.lineStrokeType = lineStrokeType
        this.useBorder = useBorder
        this.borderFillColor = borderFillColor
        this.borderWidthType = borderWidthType
        this.borderWidth = borderWidth
        this.borderStrokeType = borderStrokeType
    }
}
