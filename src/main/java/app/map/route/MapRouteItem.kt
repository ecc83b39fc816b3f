package app.map.route

import mapitem.MapItem
import map.model.MapPlaceInfo

/**
 * Road has no payload override. RouteTime and RouteTrafficInfo pass a nullable payload, which
 * counts in data-class equality.
 */
sealed class MapRouteItem: MapItem() {
    data class Road(
        override val mapPlaceInfo: MapPlaceInfo,
        val name: String,
        val roadPin: PinAlignment
    ): MapRouteItem()

    data class RouteTime(
        override val mapPlaceInfo: MapPlaceInfo,
        val name: String,
        val index: Int,
        val isSelected: Boolean,
        val roadPin: PinAlignment,
        override val payload: Any?
    ): MapRouteItem()

    data class RouteTrafficInfo(
        override val mapPlaceInfo: MapPlaceInfo,
        val name: String,
        val roadPin: PinAlignment,
        override val payload: Any?
    ): MapRouteItem()
}
