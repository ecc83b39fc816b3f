/*
 * Applies the result of a reroute request made after the vehicle left its route, but only while
 * the controller's trip is still the one the request came from. An error result sets the
 * out-of-route notification flag and tells the guide-state delegate that the route is unchanged. A
 * successful result builds a DualRouteMatcher from the first route and the optional second one,
 * matches it to the current location, logs the change, installs it and restarts the retry timer.
 * It then posts route-changed and routes-updated callbacks to the main thread. All of this happens
 * in invoke, so the object can be queued and run as a plain task.
 */
package guidance

import android.os.Handler
import android.os.Looper
import app.error2.ErrorDetails
import app.location4.Location2
import app.mapmatch.DualRouteMatcher
import app.route9.Route
import app.route9.RouteJoinResult
import app.route8.RoutePlanner

class OutOfRouteTask(
    val controller: RouteGuidanceController,
    val handleSrcTrip: RoutePlanner?,
    val routeResult: ErrorDetails?,
    val routes: List<Route>?,
    val joinResult: RouteJoinResult?
) : Function0<Unit> {
    override fun invoke() {
        // Cleared before the trip check, so even a stale result lets a new route check begin.
        controller.routeChecking = false
        // A result that arrives after the trip was replaced is dropped here, apart from the flag
        // reset above.
        if (controller.trip != null && controller.trip == handleSrcTrip) {
            // Both counters rise on the error path and on the success path alike.
            controller.trip!!.retryCnt++
            controller.trip!!.outOfRouteCnt++
            if (routeResult != null) {
                controller.outOfRouteNotified = true
                // Copied to a local so the posted lambda calls the delegate set now, even if the
                // field changes before it runs.
                val _guideStateDelegate = controller.guideStateDelegate
                if (_guideStateDelegate != null) {
                    // Posted to the main looper, where guidanceRouteUnchanged runs before
                    // guidanceRouteUnchangedWithError.
                    Handler(Looper.getMainLooper()).post {
                        _guideStateDelegate.guidanceRouteUnchanged(controller)
                        _guideStateDelegate.guidanceRouteUnchangedWithError(controller, routeResult)
                    }
                }
            } else {
                controller.outOfRouteNotified = false
                // With null or empty routes nothing is installed and no callback fires, yet the
                // counters were already raised.
                if (!routes.isNullOrEmpty()) {
                    val route = routes[0]
                    // Captured before setRouteContainer replaces it, because both the change log
                    // and the from-location need the previous matcher.
                    val oldMatcher = controller.routeContainer
                    val dualRoute = DualRouteMatcher(route, if (routes.size > 1) routes[1] else null, null)
                    // locInfo must be non-null here, or this throws.
                    dualRoute.match(controller.locInfo!!)
                    controller.sendRouteChangeLog(
                        oldMatcher?.primaryMatcher,
                        dualRoute.primaryMatcher,
                        GuideRouteChangeReason.KNGuideRouteChangeReason_OutOfRoute.value
                    )
                    // The flag is true only when joinResult is KNRouteJoinResult_CantFindJoinPos.
                    controller.setRouteContainer(
                        dualRoute,
                        joinResult == RouteJoinResult.KNRouteJoinResult_CantFindJoinPos
                    )
                    controller.startRetryTimer(300)
                    val _guideStateDelegate = controller.guideStateDelegate
                    if (_guideStateDelegate != null) {
                        val tRoutesOnGuide = controller.routesOnGuide!!
                        val multiRouteInfo = controller.multiRouteInfo
                        // oldMatcher must be non-null whenever a delegate is set. Both locations
                        // are built on the current thread before posting, from each matcher's last
                        // segment.
                        val m1 = oldMatcher!!
                        val fromLocation = Location2(
                            m1.primaryMatcher.lastSegment()!!.gpsMatched.pos,
                            m1.primaryMatcher.route,
                            m1.primaryMatcher.lastSegment()!!.getDistFromS(),
                            m1.primaryMatcher.lastSegment()!!.getLinkIdx(),
                            m1.primaryMatcher.lastSegment()!!.getIndex()
                        )
                        val m2 = dualRoute
                        val toLocation = Location2(
                            m2.primaryMatcher.lastSegment()!!.gpsMatched.pos,
                            m2.primaryMatcher.route,
                            m2.primaryMatcher.lastSegment()!!.getDistFromS(),
                            m2.primaryMatcher.lastSegment()!!.getLinkIdx(),
                            m2.primaryMatcher.lastSegment()!!.getIndex()
                        )
                        Handler(Looper.getMainLooper()).post {
                            _guideStateDelegate.guidanceRouteChanged(
                                controller,
                                fromLocation.route!!,
                                fromLocation,
                                toLocation.route!!,
                                toLocation,
                                GuideRouteChangeReason.KNGuideRouteChangeReason_OutOfRoute
                            )

                            _guideStateDelegate.guidanceDidUpdateRoutes(
                                controller,
                                tRoutesOnGuide,
                                multiRouteInfo
                            )
                        }
                    }
                }
            }
        }
    }
}
