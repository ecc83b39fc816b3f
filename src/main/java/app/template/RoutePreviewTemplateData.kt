/*
 * Mutable state for previewing routes to one destination, with loading and error flags and an
 * optional insurance booking id.
 */
package app.template

import app.navigation.model2.Destination2
import app.navigation.model2.RoutePreviewInfo

/**
 * lastSelectedIndex starts at 0, the first entry, even while routePreviewList is still null and
 * isLoading is true.
 */
data class RoutePreviewTemplateData(
    var destination: Destination2? = null,
    var destinationSavedState: DestinationSavedState = DestinationSavedState.NOT_INITIALIZED,
    var routePreviewList: List<RoutePreviewInfo>? = null,
    var lastSelectedIndex: Int = 0,
    var isLoading: Boolean = true,
    var showExceptionMessage: Boolean = false,
    var insuranceBookingId: Long? = null
)
