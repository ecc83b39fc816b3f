/*
 * Converts each search-menu model into the fuel markers to display, emitting one list for each
 * upstream value.
 */
package app.home.route

import app.route.map.RouteResultFuelMarker
import app.route.map.RouteResultSearchMenuUIModel
import kotlinx.coroutines.flow.FlowCollector

class MarkersCollector(
    private val collector: FlowCollector<List<RouteResultFuelMarker>>
) : FlowCollector<RouteResultSearchMenuUIModel> {
    override suspend fun emit(value: RouteResultSearchMenuUIModel) {
        // Only a Selected fuel button carries markers; every other button state yields an empty
        // list, so an emission still happens.
        val markers: List<RouteResultFuelMarker> = if (
            value.fuelButtonState is RouteResultSearchMenuUIModel.FuelButtonState.Selected
        ) {
            value.fuelButtonState.markers
        } else {
            emptyList()
        }

        collector.emit(markers)
    }
}
