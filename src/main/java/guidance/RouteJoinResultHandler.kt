/*
 * Receives a route search result (an error, a list of routes and a join result) and applies it to
 * the controller inside runOperation, but only if the controller's trip is still the one that made
 * the request. On an error it posts guidanceRouteUnchangedWithError and, when voice guidance is
 * on, plays a route-unchanged sound. On success it builds a DualRouteMatcher that reuses the
 * controller's matcher unless no join position was found. It matches that matcher, logs a dynamic
 * change unless the join result is SameRoute, installs the new container and starts the retry
 * timer. It then posts delegate callbacks and plays a route-changed or route-unchanged sound. Only
 * trip.retryCnt is raised here, and outOfRouteNotified is reset only on success.
 */
package guidance

import android.os.Handler
import android.os.Looper
import app.download2.GuidanceRunner.runOperation
import app.error2.ErrorDetails
import app.location4.Location2
import app.mapmatch.DualRouteMatcher
import app.route9.Route
import app.route9.RouteJoinResult
import app.route8.RoutePlanner
import app.voice.VoiceCode
import app.voice.VoiceDistance
import app.voice.VoicePlayer
import kotlin.random.Random

/**
 * retryCnt is never incremented here; it is passed unchanged to startRetryTimer on each success.
 */
class RouteJoinResultHandler(
    val controller: RouteGuidanceController,
    val handleSrcTrip: RoutePlanner?,
    val retryCnt: Int
) : Function3<ErrorDetails?, List<Route>?, RouteJoinResult?, Unit> {
    override fun invoke(routeResult: ErrorDetails?, routes: List<Route>?, aJoinResult: RouteJoinResult?) {
        runOperation {
            // Cleared for every result, whether the trip still matches or not.
            controller.routeChecking = false
            if (controller.trip != null && controller.trip == handleSrcTrip) {
                // outOfRouteCnt is left alone on this path.
                controller.trip!!.retryCnt++
                if (routeResult != null) {
                    // Unlike the out-of-route path, only the with-error callback is posted, not
                    // guidanceRouteUnchanged.
                    val delegate = controller.guideStateDelegate
                    if (delegate != null) {
                        Handler(Looper.getMainLooper()).post { delegate.guidanceRouteUnchangedWithError(controller, routeResult) }
                    }
                    if (controller.voiceGuideDelegate != null) {
                        // Random.nextInt(0, 2) yields 0 or 1, so the code is 905 or 10905.
                        // sndContainer must be non-null whenever voiceGuideDelegate is set.
                        val sndData = controller.sndContainer!!.sndDataWithCode(
                            Random.nextInt(0, 2) * 10000 + 905
                        )
                        // When no sound data exists for the chosen code, nothing is played.
                        if (sndData != null) {
                            this.controller.playVoiceGuide(
                                VoicePlayer(
                                    VoiceCode.KNVoiceCode_RouteUnchanged,
                                    VoiceDistance.KNVoiceDist_None,
                                    "TRAFFIC",
                                    sndData
                                ),
                                true
                            )
                        }
                    }
                } else {
                    controller.outOfRouteNotified = false
                    if (!routes.isNullOrEmpty()) {
                        val route = routes.get(0)
                        val r2 = if (routes.size > 1) routes.get(1) else null
                        val oldMatcher = controller.routeContainer
                        // The third argument is null when the join result is CantFindJoinPos, and
                        // otherwise the controller's current matcher.
                        val routeContainerNetwork = DualRouteMatcher(
                            route,
                            r2,
                            if (aJoinResult == RouteJoinResult.KNRouteJoinResult_CantFindJoinPos) null else controller.matcher
                        )
                        // locInfo must be non-null, or this throws inside runOperation.
                        routeContainerNetwork.match(controller.locInfo!!)
                        // For SameRoute the log is skipped, but the container is still replaced
                        // and the timer restarted below.
                        if (aJoinResult != RouteJoinResult.KNRouteJoinResult_SameRoute) {
                            this.controller.sendRouteChangeLog(
                                if ( oldMatcher  !=null  )  oldMatcher.primaryMatcher  else null,
                                routeContainerNetwork.primaryMatcher,
                                GuideRouteChangeReason.KNGuideRouteChangeReason_DynamicChanged.value
                            )
                        }
                        this.controller.setRouteContainer(routeContainerNetwork, aJoinResult == RouteJoinResult.KNRouteJoinResult_CantFindJoinPos)
                        // Retries after the time the caller handed in.
                        this.controller.startRetryTimer(retryCnt)
                        val delegate2 = controller.guideStateDelegate
                        if (delegate2 != null) {
                            val tRoutesOnGuide = controller.routesOnGuide!!
                            val multiRouteInfo = controller.multiRouteInfo
                            // SameRoute posts unchanged then routes-updated; any other result
                            // posts changed then routes-updated.
                            if (aJoinResult == RouteJoinResult.KNRouteJoinResult_SameRoute) {
                                Handler(Looper.getMainLooper()).post {
                                    delegate2.guidanceRouteUnchanged(
                                        controller
                                    )

                                    delegate2.guidanceDidUpdateRoutes(
                                        controller,
                                        tRoutesOnGuide,
                                        multiRouteInfo
                                    )
                                }
                            } else {
                                Handler(Looper.getMainLooper()).post {
                                    // These locations are built inside the posted lambda, so both
                                    // matchers' last segments are read when it runs on the main
                                    // thread, not when it is posted. oldMatcher must be non-null
                                    // there.
                                    val locationAlt = Location2(
                                        oldMatcher!!.primaryMatcher.lastSegment()!!.gpsMatched.pos,
                                        oldMatcher.primaryMatcher.route,
                                        oldMatcher.primaryMatcher.lastSegment()!!.getDistFromS(),
                                        oldMatcher.primaryMatcher.lastSegment()!!.getLinkIdx(),
                                        oldMatcher.primaryMatcher.lastSegment()!!.getIndex()
                                    )
                                    val location = Location2(
                                        routeContainerNetwork.primaryMatcher.lastSegment()!!.gpsMatched.pos,
                                        routeContainerNetwork.primaryMatcher.route,
                                        routeContainerNetwork.primaryMatcher.lastSegment()!!.getDistFromS(),
                                        routeContainerNetwork.primaryMatcher.lastSegment()!!.getLinkIdx(),
                                        routeContainerNetwork.primaryMatcher.lastSegment()!!.getIndex()
                                    )
                                    // The reason passed is DynamicChanged, not OutOfRoute as in
                                    // the out-of-route task.
                                    delegate2.guidanceRouteChanged(
                                        controller,
                                        locationAlt.route!!,
                                        locationAlt,
                                        location.route!!,
                                        location,
                                        GuideRouteChangeReason.KNGuideRouteChangeReason_DynamicChanged
                                    )
                                    delegate2.guidanceDidUpdateRoutes(
                                        controller,
                                        tRoutesOnGuide,
                                        multiRouteInfo
                                    )
                                }
                            }
                        }
                        // Voice is played only after a successful result with at least one route.
                        if (controller.voiceGuideDelegate != null) {
                            // For SameRoute the code is 905 or 10905 with RouteUnchanged;
                            // otherwise it is 904 or 10904 with RouteChanged.
                            if (aJoinResult == RouteJoinResult.KNRouteJoinResult_SameRoute) {
                                val sndData2 = controller.sndContainer!!.sndDataWithCode(
                                    Random.nextInt(0, 2) * 10000 + 905
                                )
                                if (sndData2 != null) {
                                    this.controller.playVoiceGuide(
                                        VoicePlayer(
                                            VoiceCode.KNVoiceCode_RouteUnchanged,
                                            VoiceDistance.KNVoiceDist_None,
                                            "TRAFFIC",
                                            sndData2
                                        ),
                                        true
                                    )
                                }
                            } else {
                                val sndData3 = controller.sndContainer!!.sndDataWithCode(
                                    Random.nextInt(0, 2) * 10000 + 904
                                )
                                if (sndData3 != null) {
                                    this.controller.playVoiceGuide(
                                        VoicePlayer(
                                            VoiceCode.KNVoiceCode_RouteChanged,
                                            VoiceDistance.KNVoiceDist_None,
                                            "TRAFFIC",
                                            sndData3
                                        ),
                                        true
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
