/*
 * Sets the map's default marker from each combined snapshot of trip, preroute, advice, map state,
 * card item, update flag and vehicle option, all through the controller's map helper. When the
 * card item is null, every marker argument is cleared to null; otherwise the trip, the card's
 * summary route, the vehicle option, an optional parking marker and the map state are passed on.
 */
package app.route.result

import app.combine.CombinedResult
import app.mapstate.MapSheetState
import app.mapstate.MapSheetState.DestinationSearchState
import app.mapstate.MapSheetState.MapState
import app.poi.model.AdviceDestination
import app.route.filter.getParkingPassMarkerType
import app.route.map.RouteResultCardListUIModel
import app.route2.NPTrip
import app.route2.PreRouteV2
import app.vehicle.ConnectedCarOption
import kotlinx.coroutines.flow.FlowCollector

internal class DefaultMarkerCollector(
    private val controller: RouteResultMapViewController
) : FlowCollector<CombinedResult<NPTrip, PreRouteV2, AdviceDestination, MapSheetState, RouteResultCardListUIModel.CardItem, Boolean, ConnectedCarOption>> {

    override suspend fun emit(value: CombinedResult<NPTrip, PreRouteV2, AdviceDestination, MapSheetState, RouteResultCardListUIModel.CardItem, Boolean, ConnectedCarOption>) {
        val (trip, prerouteV2, advice, mapState, tripView, updateRoute, vehicleOption) = value
        when {
            tripView == null -> controller.getMapHelper().setDefaultMarker(null, null, null, null, null)
            else -> {
                val parkingMarker = when {
                    // There is no parking marker while picking on the map, during destination
                    // search, or when updateRoute is true; otherwise it comes from the preroute's
                    // poi, which may be null, and the advice.
                    mapState is MapState.MapPickingState || mapState is DestinationSearchState || updateRoute -> null
                    else -> getParkingPassMarkerType(prerouteV2?.poi, advice)
                }
                controller.getMapHelper().setDefaultMarker(
                    trip,
                    tripView.summary.route,
                    vehicleOption,
                    parkingMarker,
                    mapState
                )
            }
        }
    }

}
