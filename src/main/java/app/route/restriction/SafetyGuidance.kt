/*
 * Scores one safety item against each GPS fix and keeps a smoothed state between calls. evaluate
 * first checks the stored state, then sends point-like items (size 1 or 5) to updateState. Polygon
 * items are handled inline in three passes: a segment ending at the item's anchor, short segments
 * ending at each vertex, and edges joining each vertex to the anchor. Each pass tests whether the
 * fix lies in a box, projects it onto a segment and compares the GPS angle with a heading window.
 * holdCount, kept between 0 and 3, then delays both entering and leaving Catched.
 */
package app.route.restriction

import app.download2.GeometryUtils.addAngles
import app.download2.GeometryUtils.isAngleBetween
import app.download2.GeometryUtils.mbrContainsIntPoint
import app.download2.GeometryUtils.numberDistance
import app.download2.GeometryUtils.offsetPoint
import app.download2.GeometryUtils.radiansToDegrees
import app.download2.IntLine
import app.geom.BoundingBox
import app.geom.IndexedIntPoint
import app.geom.IntPoint
import app.geom.PointProjector
import app.gps.GpsData
import selretia.SelreTiaState
import kotlin.math.atan2

/**
 * Tracks one safety item against successive GPS fixes. It turns geometric tests into a
 * SelreTiaState that holdCount smooths.
 */
internal class SafetyGuidance(@JvmField val safety: SafetyBase) {
    /**
     * Starts at Init. evaluate reads it to decide whether to work at all and to apply hysteresis,
     * and writes it back after each valid fix.
     */
    @JvmField var state: SelreTiaState = SelreTiaState.SelreTiaState_Init
    /**
     * Hysteresis counter, raised only while below 3 and lowered only while above 0, so it stays
     * within 0..3.
     */
    @JvmField var holdCount: Int = 0
    @JvmField var enabled: Boolean = false
    @JvmField var active: Boolean = false

    /**
     * Returns the updated state, or the previous one unchanged when the fix is invalid; the result
     * depends on state and holdCount left by earlier calls.
     */
    fun evaluate(aGpsData: GpsData): SelreTiaState {
        numberDistance(
            aGpsData.pos.x,
            aGpsData.pos.y,
            safety.pos.pos.x,
            safety.pos.pos.y
        )
        // Fallback for the anchor test: a projection location other than 0 or 1 leaves it at
        // Released.
        var best: SelreTiaState = SelreTiaState.SelreTiaState_Released
        // Once state is Released, nothing below runs and Released is returned as is, unless state
        // is set from outside.
        if (state != SelreTiaState.SelreTiaState_Released) {
            // Sizes 1 and 5 take the point path in updateState; every other size takes the polygon
            // path below.
            when (safety.size()) {
                1 -> updateState(aGpsData)
                5 -> updateState(aGpsData)
                else -> if (aGpsData.valid) {
                    // Any size other than 1 or 5 must belong to a PolygonItem; otherwise this cast
                    // throws ClassCastException.
                    val item = safety as PolygonItem
                    var candidate: SelreTiaState = SelreTiaState.SelreTiaState_OutOfSight
                    // Set by the edge pass when the fix heads roughly along an edge and lies close
                    // to it. It lets Catched survive ReadyToCatch and OutOfSight results in the
                    // hysteresis step.
                    var near: Boolean = false
                    // Margin that grows with speed: speed 40 gives 40 shr 1 = 20, plus 65, for 85
                    // units.
                    val headingThreshold: Int = (aGpsData.speed shr 1) + 65
                    val localMin: Int = item.bounds.min.x - headingThreshold
                    val localMax: Int = item.bounds.min.y - headingThreshold
                    val localMax1: Int = item.bounds.max.x + headingThreshold
                    val localMax2: Int = item.bounds.max.y + headingThreshold
                    // The item's bounds widened by the margin on every side; a fix outside this
                    // box leaves candidate at OutOfSight and goes straight to the hysteresis step.
                    val mbr = BoundingBox(
                        IntPoint(localMin, localMax),
                        IntPoint(localMax1, localMax2)
                    )

                    val gpsPos = aGpsData.intPos
                    if (mbrContainsIntPoint(mbr, gpsPos)) {
                        // The box is reused, now as a square of half-side headingThreshold around
                        // the item's anchor point.
                        mbr.set(
                            item.pos.pos.x - headingThreshold,
                            item.pos.pos.y - headingThreshold,
                            item.pos.pos.x + headingThreshold,
                            item.pos.pos.y + headingThreshold
                        )
                        if (mbrContainsIntPoint(mbr, gpsPos)) {
                            // offsetPoint result for the anchor heading (pos.idx) and a distance
                            // of speed/2 + 125, taken from the origin so it can be subtracted from
                            // the anchor.
                            val dxdy = offsetPoint(
                                IntPoint(0, 0), item.pos.idx,
                                (aGpsData.speed shr 1) + 125
                            )

                            val pt1 = IntPoint(aGpsData.pos.x.toInt(), aGpsData.pos.y.toInt())
                            // Start of the approach segment, which therefore runs from pt2 and
                            // ends at the anchor.
                            val pt2 = IntPoint(
                                item.pos.pos.x - dxdy.x,
                                item.pos.pos.y - dxdy.y
                            )
                            val pt3 = IntPoint(
                                item.pos.pos.x,
                                item.pos.pos.y
                            )

                            val intLine = IntLine(pt2, pt3)
                            val pointProjector = PointProjector()
                            pointProjector.project(pt1, intLine)
                            // Within 40 units of the segment the heading decides the result;
                            // farther away the anchor test yields OutOfSight.
                            if (pointProjector.distance < 40) {
                                val heading = item.pos.idx
                                val gpsAngle = aGpsData.angle
                                val minAngle = addAngles(heading, -30)
                                val maxAngle = addAngles(heading, 30)
                                // A GPS angle within 30 degrees either side of the heading counts
                                // as aligned: location 0 gives ReadyToCatch and location 1 gives
                                // Catched. A misaligned fix is only InSight.
                                if (isAngleBetween(gpsAngle, minAngle, maxAngle)) {
                                    best = when (pointProjector.location) {
                                        0 -> SelreTiaState.SelreTiaState_ReadyToCatch
                                        1 -> SelreTiaState.SelreTiaState_Catched
                                        else -> best
                                    }
                                } else {
                                    best = SelreTiaState.SelreTiaState_InSight
                                }
                            } else {
                                best = candidate
                            }
                        } else {
                            // A fix outside the anchor square makes the anchor test give
                            // OutOfSight.
                            best = candidate
                        }

                        // The vertex pass runs only when the anchor test has not already reached
                        // Catched.
                        if (best != SelreTiaState.SelreTiaState_Catched) {
                            val vertices = item.vertices
                            if (vertices != null) {
                                for (vertex in vertices) {
                                    // Square of the same margin around each vertex; vertices whose
                                    // square misses the fix are skipped.
                                    mbr.set(
                                        vertex.pos.x - headingThreshold,
                                        vertex.pos.y - headingThreshold,
                                        vertex.pos.x + headingThreshold,
                                        vertex.pos.y + headingThreshold
                                    )
                                    if (mbrContainsIntPoint(mbr, gpsPos)) {

                                        val pt1 = IntPoint(0, 0)
                                        val heading = vertex.idx
                                        val limit = aGpsData.speed shr 1

                                        // Unlike the anchor test, this offset uses speed/2 without
                                        // the extra 125, so vertex segments are shorter.
                                        val dxdy = offsetPoint(pt1, heading, limit)
                                        val pt2 = IntPoint(
                                            aGpsData.pos.x.toInt(),
                                            aGpsData.pos.y.toInt()
                                        )
                                        val pt3 = IntPoint(
                                            vertex.pos.x - dxdy.x,
                                            vertex.pos.y - dxdy.y
                                        )
                                        val pt4 = IntPoint(
                                            vertex.pos.x,
                                            vertex.pos.y
                                        )

                                        val intLine = IntLine(pt3, pt4)
                                        val pointProjector = PointProjector()
                                        pointProjector.project(pt2, intLine)

                                        // 수직으로 발을 내렸을때 해당 라인상에 속하는 경우
                                        if (pointProjector.distance < 40) {
                                            val heading1 = vertex.idx
                                            val gpsAngle = aGpsData.angle
                                            val minAngle = addAngles(heading1, -30)
                                            val maxAngle = addAngles(heading1, 30)
                                            // gps 각도가 +-30도 범위 안에 들어오는 경우
                                            if (isAngleBetween(gpsAngle, minAngle, maxAngle)) {
                                                // 포인트가 해당 선분상에 있는 상태인경우 (두 꼭지점 사이)
                                                if (pointProjector.location == 1) candidate =
                                                    SelreTiaState.SelreTiaState_Catched else
                                                    candidate =
                                                        SelreTiaState.SelreTiaState_ReadyToCatch
                                            } else {
                                                // 각도 범위에 들어 오지 않으면 ...
                                                candidate =
                                                    SelreTiaState.SelreTiaState_InSight
                                            }
                                        }

                                        // candidate is not reset for each vertex, so a vertex
                                        // whose segment lies 40 or more units away reuses the
                                        // previous candidate. best keeps whichever of the two has
                                        // the larger value.
                                        if (candidate.value > best.value) best = candidate
                                        // Catched is final for this pass, so the remaining
                                        // vertices are not checked.
                                        if (best == SelreTiaState.SelreTiaState_Catched) break
                                    }
                                }
                            }
                        }

                        // The anchor and vertex results seed the edge pass, which can only raise
                        // candidate.
                        candidate = best
                        if (candidate != SelreTiaState.SelreTiaState_Catched) {
                            // lineState is also kept across vertices, so an earlier edge's result
                            // is compared again on later edges.
                            var lineState: SelreTiaState = SelreTiaState.SelreTiaState_OutOfSight
                            val vertices: List<IndexedIntPoint>? = item.vertices
                            if (vertices != null) {
                                for (vertex in vertices) {
                                    val pt = IntPoint(
                                        aGpsData.pos.x.toInt(),
                                        aGpsData.pos.y.toInt()
                                    )
                                    val pt1 =
                                        IntPoint(vertex.pos.x, vertex.pos.y)
                                    val pt2 = IntPoint(
                                        item.pos.pos.x,
                                        item.pos.pos.y
                                    )

                                    // Edge from this vertex to the anchor; only fixes whose
                                    // projection has location 1 are considered.
                                    val intLine = IntLine(pt1, pt2)
                                    val pointProjector = PointProjector()
                                    pointProjector.project(pt, intLine)

                                    // 수직으로 발을 내렸을때 해당 라인상에 속하는 경우
                                    if (pointProjector.location == 1) {
                                        // Close to the edge, the edge's own direction sets the ±30
                                        // degree window instead of the vertex heading.
                                        if (pointProjector.distance < 40) {
                                            val dx: Double =
                                                (item.pos.pos.x - vertex.pos.x).toDouble()
                                            val dy: Double =
                                                (item.pos.pos.y - vertex.pos.y).toDouble()

                                            // atan2 takes dx first, so the angle is measured from
                                            // the y axis: dx 0 and dy 100 give 0 degrees, while dx
                                            // 100 and dy 0 give 90 degrees.
                                            val value = atan2(dx, dy)

                                            val heading1 =
                                                radiansToDegrees(value)
                                            val gpsAngle = aGpsData.angle
                                            val minAngle = addAngles(heading1, -30)
                                            val maxAngle = addAngles(heading1, 30)
                                            // gps 각도가 +-30도 범위 안에 들어오는 경우
                                            if (isAngleBetween(
                                                    gpsAngle,
                                                    minAngle,
                                                    maxAngle
                                                )
                                            ) lineState =
                                                SelreTiaState.SelreTiaState_Catched else lineState =
                                                SelreTiaState.SelreTiaState_InSight
                                        } else if (!near) {
                                            // Farther than 40 units, and near not yet found: the
                                            // edge direction is used again with a wider ±80 degree
                                            // window.
                                            val value = Math.atan2(
                                                (item.pos.pos.x - vertex.pos.x).toDouble(),
                                                (item.pos.pos.y - vertex.pos.y).toDouble()
                                            )
                                            val heading1 =
                                                radiansToDegrees(value)
                                            val gpsAngle = aGpsData.angle
                                            val minAngle = addAngles(heading1, -80)
                                            val maxAngle = addAngles(heading1, 80)
                                            // near also needs the fix within half the edge's
                                            // length: an edge measuring 200 by numberDistance
                                            // allows a projection distance under 100.
                                            val distance = numberDistance(
                                                vertex.pos.x,
                                                vertex.pos.y,
                                                item.pos.pos.x,
                                                item.pos.pos.y
                                            )
                                            if (isAngleBetween(
                                                    gpsAngle,
                                                    minAngle,
                                                    maxAngle
                                                ) && pointProjector.distance < distance / 2
                                            ) near = true
                                        }
                                        // candidate is only raised; a lower lineState never
                                        // replaces a stronger earlier result.
                                        if (lineState.value > candidate.value) candidate = lineState
                                    }
                                    if (candidate == SelreTiaState.SelreTiaState_Catched) break
                                }
                            }
                        }
                    }
                    // Hysteresis on the raw result, using the previous state, holdCount and near.
                    when (candidate) {
                        // Catched is reported only once holdCount has reached 3; until then each
                        // hit raises the counter and reports ReadyToCatch. From holdCount 0, three
                        // hits report ReadyToCatch and the fourth reports Catched.
                        SelreTiaState.SelreTiaState_Catched -> if (holdCount < 3) {
                            ++holdCount
                            candidate = SelreTiaState.SelreTiaState_ReadyToCatch
                        }

                        // Leaving after Catched: near keeps Catched at no cost. Otherwise each
                        // spent holdCount unit holds Catched for one more fix, so starting from 3,
                        // the fourth OutOfSight fix is the first reported.
                        SelreTiaState.SelreTiaState_OutOfSight -> if (state === SelreTiaState.SelreTiaState_Catched) {
                            if (near) candidate =
                                SelreTiaState.SelreTiaState_Catched else if (holdCount > 0) {
                                --holdCount
                                candidate = SelreTiaState.SelreTiaState_Catched
                            }
                        }

                        // InSight after Catched is held in the same way, but near does not help
                        // here.
                        SelreTiaState.SelreTiaState_InSight -> if (state === SelreTiaState.SelreTiaState_Catched && holdCount > 0) {
                            --holdCount
                            candidate = SelreTiaState.SelreTiaState_Catched
                        }

                        // Near after Catched keeps Catched. Otherwise ReadyToCatch raises
                        // holdCount toward 3, so approaching fixes also count toward entering
                        // Catched.
                        SelreTiaState.SelreTiaState_ReadyToCatch -> if (state === SelreTiaState.SelreTiaState_Catched && near) {
                            candidate = SelreTiaState.SelreTiaState_Catched
                        } else if (holdCount < 3) {
                            ++holdCount
                        }

                        else -> {}
                    }
                    // Stored only on the polygon path with a valid fix; invalid fixes leave state
                    // and holdCount untouched.
                    state = candidate
                }
            }
        }
        return state
    }

    /**
     * Point-item version of the anchor test with its own hysteresis. It writes state and holdCount
     * but returns nothing, and does nothing for an invalid fix.
     */
    fun updateState(gps: GpsData) {
        if (gps.valid) {
            // Reached for sizes 1 and 5, so safety must be a PointItem there, or this cast throws.
            val item = safety as PointItem
            // Half-side of the search square: speed 60 gives 30 + 165 = 195, a wider margin than
            // the polygon path's speed/2 + 65.
            val dwOld: Int = (gps.speed shr 1) + 165
            val pt1 = IntPoint(
                item.pos.pos.x + dwOld,
                item.pos.pos.y + dwOld
            )
            val pt2 = IntPoint(
                item.pos.pos.x - dwOld,
                item.pos.pos.y - dwOld
            )

            val mbr = BoundingBox(pt2, pt1)

            val gpsIntPoint = gps.intPos
            // Same approach segment as the polygon anchor test: the anchor minus the offset for
            // speed/2 + 125 along pos.idx, a 40-unit distance limit and a ±30 degree heading
            // window.
            var dwIndex: SelreTiaState = if (mbrContainsIntPoint(mbr, gpsIntPoint)) {
                val leftRight = offsetPoint(
                    IntPoint(0, 0), item.pos.idx,
                    (gps.speed shr 1) + 125
                )

                val pt5 = IntPoint(gps.pos.x.toInt(), gps.pos.y.toInt())
                val pt6 = IntPoint(
                    item.pos.pos.x - leftRight.x,
                    item.pos.pos.y - leftRight.y
                )
                val pt7 = IntPoint(
                    item.pos.pos.x,
                    item.pos.pos.y
                )

                val intLine = IntLine(pt6, pt7)
                val pointProjector = PointProjector()
                pointProjector.project(pt5, intLine)

                if (pointProjector.distance < 40) {
                    if (isAngleBetween(
                            gps.angle,
                            addAngles(item.pos.idx, -30),
                            addAngles(item.pos.idx, 30)
                        )
                    ) {
                        // A projection location other than 0 or 1 yields Released, after which
                        // evaluate stops updating this item.
                        when (pointProjector.location) {
                            0 -> SelreTiaState.SelreTiaState_ReadyToCatch
                            1 -> SelreTiaState.SelreTiaState_Catched
                            else -> SelreTiaState.SelreTiaState_Released
                        }
                    } else {
                        SelreTiaState.SelreTiaState_InSight
                    }
                } else {
                    SelreTiaState.SelreTiaState_OutOfSight
                }
            } else {
                SelreTiaState.SelreTiaState_OutOfSight
            }
            // Hysteresis without the polygon path's near flag, so InSight and OutOfSight are
            // treated alike.
            when (dwIndex) {
                SelreTiaState.SelreTiaState_Catched -> {
                    // Catched needs holdCount 3; from 0, the fourth consecutive hit is the first
                    // reported as Catched.
                    if (holdCount < 3) {
                        holdCount = holdCount + 1;
                        dwIndex = SelreTiaState.SelreTiaState_ReadyToCatch
                    }
                }
                SelreTiaState.SelreTiaState_InSight,
                SelreTiaState.SelreTiaState_OutOfSight -> {
                    // Each remaining holdCount unit keeps Catched for one more fix after the item
                    // stops matching.
                    if (state == SelreTiaState.SelreTiaState_Catched && holdCount > 0) {
                        holdCount = holdCount - 1;
                        dwIndex = SelreTiaState.SelreTiaState_Catched
                    }
                }
                SelreTiaState.SelreTiaState_ReadyToCatch -> {
                    // Approaching fixes build up holdCount too, so fewer Catched hits are needed
                    // afterwards.
                    if (holdCount < 3) holdCount = holdCount + 1
                }
                else -> {}
            }
            state = dwIndex
        }
    }

}
