/*
 * Converts FacilityType in both directions by equal value; when nothing matches, each side falls
 * back to its Road constant.
 */
package app.mapper2

import app.guide.model.FacilityType
import app.car3.FacilityType as KNFacilityType

fun FacilityType.toKNFacilityType(): KNFacilityType {
    return KNFacilityType.values().firstOrNull { this.value == it.value }
        ?: KNFacilityType.KNFacilityType_Road
}

fun KNFacilityType.toNPFacilityType(): FacilityType {
    return FacilityType.values().firstOrNull { this.value == it.value }
        ?: FacilityType.Road
}
