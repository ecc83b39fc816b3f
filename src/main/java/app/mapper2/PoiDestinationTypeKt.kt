/*
 * Maps POI destination types between the guide model and error2 DestinationType by matching value
 * fields.
 */
package app.mapper2

import app.guide.model.PoiDestinationType
import app.error2.DestinationType as KNPOIDestinationType

fun PoiDestinationType.toKNPOIDestinationType(): KNPOIDestinationType {
    // Unmatched values map to Origin, in both directions.
    return KNPOIDestinationType.values().firstOrNull { this.value == it.value }
        ?: KNPOIDestinationType.KNPOIDestinationType_Origin
}

fun KNPOIDestinationType.toNPPoiDestinationType(): PoiDestinationType {
    return PoiDestinationType.values().firstOrNull { this.value == it.value }
        ?: PoiDestinationType.POIDestinationTypeOrigin
}
