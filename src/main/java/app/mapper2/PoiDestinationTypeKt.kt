package app.mapper2

import app.car3.PoiDestinationType
import poi.KNPOIDestinationType

/**
 * Matches by value; a type missing from the target enum falls back to Origin.
 */
fun PoiDestinationType.toKNPOIDestinationType(): KNPOIDestinationType {
    return KNPOIDestinationType.values().firstOrNull { this.value == it.value }
        ?: KNPOIDestinationType.KNPOIDestinationType_Origin
}

fun KNPOIDestinationType.toNPPoiDestinationType(): PoiDestinationType {
    return PoiDestinationType.values().firstOrNull { this.value == it.value }
        ?: PoiDestinationType.POIDestinationTypeOrigin
}
