/*
 * Bundles route progress with the current primary location, which can be null.
 */
package app.map.marker3

import app.guidance.NPRouteProgressInfo as RouteProgressInfo
import app.navigation6.NPLocation

data class RouteProgressData(
	val routeProgressInfo: RouteProgressInfo,
	val currentPrimaryLocation: NPLocation?
)
