package app.navigation.guidance

import app.car3.RgCode
import app.mapmatch.MapMatchingResult2
import guidance.SimulGuide

class RouteMatchUpdateAction(
    private val guidanceController: SimulGuide,
    private val location: MapMatchingResult2,
    timeStamp: Long
) : Function0<Unit> {

    override fun invoke() {
        // Divides by 3.6, so a simulSpeed of 36 gives 10 (km/h to m/s).
        var distTraveled = guidanceController.simulSpeed / 3.6
        // A previous location must already be set, or this throws.
        var distInc = location.distFromS - guidanceController!!.location!!.distFromS
        // A backward move or a step beyond distTraveled marks a new link.
        val isNewLink = distInc < 0 || distInc > distTraveled

        // Kept before location is replaced below, for the backward-move check.
        val oldLocation = guidanceController.location
        guidanceController.apply {
            // Without route data nothing is updated, not even location.
            val route = routeData ?: return
            curLink = RouteLinkUtil.getRouteLinks(route).get(this@RouteMatchUpdateAction.location.linkIdx)
            matcher = guidanceController.simulMatching
            currentRg = routeData?.rgs!!.get(this@RouteMatchUpdateAction.location.rgIdx)
            guidanceController.location = this@RouteMatchUpdateAction.location
            currentRouteNode = currentRg
            var lastIdx = routeData!!.indexOfRG(currentRouteNode)
            // skip straight-ahead guides up to the next real turn
            while (
                currentRouteNode != null
                && (
                    (currentRouteNode!!.rgCode == RgCode.KNRGCode_Straight.value)
                    || (currentRouteNode!!.rgCode == RgCode.KNRGCode_Direction_12.value)
                )
            ) {
                lastIdx += 1
                currentRouteNode = guidanceController.routeData!!.rgWithIdx(lastIdx)
            }
            // Rebuilds the voice plan only when the match moved backward: to an earlier link, or
            // to a smaller distFromS on the same link.
            if (oldLocation!!.linkIdx <= guidanceController.location!!.linkIdx) {
                if (oldLocation!!.linkIdx == guidanceController.location!!.linkIdx
                    && oldLocation!!.distFromS > guidanceController.location!!.distFromS
                ) {
                    guidanceController.buildVoicePlan()
                }
            } else {
                guidanceController.buildVoicePlan()
            }
            if (isNewLink) {
                // Clears the previous guide result before guidance is refreshed.
                guidanceController.guideResult = null
            }
            updateGuidance(true)
            updateSafeties(true, CancelTimerAction(guidanceController))
            playGuidance()
            sendLocation(isNewLink)
            simulationDelegate?.apply {  }
        }
    }
}
