/*
 * Declares the rest-area variant of HighwayNode. It adds a restroom flag that defaults to false,
 * and its guide type defaults to HighwayRGTypeRA.
 */
package app.guidance.model

import app.event.HighwayRouteGuidance
import app.guide.model.HighwayRouteGuideType
import app.navigation6.NPLocation

/**
 * 고속도로 정보
 */
data class RestAreaHighwayNode (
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
     * 화장실 유무
     */
    val restRoomExist: Boolean = false,
    override val type: HighwayRouteGuideType = HighwayRouteGuideType.HighwayRGTypeRA
):HighwayNode() {
    /**
     * The output leaves out highwayRG but includes the restroom flag.
     */
    override fun toString(): String {
        return "NPHighwayRGRA(location=$location, nodeName='$nodeName', restRoomExist=$restRoomExist, type=$type)"
    }
}
