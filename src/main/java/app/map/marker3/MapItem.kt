/*
 * Base contract for map items: id, layer, place and visibility.
 */
package app.map.marker3

abstract class MapItem {
    abstract val id: String
    abstract val layerId: String
    abstract val mapPlaceInfo: MapPlaceInfo
    abstract val visible: Boolean
}
