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

    /** Plain stand-in for the route engine's offset at which a path search enters this link: its start. */
    fun direction(): Int = 0
}
