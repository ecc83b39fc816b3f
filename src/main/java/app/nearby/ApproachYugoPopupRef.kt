/*
 * Forwards a road event, possibly null, and an integer unchanged to the screen's showYugoPopup.
 */
package app.nearby

import app.guidance.model.RoadEvent as NPRoadEvent

private class ApproachYugoPopupRef(val receiver: NaviScreen): (NPRoadEvent?, Int) -> Unit {
    override fun invoke(p1: NPRoadEvent?, p2: Int) {
        receiver.showYugoPopup(p1, p2)
    }
}
