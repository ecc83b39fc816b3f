package app.model3

import io.realm.RealmModel

/**
 * Icon placement and sizing. The Int sizes, imageId and rotation default to -1, and the offsets
 * default to zero.
 */
open class IconAttributes : RealmModel {

    var imageId: Int = -1
    var sizeFixed: Boolean = false
    var allowOverlap: Boolean = false
    var iconWidth: Int = -1
    var iconHeight: Int = -1
    var iconPadding: Int = -1
    /**
     * Short, so any rotation value must fit in -32768..32767.
     */
    var rotation: Short = -1
    var iconFileName: String = ""
    var offsetX: Float = 0.0f
    var offsetY: Float = 0.0f

    constructor()

    constructor(
        imageId: Int,
        sizeFixed: Boolean,
        allowOverlap: Boolean,
        iconWidth: Int,
        iconHeight: Int,
        iconPadding: Int,
        rotation: Short,
        iconFileName: String,
        offsetX: Float,
        offsetY: Float
    ) {
        this.imageId = imageId
        this.sizeFixed = sizeFixed
        this.allowOverlap = allowOverlap
        this.iconWidth = iconWidth
        this.iconHeight = iconHeight
        this.iconPadding = iconPadding
        this.rotation = rotation
        // This file name is separate from the IconFile references held by Style.
        this.iconFileName = iconFileName
        this.offsetX = offsetX
        this.offsetY = offsetY
    }
}
