/*
 * Builds a road event from a location, an icon and a RouteNotice. It copies the notice's id, text,
 * code, type, time window and point into read-only fields.
 */
package app.event

import android.graphics.Bitmap
import app.geom.IntPoint
import app.location4.Location2
import app.route9.RouteNotice
import java.util.Calendar

class RoadEvent(location: Location2, aRoadEventInfo: RouteNotice, icon: Bitmap?) {

    /**
     * 안전운전 information 의 해당 좌표.
     */
    val location: Location2
    val icon: Bitmap?
    internal val infoId: String
    val title: String
    val desc: String
    val code: Int
    val type: Int
    val startTime: Calendar
    val endTime: Calendar
    /**
     * 점 / 선형 지시 포인트
     */
    val pos: IntPoint

    /**
     * Every value field is assigned once here, and the notice itself is not kept after
     * construction.
     */
    init {
        this.location = location
        this.icon = icon
        infoId = aRoadEventInfo.infoId
        title = aRoadEventInfo.title
        desc = aRoadEventInfo.desc
        code = aRoadEventInfo.code
        type = aRoadEventInfo.type
        startTime = aRoadEventInfo.startTime
        endTime = aRoadEventInfo.endTime
        pos = aRoadEventInfo.pos
    }

    /**
     * Only the title, description, location and icon are printed.
     */
    override fun toString(): String {
        return "KNRoadEvent title($title), desc($desc), location($location), icon($icon)"
    }
}
