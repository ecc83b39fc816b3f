/*
 * Route-search callback that, on success, map-matches against the first returned route and starts
 * the manager's route simulation with the stored max speed and continue flag.
 */
package app.gps

import app.error2.ErrorDetails
import app.mapmatch.RouteMapMatcher
import app.route9.Route

class RouteSimulationCallback(
        private val _gpsManager: GpsManager,
        private val _maxSpeed: Int,
        private val _isContinueSim: Boolean
)        : ((ErrorDetails?, List<Route>?)-> Unit) {
    override fun invoke(error: ErrorDetails?, routes: List<Route>?) {
        // A non-null error does nothing.
        if(error == null){
            // Assumes routes is non-null and non-empty here; otherwise this throws.
            val it = routes!![0]
            _gpsManager.mapMatching = RouteMapMatcher(it, null)
            _gpsManager.doRouteSimulWithMaxSpeed(_maxSpeed, _isContinueSim)
        }
    }

}
