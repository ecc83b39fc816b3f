/*
 * Turns two kinds of map event into ad logging through the view model and ignores every other
 * event. A camera move that ends after a moving gesture sends an ad marker log, and a click on a
 * commercial marker label sends an ad marker click.
 */
package app.map.place

import app.map.layer.LayerPlace
import kotlinx.coroutines.flow.FlowCollector
import map.camera.MapEvent
import map.camera.isMovingType

class MapEventCollector(private val viewModel: MapViewModel) : FlowCollector<MapEvent> {
    override suspend fun emit(value: MapEvent) {
        when (value) {
            is MapEvent.CameraMoveEndEvent -> {
                // On the route screen, camera stops never log ad markers, whatever the gesture
                // was.
                if (viewModel.screenType != MapViewModel.ScreenType.ROUTE) {
                    if (value.gestureType.isMovingType()) {
                        viewModel.sendAdMarkerLog(viewModel.screenType.screenName)
                    }
                }
            }
            is MapEvent.LabelClickEvent -> {
                if (value.markerItem is LayerPlace.CommercialPlace) {
                    viewModel.analyticsLogger.sendAdMapMarkerClick(viewModel.screenType.screenName)
                }
            }
            else -> {}
        }
    }
}
