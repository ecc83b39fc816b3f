/*
 * Callback contract for guidance lifecycle events: start, route checking, indoor and route
 * updates, leaving the route, route change, no change with or without an error, and end.
 */
package guidance

import app.error2.ErrorDetails
import app.event.MultiRouteInfo
import app.location4.Location2
import app.route9.Route

interface GuidanceStateDelegate {
    fun guidanceGuideStarted(aGuidance: CitsGuidanceManager)
    fun guidanceCheckingRouteChange(aGuidance: CitsGuidanceManager)
    fun guidanceDidUpdateIndoorRoute(aGuidance: CitsGuidanceManager, aRoute: Route?)
    fun guidanceDidUpdateRoutes(aGuidance: CitsGuidanceManager, aRoutes: List<Route>, aMultiRouteInfo: MultiRouteInfo?)
    fun guidanceOutOfRoute(aGuidance: CitsGuidanceManager)
    /**
     * Gets the old and new route, the matched location on each, and the reason for the switch.
     */
    fun guidanceRouteChanged(aGuidance: CitsGuidanceManager, aFromRoute: Route, aFromLocation: Location2,
                             aToRoute: Route, aToLocation: Location2, aChangeReason: GuideRouteChangeReason)
    fun guidanceRouteUnchanged(aGuidance: CitsGuidanceManager)
    /**
     * RouteJoinTask and GuideStartTask post this to the main looper when the route request came
     * back with an error.
     */
    fun guidanceRouteUnchangedWithError(aGuidnace: CitsGuidanceManager, aError: ErrorDetails)
    fun guidanceGuideEnded(aGuidance: CitsGuidanceManager)
}
