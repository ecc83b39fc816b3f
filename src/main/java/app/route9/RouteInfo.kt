/*
 * Route point record. Its distance, link and polyline indices can be changed only within the
 * module and are first set from the constructor arguments in init.
 */
package app.route9

import app.geom.IntPoint

class RouteInfo(
    aDistFromS: Int,
    aLinkIdx: Int,
    aPolyIdx: Int,
    val infoType: Byte,
    val infoId: String,
    val pos: IntPoint
) {
    var distFromS = 0
        internal set
    var linkIdx = 0
        internal set
    var polyIdx = 0
        internal set

    init {
        this.distFromS = aDistFromS
        this.linkIdx = aLinkIdx
        this.polyIdx = aPolyIdx
    }
}
