/*
 * Holds the route result search menu's expanded flag and the current state of its fuel button.
 */
package app.route.map

import app.lab.FuelType

data class RouteResultSearchMenuUIModel(
    val isExpand: Boolean,
    val fuelButtonState: FuelButtonState,
) {
    /**
     * Loading has no fuel type, and only Selected also carries markers.
     */
    sealed class FuelButtonState {
        data object Loading : FuelButtonState()

        data class UnSelected(
            val fuel: FuelType
        ) : FuelButtonState()

        data class Selected(
            val fuel: FuelType,
            val markers: List<RouteResultFuelMarker>
        ) : FuelButtonState()
    }
}
