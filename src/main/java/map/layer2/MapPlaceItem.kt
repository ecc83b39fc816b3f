/*
 * A map place whose default id joins the layer id, name and coordinates.
 */
package map.layer2

import map.model.MapPlaceInfo

abstract class MapPlaceItem {
    abstract val layerId: String
    abstract val mapPlaceInfo: MapPlaceInfo
    open val id get() = layerId + mapPlaceInfo.name + mapPlaceInfo.x + mapPlaceInfo.y
}
