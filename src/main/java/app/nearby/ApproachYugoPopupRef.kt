package app.nearby

import app.guidance.model.NPRoadEvent

/**
 * The road event may be null; both arguments pass through unchanged.
 */
private class ApproachYugoPopupRef(val receiver: NaviScreen): (NPRoadEvent?, Int) -> Unit {
    override fun invoke(p1: NPRoadEvent?, p2: Int) {
        receiver.showApproachYugoPopup(p1, p2)
    }
}
