/*
 * Returns the click block for route map items: a time item selects its card and logs the click by
 * index, a traffic item moves the camera to its place at zoom 13 and logs that, and any other item
 * does nothing.
 */
package app.home.route

import app.config.server.KatecPoint
import mapitem.MapItem
import app.map.route.MapRouteItem
import app.route.events.MoveToCamera
import app.route.map.RouteResultCardListUIModel
import kotlinx.coroutines.CoroutineScope

internal fun cardClickListener(viewModel: TripViewModel, mapItem: MapItem): suspend CoroutineScope.() -> Unit = block@{
    if (mapItem is MapRouteItem.RouteTimeItem) {
        // A payload that is not a CardItem, or no card model yet, ends the block without changes.
        val cardItem = mapItem.payload as? RouteResultCardListUIModel.CardItem ?: return@block
        val cardUIModel = viewModel.cardUIModel.value ?: return@block
        // Cards are matched by equality, so every card equal to the payload is selected and all
        // others cleared; a null list stays null.
        val updatedCardItems = cardUIModel.cardItems?.map { item ->
            if (item == cardItem) {
                item.copy(isSelected = true)
            } else {
                item.copy(isSelected = false)
            }
        }
        viewModel.tripController.updateCardUIModel(cardUIModel.copy(cardItems = updatedCardItems))
        viewModel.tiaraTracker.sendNewTiaraRouteTimeInfoWindowClick(mapItem.index)
    } else if (mapItem is MapRouteItem.RouteTrafficItem) {
        val x = mapItem.mapPlaceInfo.x
        val y = mapItem.mapPlaceInfo.y
        viewModel.eventFlow.emit(
            MoveToCamera(
                targetZoomLevel = 13,
                pos = KatecPoint(x, y),
                maxZoomLevel = 13
            )
        )
        viewModel.tiaraTracker.sendNewTiaraRouteTrafficInfoWindow()
    }
}
