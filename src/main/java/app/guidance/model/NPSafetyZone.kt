package app.guidance.model

import app.guide.model.SafetyZoneType
import app.navigation6.NPLocation

/**
 * SafteyZone Model class
 */
data class NPSafetyZone(
    val type: SafetyZoneType = SafetyZoneType.SafetyZoneTypeSchoolZone, val from: NPLocation, val to: NPLocation,
)
