package app.link

import app.geom.BoundingBox
import app.geom.IntPolygon

/**
 * A link carrying floor, direction, type, weight and priority flags.
 */
class FlaggedLink
/**
 * Instantiates a new flagged link.
 *
 * @param linkId the link id
 * @param polyline the polyline
 * @param polylineDist the polyline dist
 * @param connectedCount the linked link count
 * @param connectedLinkIds the linked link ids
 * @param bound the bound
 * @param floor the floor
 */ (linkId: Long, polyline: IntPolygon, polylineDist: List<Int>, connectedCount: Short, connectedLinkIds: ArrayList<Long>, bound: BoundingBox,
    val floor: Byte,
    val direction: Byte,
    val linkType: Byte,
    val weight: Byte,
    val priority: Byte)
    : Link(linkId, polyline, polylineDist, connectedCount, connectedLinkIds, bound) {

    /** Stands for `links`, a hash map from link key to the link object. */
    val ln = LinkedHashMap<String, Link>()
}
