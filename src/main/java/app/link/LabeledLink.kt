package app.link

import app.geom.BoundingBox
import app.geom.IntPolygon

/**
 * A link carrying a floor, a name, a label and a timestamp.
 */
class LabeledLink(linkId: Long, polyline: IntPolygon, polylineDist: List<Int>, connectedCount: Short, connectedLinkIds: ArrayList<Long>, bound: BoundingBox,
    val floor :Byte,
    val name : String?,
    val label : String?,
    val timestamp : Long?)
    : Link(linkId, polyline, polylineDist, connectedCount, connectedLinkIds, bound) {

}
