package app.nearby

import app.navigation.model.SafetySign

/**
 * A null list reaches updateSafetySign as null, not as empty.
 */
private class SafetySignRef(val receiver: NaviScreen): (List<SafetySign>?) -> Unit {
    override fun invoke(p1: List<SafetySign>?) {
        receiver.updateSafetySign(p1)
    }
}
