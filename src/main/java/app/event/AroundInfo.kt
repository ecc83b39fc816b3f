/*
 * Wraps a RouteInfo with a Location2, copying its id and position and mapping its numeric type to
 * an AroundInfoType.
 */
package app.event

import app.geom.IntPoint
import app.location4.Location2
import app.route9.RouteInfo

/**
 * 주유소, 휴게소, 카메라 등 안내 정보 객체 클래스
 */
class AroundInfo(val location: Location2, aAroundInfo: RouteInfo) {
    /**
     * Raw code 0 becomes OilStation (value 1), raw code 1 becomes CCTV (value 2), and anything
     * else becomes Unknown.
     */
    val infoType: AroundInfoType = when (aAroundInfo.infoType.toInt()) {
        0 -> AroundInfoType.KNAroundInfoType_OilStation
        1 -> AroundInfoType.KNAroundInfoType_CCTV
        else -> AroundInfoType.KNAroundInfoType_Unknown
    }

    /**
     * 안내 정보 아이디
     */
    val infoId: String = aAroundInfo.infoId

    // 좌표
    val pos: IntPoint=aAroundInfo.pos

    override fun toString(): String {
        return "KNAroundInfo infoType($infoType), infoId($infoId), location($location)"
    }
}
