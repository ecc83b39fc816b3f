/*
 * Wraps optional background and label data and looks up colors, poly attributes and label
 * attributes by a night flag or a layer id, returning null whenever any link in the chain is
 * missing.
 */
package app.style

import app.theme.ThemeAttr

/**
 * describe a map style.
 */
class MapStyle(val background: BackgroundStyle?, val text: LabelTable?) {

    fun getBackgroundColor(night: Boolean): FloatArray? = if (night) background?.nightColors else background?.dayColors

    fun getTextStyle(layerId: Int): ThemeAttr? = text?.labels?.get(layerId)

    override fun toString(): String {
        val dayColors = background?.dayColors?.contentToString()
        val nightColors = background?.nightColors?.contentToString()
        val polyMap = background?.polyStyleMap
        val textMap = text?.labels
        // Missing parts print as null inside the brackets.
        return "backgroundColorDay: [$dayColors], backgroundColorNight: [$nightColors], layerId2PolyStyleMap: [$polyMap] layerId2TextStyleMap: [$textMap]"
    }


    /**
     * Returns the attribute of the earliest-inserted layer; first() throws NoSuchElementException
     * when the map exists but is empty.
     */
    fun getFirstPolyStyle(): ThemeAttr? = background?.polyStyleMap?.values?.first()

    fun getPolyStyle(layerId: Int): ThemeAttr? = background?.polyStyleMap?.get(layerId)


}
