package app.guidance.model

import app.event.HighwayRouteGuidance
import app.guide.model.HighwayRouteGuideType
import app.navigation6.NPLocation

/**
 * 고속도로 정보
 */
data class IcHighwayNode (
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
    /**
     * 고속도로 안내 타입
     */
    override val type: HighwayRouteGuideType = HighwayRouteGuideType.HighwayRGTypeIC
):HighwayNode() {
    /**
     * Leaves highwayRG out of the text, but equals and hashCode still compare it, so two nodes
     * that print alike may differ.
     */
    override fun toString(): String {
        return "NPHighwayRGIC(location=$location, nodeName='$nodeName', type=$type)"
    }
}
