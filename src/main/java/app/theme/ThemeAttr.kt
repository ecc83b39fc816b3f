/*
 * Holds a layer's day and night style attributes, with ranking and grouping values.
 */
package app.theme

import app.route.model.RouteService

class ThemeAttr(
        val id: Int,
        val attrDay: ThemeAttrBase,
        val attrNight: ThemeAttrBase,
        val layerIndex: Int,
        val displayLayerType: RouteService,
        val rank: Int,
        val group: Int) {

    /**
     * Example: type id 3 and index 42 give 3000042.
     */
    val layerKey = (displayLayerType.id * 1000000) + layerIndex

}
