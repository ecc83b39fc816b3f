package app.safety

import app.guide.model.SafetyCode
import app.kn.KNSafety2
import app.navigation6.NPLocation

// The inherited limit fields keep their defaults; the section values are held separately.
data class NPSafetySection(
    override val location: NPLocation,
    override val code: SafetyCode,
    override val knSafety: KNSafety2,
    val sectionLimit: Int = 0,
    val sectionViolation: Boolean = false,
    val sectionIsVariableLimit: Boolean = false,
    val averageSpeed: Int = 0,
    val remainTimeToCutline: Int = 0
) : LimitedSafety(location, code, knSafety)
