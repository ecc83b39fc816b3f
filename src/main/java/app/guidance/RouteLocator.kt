/*
 * Returns the location's position on the guided route at routeIndex. Returns null when the
 * location is null or no route has that index.
 */
package app.guidance

import app.common3.NaviEngine
import app.navigation6.NPLocation

class RouteLocator(
    private val sdkRepository: NaviEngine
) {
    operator fun invoke(npLocation: NPLocation?, routeIndex: Int = 0) = npLocation?.let {location ->
        sdkRepository.routesOnGuide.getOrNull(routeIndex)?.locationOnRoute(location)
    }
}
