/*
 * Finds a route between positions on two links and returns the link sequence with its distance, or
 * null when nothing fits within maxDist. The same-link case and direct links in either direction
 * are solved by arithmetic. Any other pair runs a best-first search over connected links, which
 * are looked up in meshes from the NetworkMeshCache and ranked by distance travelled plus
 * straight-line distance to the target. RouterResult(null, -1) marks a search that was abandoned,
 * which is distinct from null meaning no route was found.
 */
package app.indoor.matching

import app.download2.GeometryUtils
import app.geom.BoundingBox
import app.geom.IntPoint
import app.link.FlaggedLink
import app.link.Link
import app.link.LinkKeys
import app.car3.KNLog

class LinkPathSearcher(val loader: NetworkMeshCache) {

    /**
     * fromOffset is treated as the distance left to the end of aFromLink and toOffset as the
     * distance from the start of aToLink. For example, on one link of length 100, offsets 70 and
     * 80 give 70 + 80 - 100 = 50.
     */
    fun findPath(aFromLink: Link, fromOffset: Int, aToLink: Link, toOffset: Int, maxDist: Int, floor: Int): RouterResult? {
        if (aFromLink.linkId == aToLink.linkId) {
            val dist = fromOffset + toOffset - aFromLink.totalLength
            if (dist <= maxDist) {
                val links = ArrayList<Link>()
                links.add(aToLink)
                return RouterResult(links, dist)
            }
        } else if (aFromLink.isConnectedTo(aToLink.linkId)) {
            val dist = fromOffset + toOffset
            if (dist <= maxDist) {
                val links = ArrayList<Link>()
                links.add(aFromLink)
                links.add(aToLink)
                return RouterResult(links, dist)
            }
        } else if (aToLink.isConnectedTo(aFromLink.linkId)) {
            // Here the target link leads into the source link, so the lengths behind each position
            // are summed. The result is negated, with the links listed target first.
            val dist = aFromLink.totalLength - fromOffset + aToLink.totalLength - toOffset
            if (dist <= maxDist) {
                val links = ArrayList<Link>()
                links.add(aToLink)
                links.add(aFromLink)
                return RouterResult(links, -dist)
            }
        } else {
            // Even a direct hop costs at least fromOffset + toOffset, so a larger sum can never
            // fit.
            if ((fromOffset + toOffset) > maxDist) return null
            val bbox = BoundingBox(IntPoint(aFromLink.lastPoint.x, aFromLink.lastPoint.y), IntPoint(aFromLink.lastPoint.x, aFromLink.lastPoint.y))
            val offset = maxDist - fromOffset - toOffset
            // A leftover budget of 4000 or more gives up with the abandoned-search result instead
            // of searching.
            if (offset >= 4000) return RouterResult(null, -1)
            bbox.inset(offset, offset)
            val flagged = aFromLink is FlaggedLink
            // Flagged links take meshes around the source link's end and use network keys; other
            // links take every mesh of the floor and use indoor keys.
            val maps = if (flagged) loader.getNetworkMeshes(bbox) else loader.getMeshes(floor)

            val visited = LinkedHashSet<Long>()
            var found:RouterResult? = null
            // The head starts with fromOffset travelled, and each further link adds its whole
            // totalLength.
            val head = LinkRouterCandidate(null, aFromLink, fromOffset, 0)
            val list = mutableListOf<LinkRouterCandidate>(head)
            visited.add(head.link.linkId)
            var count = 0
            while (found == null && list.size > 0) {
                count ++
                val i = list.first()
                val dist = i.distFromStart

                var linkIds = (0 until i.link.connectedCount).map { idx ->
                    i.link.connectedLinkIds[idx]
                }
                var link:Link? = null
                linkIds.forEach { value ->
                    if (maps != null) {
                        // The first mesh that holds the key supplies the link.
                        out@for (j in maps.indices) {
                            link = maps[j].keyAndLink.get(if (flagged) LinkKeys.networkKey(value) else LinkKeys.indoorKey(value))
                            if (link != null) {
                                break@out
                            }
                        }
                    }
                   if(link != null) {
                       if (link!!.linkId == aToLink.linkId) {
                           val tDist = dist + toOffset
                           if (tDist <= maxDist) {
                               val links = ArrayList<Link>()
                               links.add(i.link)
                               links.add(link!!)
                               // Walking parents back to the head rebuilds the path in order from
                               // source to target.
                               var parent = i.parent
                               while(parent != null) {
                                   links.add(0, parent.link)
                                   parent = parent.parent
                               }
                               found =  RouterResult(links, tDist)
                           }
                       } else if (!visited.contains(value)) {
                           val tDist = dist + link!!.totalLength
                           // rDist adds the straight-line gap from this link's end to the target's
                           // first point. Candidates whose estimate exceeds maxDist are dropped.
                           val rDist = tDist + toOffset + GeometryUtils.numberDistance(link!!.lastPoint.x, link!!.lastPoint.y, aToLink.polyline.points[0].x, aToLink.polyline.points[0].y).toInt()
                           if (rDist <= maxDist) {
                               // Ids are marked when they are queued, so a link is queued at most
                               // once.
                               visited.add(value)
                               val newCanditate = LinkRouterCandidate(i, link!!, tDist, rDist)
                               // binary search keeps the list sorted by remaining distance
                               var path = list.size
                               var Path = (path shr 1)
                               var P = 0
                               // Finds the first index whose remainDist exceeds rDist, so ties go
                               // after existing entries. For [10, 20, 20, 30] and rDist 20 it
                               // settles on index 3.
                               while (P < path) {
                                   val p_t = list.get(Path)
                                   if (rDist < p_t.remainDist) {
                                       path = Path
                                   } else {
                                       P = Path + 1
                                   }
                                   Path = (P + path shr 1)
                               }
                               list.add(Path, newCanditate)
                           }
                       }
                   }

                }

                KNLog("---------------------------------------")


                // Removed by value rather than by index, since a candidate with a smaller estimate
                // may have been inserted ahead of it.
                list.remove(i)
                // After 500 expansions the search is abandoned.
                if (count == 500) {
                    return RouterResult(null, -1)
                }
            }
            // Null here means the queue emptied without reaching aToLink within maxDist.
            return found
        }
        return null
    }
}
