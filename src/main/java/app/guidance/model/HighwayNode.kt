package app.guidance.model

import app.event.HighwayRouteGuidance
import app.guide.model.HighwayRouteGuideType
import app.navigation6.NPLocation

/**
 * 고속도로 정보 base 타입
 */
sealed class HighwayNode {
    /**
     * 좌표 정보
     */
    abstract val location: NPLocation
    /**
     * 시설 명
     */
    abstract val nodeName: String
    /**
     * 고속도로 개략 안내 정보
     */
    abstract val highwayRG: HighwayRouteGuidance?
    /**
     * 고속도로 안내 타입
     */
    abstract val type: HighwayRouteGuideType
}
