/*
 * Describes one guidance point on a route, with its index, location, code and direction names.
 */
package app.event

import app.car3.DirNameType
import app.car3.RgCode
import app.download2.GeometryUtils
import app.location4.Location2

class RouteGuidance(internal val rgIdx: Int  // 현재 경로에서 위치(인덱스)
                    , val location: Location2
                    , val rgCode: RgCode
                    , val nodeName: String?
                    , val directionNames: List<String>?
                    , val dirNameType: DirNameType)
{

    /**
     * Matches on rgCode, position and distFromS only; rgIdx and names are ignored, so points at
     * different indexes can match.
     */
    fun isSameToDirection(aDirection: RouteGuidance): Boolean {
        return rgCode == aDirection.rgCode &&
               GeometryUtils.pointsEqual(location.pos, aDirection.location.pos) &&
               location.distFromS == aDirection.location.distFromS
    }
}
