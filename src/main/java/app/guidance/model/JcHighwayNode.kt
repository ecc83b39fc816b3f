/*
 * Declares the JC variant of HighwayNode, whose guide type defaults to HighwayRGTypeJC and whose
 * name defaults to empty, with optional rough highway guidance.
 */
package app.guidance.model

import app.event.HighwayRouteGuidance
import app.guide.model.HighwayRouteGuideType
import app.navigation6.NPLocation

/**
 * 고속도로 정보
 */
data class JcHighwayNode (
    /**
     * 좌표 정보
     */
    override val location: NPLocation,
    /**
     * 시설 명
     */
    override val nodeName: String = "",
    /**
     * 고속도로 개략 안내 정보
     */
    override val highwayRG: HighwayRouteGuidance? = null,

    override val type: HighwayRouteGuideType = HighwayRouteGuideType.HighwayRGTypeJC
):HighwayNode() {
    /**
     * The output leaves out highwayRG, so logs show only location, name and type.
     */
    override fun toString(): String {
        return "NPHighwayRGJC(location=$location, nodeName='$nodeName', type=$type)"
    }
}
