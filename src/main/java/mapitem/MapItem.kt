/*
 * Base for map items; by default the id concatenates the place name, x and y.
 */
package mapitem

import map.model.MapPlaceInfo

abstract class MapItem {

    abstract val mapPlaceInfo: MapPlaceInfo

    open val payload: Any? = null

    open fun getId(): String = mapPlaceInfo.name + mapPlaceInfo.x + mapPlaceInfo.y
}
