/*
 * Holds one highway guidance point of the TG kind, adding a toll fare to the index, name and
 * location kept by HighwayRouteGuidance.
 */
package app.event

import app.location4.Location2

class HighwayRgTg(

    aRgIdx: Int,
    aNodeName: String?,
    aLocation: Location2,
    val tollFare: Int,
) : HighwayRouteGuidance(aRgIdx, aNodeName, aLocation) {

    /**
     * @brief   고속도로 DP rgType
     * @return  고속도로 DP rgType
     */
    override fun highwayRGType(): HighwayRGType = HighwayRGType.KNHighwayRGType_TG

    override fun toString(): String {
        return "KNHighwayRG_TG : rgIdx($rgIdx), $nodeName, 요금($tollFare)"
    }
}
