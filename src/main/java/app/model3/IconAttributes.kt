package app.model3

import io.realm.RealmModel

/**
 * Icon placement and sizing. The Int sizes, fontSize and type default to -1, and the offsets
 * default to zero.
 */
open class IconAttributes : RealmModel {

    var fontSize: Int = -1
    var bold: Boolean = false
    var shadow: Boolean = false
    var fontColor: Int = -1
    var bgColor: Int = -1
    var shadowColor: Int = -1
    /**
     * Short, so any type value must fit in -32768..32767.
     */
    var type: Short = -1
    var iconFileName: String = ""
    var iconAnchorX: Float = 0.0f
    var iconAnchorY: Float = 0.0f

    constructor()

    constructor(
        fontSize: Int,
        bold: Boolean,
        shadow: Boolean,
        fontColor: Int,
        bgColor: Int,
        shadowColor: Int,
        type: Short,
        iconFileName: String,
        iconAnchorX: Float,
        iconAnchorY: Float
    ) {
        this.fontSize = fontSize
        this.bold = bold
        this.shadow = shadow
        this.fontColor = fontColor
        this.bgColor = bgColor
        this.shadowColor = shadowColor
        this.type = type
        // This file name is separate from the IconFile references held by Style.
        this.iconFileName = iconFileName
        this.iconAnchorX = iconAnchorX
        this.iconAnchorY = iconAnchorY
    }
}
