package app.guide.mapper

import app.car3.SafetyZoneType as KNSafetyZoneType
import app.guide.model.SafetyZoneType

fun KNSafetyZoneType.toNPSafetyZoneType(): SafetyZoneType =
    SafetyZoneType.values().first { it.value == this.value }
