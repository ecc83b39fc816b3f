/*
 * Holds a caution safety point; its limit defaults to -1, unlike LimitedSafety's default of 0.
 */
package app.safety

import app.guide.model.SafetyCode
import app.kn.KNSafety2
import app.navigation6.NPLocation

data class NPSafetyCaution(
    override val location: NPLocation,
    override val code: SafetyCode,
    override val knSafety: KNSafety2,
    val limit: Int = -1
) : Safety()
