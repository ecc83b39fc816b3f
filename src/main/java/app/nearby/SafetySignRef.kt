package app.nearby

import app.navigation.model.SafetySign

/**
 * A null list reaches updateSafetyPins as an empty list.
 */
private class SafetySignRef(val receiver: NaviScreen): (List<SafetySign>?) -> Unit {
    override fun invoke(p1: List<SafetySign>?) {
        receiver.updateSafetyPins(p1.orEmpty())
    }
}
