package app.event

import app.location4.Location2

/**
 * 고속도로 사용시 근처 안내지점 정보의 base 클래스
 */
open class HighwayRouteGuidance(internal val rgIdx: Int, val nodeName: String?, val location: Location2){

    /**
     * Subclasses override this. The base class reports IC.
     */
    open fun highwayRGType(): HighwayRGType = HighwayRGType.KNHighwayRGType_IC

    /**
     * Matches on route and rgIdx only. Name and type are not compared.
     */
    fun isSameToHighwayRG(aHighwayRG: HighwayRouteGuidance): Boolean {
        // location 의 route 와 rgIdx 를 모두 비교한다.
        return this.location.route == aHighwayRG.location.route && this.rgIdx == aHighwayRG.rgIdx
    }
}
