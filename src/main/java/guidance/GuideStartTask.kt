/*
 * Turns the outcome of a route search for a trip into a started guidance session on the
 * controller. It drops the result unless the controller still holds that trip. On an error it
 * posts the error to the delegate; otherwise it builds a DualRouteMatcher from the first one or
 * two routes, installs it, starts the retry timer, logs the start, subscribes to GPS, posts start
 * and route notifications and plays a start prompt. Delegate calls are posted to the main looper,
 * while the controller is changed on the thread that invokes the task.
 */
package guidance

import android.os.Handler
import android.os.Looper
import app.car3.SimulNavigator
import app.error2.ErrorDetails
import app.event.MultiRouteInfo
import app.mapmatch.DualRouteMatcher
import app.route8.RoutePlanner
import app.route9.Route
import app.voice.VoiceCode
import app.voice.VoiceDistance
import app.voice.VoicePlayer
import kotlin.random.Random

class GuideStartTask(
    private val guidance: RouteGuidanceController,
    private val trip: RoutePlanner?,
    private val error: ErrorDetails?,
    private val routes: List<Route>?
) : () -> Unit {
    private fun applyGuideStart() {
        // Stale-result guard: a null current trip, or one not equal to this task's trip, means the
        // answer no longer applies, so nothing is changed.
        if (guidance.trip == null || guidance.trip != trip) {
            return
        }

        // An error wins over any routes; with no delegate the error is dropped and nothing else
        // happens.
        if (error != null) {
            val delegate = guidance.guideStateDelegate
            if (delegate != null) {
                val routeError = error
                Handler(Looper.getMainLooper()).post {
                    notifyGuideError(delegate, guidance, routeError)
                }
            }
        } else {
            val routeList = routes
            // A null or empty list with no error leaves the controller untouched.
            if (routeList != null && routeList.isNotEmpty()) {
                val primaryRoute = routeList[0]
                // Only the first two routes are used; with three routes, routes[2] is ignored.
                val altRoute = if (routeList.size > 1) routeList[1] else null

                // The previous-guide argument is null here, unlike RouteJoinTask, which may hand
                // over the current matcher.
                val matcher = DualRouteMatcher(primaryRoute, altRoute, null)
                guidance.setRouteContainer(matcher, true)
                guidance.startRetryTimer(300)

                // trip is non-null because of the guard at the top; a deserialized trip logs a
                // route change with code 7 and no old matcher, and a new trip logs a plain route
                // start.
                if (guidance.trip!!.deSerialized) {
                    guidance.sendRouteChangeLog(null, guidance.routeContainer?.primaryMatcher, 7)
                } else {
                    guidance.logRouteStart()
                }

                // Skipped when no shared GPS manager exists.
                SimulNavigator.sharedGpsManager()?.requestUpdate(guidance)

                val delegate = guidance.guideStateDelegate
                if (delegate != null) {
                    // Routes and multi-route info are read before posting, so the callback gets
                    // the values from this run.
                    val guideRoutes = guidance.routesOnGuide!!
                    val multiRouteInfo = guidance.multiRouteInfo
                    Handler(Looper.getMainLooper()).post {
                        notifyGuideStarted(delegate, guidance, guideRoutes, multiRouteInfo)
                    }
                }

                if (guidance.voiceGuideDelegate != null) {
                    // Random.nextInt(0, 2) returns 0 or 1, so the second code is 900 or 10900,
                    // chosen at random.
                    val sndData = guidance.sndContainer!!.sndDataWithList(
                        mutableListOf(3, 900 + Random.nextInt(0, 2) * 10000)
                    )
                    // No prompt plays when no sound data matches the codes.
                    if (sndData != null) {
                        val voicePlayer = VoicePlayer(
                            VoiceCode.KNVoiceCode_StartGuide,
                            VoiceDistance.KNVoiceDist_None,
                            null,
                            sndData
                        )
                        guidance.playVoiceGuide(voicePlayer, true)
                    }
                }
            }
        }
    }

    override fun invoke() {
        applyGuideStart()
    }

    companion object {
        /**
         * Guide-started is sent before the route list.
         */
        private fun notifyGuideStarted(
            delegate: GuidanceStateDelegate,
            guidance: RouteGuidanceController,
            routesOnGuide: List<Route>,
            multiRouteInfo: MultiRouteInfo?
        ) {
            delegate.guidanceGuideStarted(guidance)
            delegate.guidanceDidUpdateRoutes(guidance, routesOnGuide, multiRouteInfo)
        }

        private fun notifyGuideError(
            delegate: GuidanceStateDelegate,
            guidance: RouteGuidanceController,
            routeError: ErrorDetails
        ) {
            delegate.guidanceRouteUnchangedWithError(guidance, routeError)
        }
    }
}
