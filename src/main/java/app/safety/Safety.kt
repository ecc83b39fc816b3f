/*
 * Sealed base for safety points, whose sameness and straight-way flag are both read from knSafety.
 */
package app.safety

import app.guide.model.SafetyCode
import app.kn.KNSafety2
import app.navigation6.NPLocation

sealed class Safety {
    abstract val location: NPLocation
    abstract val code: SafetyCode
    abstract val knSafety: KNSafety2

    /**
     * By default compares only knSafety, ignoring location and code.
     */
    open fun isSameSafety(safety: Safety): Boolean {
        return this.knSafety.isSameToSafety(safety.knSafety)
    }

    val isOnStraightWay: Boolean
        get() = this.knSafety.isOnStraightWay
}
