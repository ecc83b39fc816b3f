/*
 * Builds an event-side lane list for one link by converting each route lane with LaneInfo.
 */
package app.event

import app.location4.Location2

class LinkLaneInfo {

    /*
        입력 - 안내 vector 에서의 index 값
     */
    internal val linkIdx: Int

    /*
        입력 - 좌표값
     */
    val location: Location2
    var laneInfos: List<LaneInfo>? = null

    constructor(linkIdx: Int, location: Location2, aLanes: List<app.route9.LaneInfo>?) {
        this.linkIdx = linkIdx
        this.location = location
        // A null input leaves laneInfos null, and an empty input gives an empty list.
        if (aLanes != null) {
            val list = ArrayList<LaneInfo>()
            for (aRouteLane in aLanes) {
                list.add(LaneInfo(aRouteLane))
            }
            laneInfos = list.toList()
        }
    }
}
