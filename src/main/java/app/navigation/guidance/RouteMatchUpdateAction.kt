/*
 * Applies one simulated map-matching result to the SimulGuide controller. It first measures how
 * far the position moved from the controller's current location, then swaps in the new location,
 * link and guides. It calls prepareRouteGuide if the position went backwards, and then refreshes
 * the route, safety and voice guides and sends the location. The controller must already hold a
 * location, because the old position is read before it is replaced.
 */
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
        // This is the distance covered in one step; for example, a simulSpeed of 72 gives 20.
        var distTraveled = guidanceController.simulSpeed / 3.6
        var distInc = location.getDistFromS() - guidanceController!!.location!!.getDistFromS()
        // A jump backwards, or one longer than a step, counts as a new link. For example, with
        // distTraveled 20, a distInc of 25 or -3 is a new link, while 12 is not.
        val isNewLink = distInc < 0 || distInc > distTraveled

        val oldLocation = guidanceController.location
        guidanceController.apply {
            // Without route data the action stops here and changes nothing.
            val route = routeData ?: return
            // The link and guide indexes come from the matching result, and an index outside the
            // route's lists throws.
            currentLink = RouteLinkUtil.getRouteLinks(route).get(this@RouteMatchUpdateAction.location.getLinkIdx())
            matcher = guidanceController.simulMatching
            currentRg = routeData?.rgs!!.get(this@RouteMatchUpdateAction.location.getRgIdx())
            guidanceController.location = this@RouteMatchUpdateAction.location
            nextRg = currentRg
            // The loop starts at the current guide's index and moves forward past straight and
            // 12-o'clock direction guides. nextRg ends at the first other guide, or at null.
            var lastIdx = routeData!!.indexOfRG(nextRg)
            // skip straight-ahead guides up to the next real turn
            while (
                nextRg != null
                && (
                    (nextRg!!.rgCode.toInt() == RgCode.KNRGCode_Straight.value)
                    || (nextRg!!.rgCode.toInt() == RgCode.KNRGCode_Direction_12.value)
                )
            ) {
                lastIdx += 1
                nextRg = guidanceController.routeData!!.rgWithIdx(lastIdx)
            }
            // Moving to an earlier link, or to a smaller distance on the same link, calls
            // prepareRouteGuide. Moving forward does not.
            if (oldLocation!!.getLinkIdx() <= guidanceController.location!!.getLinkIdx()) {
                if (oldLocation!!.getLinkIdx() == guidanceController.location!!.getLinkIdx()
                    && oldLocation!!.getDistFromS() > guidanceController.location!!.getDistFromS()
                ) {
                    guidanceController.prepareRouteGuide()
                }
            } else {
                guidanceController.prepareRouteGuide()
            }
            // On a new link the current routeGuide is dropped before the updates below rebuild
            // state.
            if (isNewLink) {
                guidanceController.routeGuide = null
            }
            // The updates run in this order: route guide, safety guide with a timer-cancelling
            // callback, voice guide, then the location is sent with the new-link flag.
            updateRouteGuide(true)
            updateSafetyGuide(true, CancelTimerAction(guidanceController))
            updateVoiceGuide()
            sendLocation(isNewLink)
            simulationDelegate?.apply {  }
        }
    }
}
