/*
 * Holds one highway guidance point of the SA kind: fuel brand codes, flags for which amenities
 * exist, and station id lists by fuel type. The index, name and location are passed up to
 * HighwayRouteGuidance.
 */
package app.event

import app.location4.Location2

class HighwayRgSa(

    aRgIdx: Int,
    aNodeName: String?,
    aLocation: Location2,
    val gasBrand: Byte,
    val lpgBrand: Byte,
    val repairExist: Boolean,
    val atmExist: Boolean,
    val foodExist: Boolean,
    val elecChargerExist: Boolean,
    val freightCarRestExist: Boolean,
    val gasStIds: List<String>?,
    val lpgStIds: List<String>?,
    val hydrogenStIds: List<String>?,
    val elecChargerStIds: List<String>?,
) : HighwayRouteGuidance(aRgIdx, aNodeName, aLocation) {

    /**
     * @brief   고속도로 DP rgType
     * @return  고속도로 DP rgType
     */
    override fun highwayRGType(): HighwayRGType = HighwayRGType.KNHighwayRGType_SA

    override fun toString(): String {
        // Any null id list prints as null, and the brand codes print as raw byte numbers.
        return "KNHighwayRG_SA : rgIdx($rgIdx), $nodeName, 속성(${gasBrand}, ${lpgBrand}, $repairExist, $atmExist, $foodExist, $elecChargerExist, $freightCarRestExist), 주유소($gasStIds) 가스충전소($lpgStIds), 수소충전소($hydrogenStIds), 전기충전소($elecChargerStIds)"
    }
}
