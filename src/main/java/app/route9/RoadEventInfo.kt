/*
 * Holds one road event on a route: identifier, text, active time window and link, plus a distance
 * value.
 */
package app.route9

import java.util.Calendar

class RoadEventInfo(
    aDistFromS: Int,
    infoId: String,
    title: String,
    desc: String,
    startTime: Calendar,
    endTime: Calendar,
    url: String
) {
    var distFromS: Int
        /**
         * Only code in the same module can update the distance after construction.
         */
        internal set
    val infoId: String
    val title: String
    val desc: String
    val startTime: Calendar
    val endTime: Calendar
    val url: String

    init {
        this.distFromS = aDistFromS
        this.infoId = infoId
        this.title = title
        this.desc = desc
        this.startTime = startTime
        this.endTime = endTime
        this.url = url
    }
}
