/*
 * Immutable data holder pairing a validity flag and facility type with an integer avoid value.
 */
package app.navigation.model

import app.guide.model.FacilityType

/**
 * 안내정보 (시설물 거리)
 */
data class FacilityInfo(
    val valid: Boolean,
    val facilityType: FacilityType,
    val avoid: Int
) {

    override fun toString(): String =
        "NPBottomInfo(valid=$valid, facilityType=$facilityType, avoid=$avoid)"
}
