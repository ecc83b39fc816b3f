package app.safety

import app.guide.model.SafetyCode
import app.navigation6.toNPLocation
import app.safety2.CameraSafety
import app.safety2.CautionSafety
import app.safety2.SectionSafety

/**
 * Wraps an engine safety: section cameras keep their average speed and time to the cut line,
 * cameras their limit and violation, cautions their limit.
 */
fun app.safety2.Safety.toNPSafety(): Safety {
    val npLocation = location.toNPLocation()
    val npCode = SafetyCode.values().first { it.value == code.value }
    return when (this) {
        is SectionSafety -> NPSafetySection(
            npLocation, npCode, this, speedLimit, onViolation, isVariableSpeedLimit,
            sectionAvrSpeed, remainTimeToCutline
        )
        is CameraSafety -> LimitedSafety(npLocation, npCode, this, speedLimit, onViolation, isVariableSpeedLimit)
        is CautionSafety -> NPSafetyCaution(npLocation, npCode, this, limit)
        else -> NPSafetyCaution(npLocation, npCode, this)
    }
}
