package app.event

import app.location4.Location2

/**
 * 고속도로 사용 중 JC 안내지점 정보를 담은 클래스
 */
class HighwayJCRouteGuidance(aRgIdx: Int, aNodeName:String?, aLocation: Location2)
    : HighwayRouteGuidance(aRgIdx, aNodeName, aLocation)
{
    /**
     * Makes JC points distinguishable from the base class, which reports IC.
     */
    override fun highwayRGType(): HighwayRGType = HighwayRGType.KNHighwayRGType_JC

    override fun toString(): String {
        return "KNHighwayRG_JC : rgIdx(${rgIdx}), ${nodeName}"
    }
}
