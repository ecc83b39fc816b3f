/*
 * Handles a compass tap by telling the map view model, then sending a compass log event.
 */
package app.route.result

import app.map.place.MapViewModel
import app.route.filter.RouteResultTiaraLogger

class CompassClickHandler(
    private val mapViewModel: MapViewModel,
    private val logger: RouteResultTiaraLogger
) : () -> Unit {
    override fun invoke() {
        mapViewModel.clickCompass()
        logger.sendNewTiaraEventCompass()
    }
}
