package app.nearby

import app.navigation.model.GuideSign

/**
 * A null sign list reaches updateSignsAndSpeed as null, not as empty.
 */
private class DriveSignRef(val receiver: NaviScreen): (List<GuideSign>?) -> Unit {
    override fun invoke(p1: List<GuideSign>?) {
        receiver.updateSignsAndSpeed(p1)
    }
}
