package app.map.route

import mapitem.MapItem
import map.model.MapPlaceInfo

/**
 * RoadItem has no payload override. RouteTimeItem and RouteTrafficItem pass a nullable payload, which
 * counts in data-class equality.
 */
sealed class MapRouteItem: MapItem() {
    data class RoadItem(
        override val mapPlaceInfo: MapPlaceInfo,
        val name: String,
        val roadPin: PinAlignment
    ): MapRouteItem()

    data class RouteTimeItem(
        override val mapPlaceInfo: MapPlaceInfo,
        val name: String,
        val index: Int,
        val isSelected: Boolean,
        val roadPin: PinAlignment,
        override val payload: Any?
    ): MapRouteItem()

    data class RouteTrafficItem(
        override val mapPlaceInfo: MapPlaceInfo,
        val name: String,
        val roadPin: PinAlignment,
        override val payload: Any?
    ): MapRouteItem()
}
