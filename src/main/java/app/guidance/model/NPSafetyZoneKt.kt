/*
 * Maps a SafetyZone into the NPSafetyZone model by converting its zone type and both endpoint
 * locations.
 */
package app.guidance.model

import app.event.SafetyZone
import app.guide.mapper.toNPSafetyZoneType
import app.navigation6.toNPLocation

/**
 * method for convert a SafetyZone to NPSafetyZone
 */
fun SafetyZone.toNPSafetyZone(): NPSafetyZone {
    return NPSafetyZone(
        this.safetyZoneType.toNPSafetyZoneType(), this.fromLocation.toNPLocation(), this.toLocation.toNPLocation(),
    )
}
