/*
 * Applies the answer to a reroute request for the current trip. It clears the route-checking flag,
 * drops stale answers, counts the attempt, then either reports the failure or swaps in a new
 * DualRouteMatcher matched against the last location. The join result picks the path: SameRoute
 * keeps the valid-GPS reason, sends no change log and reports the route as unchanged.
 * CantFindJoinPos builds the matcher without the previous guide. Any other result maps the reason
 * string to a change reason, logs it and reports the old and new matched locations. Delegate calls
 * are posted to the main looper with values captured beforehand, and a voice prompt follows when a
 * voice delegate exists.
 */
package guidance

import android.os.Handler
import android.os.Looper
import app.error2.ErrorDetails
import app.event.MultiRouteInfo
import app.location4.Location2
import app.mapmatch.DualRouteMatcher
import app.route8.RoutePlanner
import app.route9.Route
import app.route9.RouteJoinResult
import app.voice.VoiceCode
import app.voice.VoiceDistance
import app.voice.VoicePlayer
import kotlin.random.Random

class RouteJoinTask(
    private val guidance: RouteGuidanceController,
    private val trip: RoutePlanner?,
    private val error: ErrorDetails?,
    private val reason: String,
    private val routes: List<Route>?,
    private val joinResult: RouteJoinResult?
) : () -> Unit {
    private fun applyRouteJoin() {
        // Cleared before any early return, so the flag is reset whatever the outcome of this
        // reply.
        guidance.routeChecking = false
        // A different non-null trip marks the answer as stale; a null current trip is caught by
        // the elvis return just after. Either way nothing else changes.
        if (guidance.trip != null && guidance.trip != trip) {
            return
        }
        // This local shadows the constructor's trip; from here on it is the controller's current
        // trip.
        val trip = guidance.trip ?: return

        // Counted for every reply that gets past the guard, whether failed, SameRoute or changed.
        trip.retryCnt += 1

        // On an error the existing matcher stays in place; only the failure is reported and
        // voiced.
        if (error != null) {
            val delegate = guidance.guideStateDelegate
            if (delegate != null) {
                val routeJoinError = error
                Handler(Looper.getMainLooper()).post {
                    notifyRouteUnchangedWithError(delegate, guidance, routeJoinError)
                }
            }
            if (guidance.voiceGuideDelegate != null) {
                // nextInt(0, 2) gives 0 or 1, so the code is 905 or 10905.
                val sndData = guidance.sndContainer!!.sndDataWithCode(905 + Random.nextInt(0, 2) * 10000)
                if (sndData != null) {
                    // The reason string is passed through to the voice player.
                    val voicePlayer = VoicePlayer(
                        VoiceCode.KNVoiceCode_RouteUnchanged,
                        VoiceDistance.KNVoiceDist_None,
                        reason,
                        sndData
                    )
                    guidance.playVoiceGuide(voicePlayer, true)
                }
            }
        } else {
            // Reset on any reply without an error, even when the route list turns out empty.
            guidance.outOfRouteNotified = false
            val routeList = routes
            // Null or empty routes keep the old matcher, though the flags above have already
            // changed.
            if (routeList != null && routeList.isNotEmpty()) {
                val primaryRoute = routeList[0]
                val altRoute = if (routeList.size > 1) routeList[1] else null

                // Held so the change can be logged and reported from the old primary matcher after
                // the container is replaced.
                val oldMatcher = guidance.routeContainer
                // With no join position found, the new matcher starts with no previous guide;
                // otherwise guidance.matcher is handed over.
                val prevGuide = if (joinResult == RouteJoinResult.KNRouteJoinResult_CantFindJoinPos) {
                    null
                } else {
                    guidance.matcher
                }
                val newMatcher = DualRouteMatcher(primaryRoute, altRoute, prevGuide)
                // Matching needs the last fix, and locInfo must be non-null here.
                newMatcher.match(guidance.locInfo!!)

                // Stays ValidGpsReceive only for SameRoute, which also sends no change log; for
                // reason "USER" with any other result it becomes UserReroute's value.
                var guideEvtId = GuideRouteChangeReason.KNGuideRouteChangeReason_ValidGpsReceive.value
                if (joinResult != RouteJoinResult.KNRouteJoinResult_SameRoute) {
                    // WAYPOINT_CHG and WAYPOINT_DEL both map to ViaDeleted; any other string gives
                    // 0.
                    guideEvtId = when (reason) {
                        "DEVIATION" -> GuideRouteChangeReason.KNGuideRouteChangeReason_OutOfRoute.value
                        "TRAFFIC" -> GuideRouteChangeReason.KNGuideRouteChangeReason_DynamicChanged.value
                        "USER" -> GuideRouteChangeReason.KNGuideRouteChangeReason_UserReroute.value
                        "WAYPOINT_ADD" -> GuideRouteChangeReason.KNGuideRouteChangeReason_ViaAdded.value
                        "WAYPOINT_CHG" -> GuideRouteChangeReason.KNGuideRouteChangeReason_ViaDeleted.value
                        "WAYPOINT_DEL" -> GuideRouteChangeReason.KNGuideRouteChangeReason_ViaDeleted.value
                        else -> 0
                    }
                    // oldMatcher can be null here, in which case the log gets no source matcher.
                    guidance.sendRouteChangeLog(oldMatcher?.primaryMatcher, newMatcher.primaryMatcher, guideEvtId)
                }

                // The flag is true only for CantFindJoinPos, the same case that dropped the
                // previous guide above.
                guidance.setRouteContainer(newMatcher, joinResult == RouteJoinResult.KNRouteJoinResult_CantFindJoinPos)
                guidance.startRetryTimer(300)

                val delegate = guidance.guideStateDelegate
                if (delegate != null) {
                    // Read after setRouteContainer, so the callbacks get the new routes.
                    val guideRoutes = guidance.routesOnGuide!!
                    val multiRouteInfo = guidance.multiRouteInfo
                    // SameRoute reports unchanged plus a route update; any other result reports a
                    // change with both matched positions.
                    if (joinResult == RouteJoinResult.KNRouteJoinResult_SameRoute) {
                        Handler(Looper.getMainLooper()).post {
                            notifyRoutesUpdated(delegate, guidance, guideRoutes, multiRouteInfo)
                        }
                    } else {
                        // Each position is built from the last matched segment of its primary
                        // matcher: matched GPS position, route, getDistFromS, link index and
                        // segment index. This needs an old container and a last segment on both
                        // matchers.
                        val oldMg = oldMatcher!!.primaryMatcher
                        val oldSeg = oldMg.lastSegment()!!
                        val oldLoc = Location2(oldSeg.gpsMatched.pos, oldMg.route, oldSeg.getDistFromS(), oldSeg.getLinkIdx(), oldSeg.getIndex())
                        val newMg = newMatcher.primaryMatcher
                        val newSeg = newMg.lastSegment()!!
                        val newLoc = Location2(newSeg.gpsMatched.pos, newMg.route, newSeg.getDistFromS(), newSeg.getLinkIdx(), newSeg.getIndex())
                        // The locations are built before posting, so the posted block holds values
                        // from the moment of the swap.
                        Handler(Looper.getMainLooper()).post {
                            notifyRouteChanged(delegate, guidance, oldLoc, newLoc, guideEvtId, guideRoutes, multiRouteInfo)
                        }
                    }
                }

                if (guidance.voiceGuideDelegate != null) {
                    // The prompt follows the delegate split: 905 or 10905 with RouteUnchanged for
                    // SameRoute, 904 or 10904 with RouteChanged otherwise.
                    if (joinResult == RouteJoinResult.KNRouteJoinResult_SameRoute) {
                        val sndData = guidance.sndContainer!!.sndDataWithCode(905 + Random.nextInt(0, 2) * 10000)
                        if (sndData != null) {
                            val voicePlayer = VoicePlayer(
                                VoiceCode.KNVoiceCode_RouteUnchanged,
                                VoiceDistance.KNVoiceDist_None,
                                reason,
                                sndData
                            )
                            guidance.playVoiceGuide(voicePlayer, true)
                        }
                    } else {
                        val sndData = guidance.sndContainer!!.sndDataWithCode(904 + Random.nextInt(0, 2) * 10000)
                        if (sndData != null) {
                            val voicePlayer = VoicePlayer(
                                VoiceCode.KNVoiceCode_RouteChanged,
                                VoiceDistance.KNVoiceDist_None,
                                reason,
                                sndData
                            )
                            guidance.playVoiceGuide(voicePlayer, true)
                        }
                    }
                }
            }
        }
    }

    override fun invoke() {
        applyRouteJoin()
    }

    companion object {
        private fun notifyRouteUnchangedWithError(
            delegate: GuidanceStateDelegate,
            guidance: RouteGuidanceController,
            error: ErrorDetails
        ) {
            delegate.guidanceRouteUnchangedWithError(guidance, error)
        }

        /**
         * Unchanged is sent before the refreshed route list.
         */
        private fun notifyRoutesUpdated(
            delegate: GuidanceStateDelegate,
            guidance: RouteGuidanceController,
            routesOnGuide: List<Route>,
            multiRouteInfo: MultiRouteInfo?
        ) {
            delegate.guidanceRouteUnchanged(guidance)
            delegate.guidanceDidUpdateRoutes(guidance, routesOnGuide, multiRouteInfo)
        }

        private fun notifyRouteChanged(
            delegate: GuidanceStateDelegate,
            guidance: RouteGuidanceController,
            fromMatchedLoc: Location2,
            toMatchedLoc: Location2,
            guideEvtId: Int,
            routesOnGuide: List<Route>,
            multiRouteInfo: MultiRouteInfo?
        ) {
            // Each route was set from its matcher when the Location2 was built in applyRouteJoin.
            val fromRoute = fromMatchedLoc.route!!
            val toRoute = toMatchedLoc.route!!
            // Maps the integer back to the enum by the first entry with that value; reason
            // "TRAFFIC" gives DynamicChanged's value, which maps back to DynamicChanged.
            val changeReason = GuideRouteChangeReason.values().first { it.value == guideEvtId }
            delegate.guidanceRouteChanged(guidance, fromRoute, fromMatchedLoc, toRoute, toMatchedLoc, changeReason)
            delegate.guidanceDidUpdateRoutes(guidance, routesOnGuide, multiRouteInfo)
        }
    }
}
