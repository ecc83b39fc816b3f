/*
 * Rest-area kind of highway guidance point, adding a restroom-exists flag that toString includes;
 * otherwise the same as the base class.
 */
package app.event

import app.location4.Location2

/**
 * 고속도로 사용 중 이동쉼터 안내지점 정보를 담은 클래스
 */
class HighwayRARouteGuidance(aRgIdx: Int, aNodeName:String?, aLocation:Location2, val restRoomExist:Boolean)
    : HighwayRouteGuidance(aRgIdx, aNodeName, aLocation)
{
    override fun highwayRGType(): HighwayRGType = HighwayRGType.KNHighwayRGType_RA

    override fun toString(): String {
        return "KNHighwayRG_RA : rgIdx(${rgIdx}), ${nodeName}, 화장실유무(${restRoomExist})"
    }
}
