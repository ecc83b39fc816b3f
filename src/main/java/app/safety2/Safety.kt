/*
 * Base alert point that holds a location and a code, reports the Caution type unless overridden,
 * and exposes a straight-way flag that only the module can set.
 */
package app.safety2

import app.download2.GeometryUtils
import app.location4.Location2
import app.route.restriction.SafetyBase

open class Safety(val location: Location2, val code: SafetyCode) {
    open fun safetyType(): SafetyType {
        return SafetyType.KNSafetyType_Caution
    }

    internal var onStraightWay: Boolean = true
    val isOnStraightWay: Boolean
        get() = onStraightWay

    fun isSameToSafety(aSafety: Safety): Boolean {
        return this.code == aSafety.code &&
                GeometryUtils.pointsEqual(this.location.pos, aSafety.location.pos) && this.location.distFromS == aSafety.location.distFromS
    }

    /**
     * Compares the code value and positions truncated to Int, ignoring distance, so x values of
     * 10.9 and 10.2 both match as 10.
     */
    internal fun isSameToSafetyData(aSafetyData: SafetyBase): Boolean {
        return this.code.value == aSafetyData.kind && this.location.pos.x.toInt() == aSafetyData.pos.pos.x
            .toInt() && this.location.pos.y.toInt() == aSafetyData.pos.pos.y.toInt()
    }
}
