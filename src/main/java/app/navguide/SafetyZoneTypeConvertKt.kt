package app.navguide

import app.car3.SafetyZoneType as KNSafetyZoneType
import app.guide.model.SafetyZoneType

fun SafetyZoneType.toKNSafetyZoneType(): KNSafetyZoneType =
    KNSafetyZoneType.values().first { it.value == this.value }
