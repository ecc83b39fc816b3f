/*
 * Parses a response that lists traffic signals and places them on the current route. Each signal
 * comes with a sequence of preceding link ids and a position. A signal is kept only where the
 * route's links contain its link sequence, and its distance along the route is measured at the
 * point on the last link nearest the signal. The kept signals replace the manager's signal list.
 */
package app.cits

import app.connection.SendResponse
import app.download2.ByteReader
import app.download2.GeometryUtils
import app.geom.IntPoint
import app.route9.Route
import app.util.toBoolean
import belvovo.data.CitsData
import belvovo.data.TrafSignalData

class RouteLinkLoader(val route: Route?,
                      val holder: CitsManager,
                      val payload:SendResponse?
) :  () -> Unit {
    override fun invoke() {
        // A response for a route that is no longer the manager's current route is dropped.
        if (route != holder.route) return
        val bytes = payload?.data!!
        val dis = ByteReader(bytes)
        // read and discard the leading fields
        dis.readByte().toBoolean()
        dis.readString(dis.readByte().toInt())
        dis.skip(4)
        val dataLen = dis.readInt()
        if (dataLen > 0) {
            val spatData = ArrayList<TrafSignalData>()
            for (i in 0 until dataLen) {
                val preNum = dis.readInt()
                // Each link id takes 8 bytes, so a larger count cannot fit in the payload, and it
                // ends the load without replacing the signal list.
                if (preNum < 0 || preNum > bytes.size / 8) return
                val preLinks = LongArray(preNum)
                for (j in 0 until preNum) {
                    preLinks[j] = dis.readLong()
                }
                val nodeId = dis.readInt()
                val lastName = dis.readString(dis.readInt())
                val picId = dis.readInt()

                val car = dis.readString(dis.readByte().toInt())
                val x = dis.readInt()
                val y = dis.readInt()
                val pos = IntPoint(x, y)
                val route = holder.route
                if (route != null && preNum > 0) {
                    val polyline = route.routePoly
                    val routeLinks = route.links
                    val links = routeLinks!!.size
                    for (j in 0 until links) {
                        if (routeLinks[j].linkId == preLinks[0]) {
                            // the following route links must continue the preceding link sequence
                            var matches = true
                            for (k in 1 until preNum) {
                                // Indices past the end of the route are not compared, so a
                                // sequence running off the route's end still counts as a match
                                // here, and the end-index check below then rejects it.
                                if (j + k < routeLinks.size && routeLinks[j + k].linkId != preLinks[k]) {
                                    matches = false
                                    break
                                }
                            }
                            if (matches) {
                                // For example, a match at index 5 with three preceding links puts
                                // the signal at the end of link 7, which needs at least 8 route
                                // links.
                                val adjustedEndLinkIdx = j + preNum - 1
                                if (adjustedEndLinkIdx < routeLinks.size) {
                                    polyline!!
                                    val adjustedEndLinkNearestPt = GeometryUtils.nearestPointInRange(
                                        pos,
                                        polyline.polyline,
                                        routeLinks[adjustedEndLinkIdx].startPolyIdx,
                                        routeLinks[adjustedEndLinkIdx].endPolyIdx
                                    )
                                    val adjustedDist = polyline.polylineDist[adjustedEndLinkNearestPt.idx]
                                    // Distance from the route start is the cumulative distance at
                                    // the nearest vertex plus the straight distance from that
                                    // vertex to the nearest point.
                                    val adjustedDistFromS = (adjustedDist + GeometryUtils.numberDistance(polyline.polyline.points[adjustedEndLinkNearestPt.idx].x,
                                        polyline.polyline.points[adjustedEndLinkNearestPt.idx].y,
                                        adjustedEndLinkNearestPt.pos.x,
                                        adjustedEndLinkNearestPt.pos.y)).toInt()
                                    val citsData = TrafSignalData(nodeId, lastName, picId, car)
                                    citsData.linkIdx = adjustedEndLinkIdx
                                    citsData.polyIdx = adjustedEndLinkNearestPt.idx
                                    citsData.distFromS = adjustedDistFromS
                                    citsData.pos = pos
                                    // Every matching position adds its own entry, and a signal
                                    // with no match adds none.
                                    spatData.add(citsData)
                                }
                            }
                        }
                    }
                }
            }
            holder.spatData = spatData
        }
    }
}
