/*
 * Queued task that moves the controller onto a new trip. It resets per-trip flags and tears down
 * any current trip. It then either attaches the planner and requests routes, or enters safety
 * guidance and requests a token. Route results come back through RouteResultLambda and token
 * results through SafetyCertificationLambda, which acts only if the controller is still in the
 * state set here, so the state must be set before each request.
 */
package guidance

import app.car3.KNLog
import app.car3.RoutePriority
import app.car3.SimulNavigator
import app.certification.CertificationStatus
import playback.SoundPlayer
import app.route8.RoutePlanner

// Starts route guidance for the given planner, or safety guidance when there is none
internal class StartGuidanceRunnable(
    private val planner: RoutePlanner?,
    private val guidance: RouteGuidanceController,
    private val priority: RoutePriority,
    private val routeOption: Int
) : Function0<Unit> {
    private fun startGuidance() {
        // Passing the planner that is already the active trip does nothing, so a repeated call
        // does not restart routing.
        if (planner != null && guidance.trip == planner) {
            return
        }

        KNLog("[Guidance] ==> 안내시작(${planner?.goal?.name}, ${planner?.transId})")

        // These resets run even when no planner is given.
        guidance.outOfRouteNotified = false
        guidance.contextHelper.reset()

        if (guidance.sndContainer == null) {
            guidance.sndContainer = null
        }

        // Records whether a valid fix has already been received; it throws if there is no GPS
        // manager.
        guidance.gpsConnectedNotified = SimulNavigator.sharedGpsManager()!!.validGpsReceived

        // Tears down the previous trip: it logs a cancel only if a route container exists, clears
        // the container and the trip, stops all sounds and, during route simulation, clears the
        // map-matching simulation.
        if (guidance.trip != null) {
            if (guidance.routeContainer != null) {
                guidance.logRouteCancel()
            }

            guidance.setRouteContainer(null, false)

            guidance.trip = null

            // Any exception from stopping sounds is swallowed, so teardown continues.
            try {
                SoundPlayer.stopAllSound()
            } catch (e: Exception) {}

            if (SimulNavigator.routeSimul) {
                SimulNavigator.sharedGpsManager()?.simulationWithMapMatching(null)
            }

            guidance.outOfRouteNotified = false
        }

        if (planner != null) {
            guidance.trip = planner
            // Links the planner back to this controller before routing starts.
            guidance.trip!!.guidance = guidance

            guidance.setGuideStateWithRemoveSimulGuidance(GuideState.KNGuideState_OnRouteGuide)
            // Routes with the given priority and option; the result goes to a RouteResultLambda
            // built for this planner.
            guidance.trip!!.routeWithPriority(
                priority,
                routeOption,
                RouteResultLambda(guidance, planner)
            )
        } else if (guidance.guideState != GuideState.KNGuideState_OnSafetyGuide) {
            // Reached only with no planner while not already in safety mode; if safety mode is
            // already active, no new authentication starts.
            guidance.setGuideStateWithRemoveSimulGuidance(GuideState.KNGuideState_OnSafetyGuide)
            SimulNavigator.certification?.tokenAuth(
                CertificationStatus.KNCertificationStatus_Safety,
                SafetyCertificationLambda(guidance)
            )
        }

        // Labels the GPS log with the goal name, or with a fixed label when there is no planner.
        if (SimulNavigator.gpsLogging) {
            if (planner != null) {
                SimulNavigator.sharedGpsManager()?.setGpsLogging(true, planner.goal.name)
            } else {
                SimulNavigator.sharedGpsManager()?.setGpsLogging(true, "안전운행")
            }
        }

    }

    override fun invoke() {
        startGuidance()
    }
}
