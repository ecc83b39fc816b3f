/*
 * IC kind of highway guidance point; only the type tag and log text differ from the base class.
 */
package app.event

import app.location4.Location2

/**
 * 고속도로 사용시 IC 안내지점 정보를 담은 클래스
 */
class HighwayICRouteGuidance(aRgIdx: Int, aNodeName:String?, aLocation:Location2) : HighwayRouteGuidance(aRgIdx, aNodeName, aLocation){
    override fun highwayRGType(): HighwayRGType = HighwayRGType.KNHighwayRGType_IC

    override fun toString(): String {
        return "KNHighwayRG_IC : rgIdx(${rgIdx}), ${nodeName}"
    }
}
