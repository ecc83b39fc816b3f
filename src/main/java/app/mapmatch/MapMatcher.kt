/*
 * Matches each GPS fix to a point on the route and keeps a running list of results in segments,
 * which later calls read back. matchPosition takes the input fix, or the indoor matcher's last
 * origin and matched fixes when one exists. It asks findCandidates for one best projection per
 * link near the expected route distance, then trims and reorders them with filterCandidates and
 * compareCandidates. It turns the winner into a state and a matched position. A trusted or arrived
 * result clears the list first, so segments.first() is the trusted anchor that bounds the next
 * search, while segments.last() is the previous result used for gaps and fallbacks.
 */
package app.mapmatch

import app.car3.KNLog
import app.car3.SimulNavigator
import app.download2.GeometryUtils
import app.download2.IntLine
import app.geom.BoundingBox
import app.geom.IntPoint
import app.geom.PointProjector
import app.gps.GpsData
import app.indoor.matching.MatchState
import app.json.diffSeconds
import app.navi.matching.MapMatchingState
import app.route9.RouteLink as Link
import app.route9.Route
import kotlin.math.abs
import kotlin.math.atan2

class MapMatcher(aRoute: Route, aSegments: MutableList<MapMatchingResult2>?) : RouteGuide(aRoute, aSegments) {

    /**
     * Every call appends its result to segments, so each call sees all earlier results. The
     * Boolean is false only when the new result isSameAs the previous one.
     */
    fun matchPosition(aGpsData: GpsData) : Pair<MapMatchingResult2, Boolean> {

        val curMatchingState : MapMatchingState

        var inputPoint : GpsData
        var matchedPos : GpsData

        var lastResult : MapMatchingResult2?

        val networkLinkManager = SimulNavigator.sharedNetworkLinkManager()
        // When the indoor matcher holds a state, its origin and matched fixes replace aGpsData as
        // input and starting matched position. aGpsData still decides validity, the heading and
        // speed repeat checks, and the floor name used below.
        val indoorMatchState : MatchState? = networkLinkManager?.lastResult
        if (indoorMatchState != null) {
            inputPoint = GpsData(indoorMatchState.gpsOrigin)
            matchedPos = GpsData( indoorMatchState.gpsMatched)
            lastResult = if (segments.size > 0) segments.last() else null
        } else {
            inputPoint = GpsData(aGpsData)
            matchedPos = GpsData(aGpsData)
            lastResult = if (segments.size > 0) segments.last() else null
        }
        curMatchingState = lastResult?.matchingState ?: MapMatchingState.KNMapMatchingSt_Init
        // No previous result, or a previous Init, marks a fresh start. A fresh start changes both
        // the state given on rejection and how a candidate is vetted.
        val isJustStarted = (curMatchingState == MapMatchingState.KNMapMatchingSt_Init)


        var curCand : MatchingCandidate? = null
        var elect : MatchingCandidate? = null
        var doubtfulElect : MatchingCandidate? = null
        var ret : MapMatchingResult2? = null
        var ret_state = curMatchingState

        if (aGpsData.valid) {
            // Skip the candidate search when the input repeats the last one
            if (lastResult == null
                || !GeometryUtils.pointsEqual(inputPoint.pos, lastResult.gpsOrigin.pos)
                || lastResult.gpsOrigin.angle != aGpsData.angle
                || lastResult.gpsOrigin.speed != aGpsData.speed) {

                // A box of half-side 7 around the fix is tried first, and widened to 50 only when
                // no link yields a candidate. A null list, not an empty one, means no candidate.
                var candidates = findCandidates(inputPoint, 7)
                if (candidates == null) candidates = findCandidates(inputPoint, 50)
                if (candidates != null) {
                    for (cand in candidates) {
                        cand.bindRoute(route)
                    }
                    filterCandidates(candidates)
                    // After filtering and the stable category sort, first() is the highest-scoring
                    // candidate of the best category among the survivors.
                    curCand = candidates.first()
                    curCand.bindRoute(route)
                    // A score at or above this fixed bound is Trusted outright, skipping the
                    // origin and blocking checks. TrustScoreFilter uses the same bound, so such a
                    // candidate always survives filtering.
                    if (curCand.score >= 998470) {
                        ret_state = MapMatchingState.KNMapMatchingSt_Trusted
                    } else if (inputPoint.isOrigin) {
                        if (isLinkBlocked(inputPoint, curCand, indoorMatchState, isJustStarted)) {
                            ret_state = if (isJustStarted) MapMatchingState.KNMapMatchingSt_Init else MapMatchingState.KNMapMatchingSt_OutOfRoute
                            curCand = null
                        } else {
                            ret_state = MapMatchingState.KNMapMatchingSt_Doubtful
                        }
                    } else {
                        ret_state = if (isJustStarted) MapMatchingState.KNMapMatchingSt_Init else MapMatchingState.KNMapMatchingSt_Doubtful
                        curCand = null
                    }
                } else {
                    // No link within 50 of the fix means out of route, even on a fresh start.
                    ret_state = MapMatchingState.KNMapMatchingSt_OutOfRoute
                    curCand = null
                }
            }

            if (curCand != null) {
                if (!isJustStarted) {

                    // Once tracking, a candidate whose distGap is in (-30, 0] is not elected and
                    // the state becomes Doubtful. That range means the candidate is at the
                    // previous matched distance or up to 30 behind it. Any other gap, forward or
                    // further back, is elected.
                    if (!(curCand.distGap <= 0 && curCand.distGap > -30)) {
                        elect = curCand
                    } else {
                        ret_state = MapMatchingState.KNMapMatchingSt_Doubtful
                    }

                } else {

                    // On a fresh start, the candidate is checked against the trusted anchor at
                    // segments.first(), if there is one. Without an anchor it is elected directly.
                    var trustMatchingResult : MapMatchingResult2? = null
                    if (segments.size > 0) {
                        if (segments.first().matchingState == MapMatchingState.KNMapMatchingSt_Trusted)
                            trustMatchingResult = segments.first()
                    }

                    if (trustMatchingResult != null) {
                        // The allowed advance since the anchor is 5 plus the seconds elapsed,
                        // times the larger of (anchor speed + 5) and 50, times 0.28. For example,
                        // 10 s at speed 30 gives 5 + 10 * 50 * 0.28 = 145.
                        val distCutlineFromTrustMatching = 5 + inputPoint.timestamp.diffSeconds(trustMatchingResult.gpsOrigin.timestamp) * Math.max(trustMatchingResult.gpsOrigin.speed + 5, 50) * 0.28
                        // A trusted anchor must carry an elect; the !! throws otherwise.
                        val distGapFromTrustMatching = curCand.distFromS - trustMatchingResult.elect!!.distFromS
                        // A jump further ahead than the allowed advance is elected only if recent
                        // doubtful results show a steady approach to this position.
                        if (distGapFromTrustMatching > distCutlineFromTrustMatching) {

                            KNLog( "test ========> distGapFromTrustMatching : ${distGapFromTrustMatching}, distCutlineFromTrustMatching : ${distCutlineFromTrustMatching}")

                            var continuedDoubtfulMatchingCnt = 0
                            var continuedDoubtfulMatchingDist = 0
                            var prevGpsTime = inputPoint.timestamp
                            var isTrustedDistance = false
                            // Walks results from newest to oldest. Each result must carry a
                            // doubtfulElect lying from 0 up to its cutline behind the candidate.
                            // The first result that fails ends the walk untrusted, as does running
                            // out of results. Two qualifying results whose gaps sum to at least 5
                            // end it trusted; for example, gaps 3 and 4 give count 2 and sum 7, so
                            // trusted.
                            for (i in segments.size - 1 downTo 0) {
                                val doubtMatching = segments[i]
                                if (doubtMatching.doubtfulElect != null) {
                                    // The cutline grows with the time from the anchor to
                                    // prevGpsTime, which starts at the current fix and moves back
                                    // to each qualifying result's timestamp. It uses that result's
                                    // speed + 10, floored at 50.
                                    val distCutline = prevGpsTime.diffSeconds(trustMatchingResult.gpsOrigin.timestamp) * Math.max(doubtMatching.gpsOrigin.speed + 10, 50) * 0.28
                                    val distGap = curCand.distFromS - doubtMatching.doubtfulElect!!.distFromS
                                    if (distGap >= 0 && distGap < distCutline) {
                                        continuedDoubtfulMatchingCnt += 1
                                        continuedDoubtfulMatchingDist += distGap
                                        if ((continuedDoubtfulMatchingCnt >= 2) && (continuedDoubtfulMatchingDist >= 5)) {
                                            KNLog( "test ==============> continuedDoubtfulMatchingCnt : ${continuedDoubtfulMatchingCnt}, continuedDoubtfulMatchingDist : ${continuedDoubtfulMatchingDist}")
                                            isTrustedDistance = true
                                            break
                                        } else {
                                            prevGpsTime = doubtMatching.gpsOrigin.timestamp
                                            continue
                                        }
                                    }
                                }

                                isTrustedDistance = false
                                break
                            }

                            if (isTrustedDistance == false) {
                                ret_state = MapMatchingState.KNMapMatchingSt_Doubtful
                                // keep the rejected candidate as the doubtful one of this result
                                doubtfulElect = curCand
                            } else {
                                elect = curCand
                            }

                        } else {
                            elect = curCand
                        }
                    } else {
                        elect = curCand
                    }
                }
            }

            if (elect != null) {
                // For link types 1, 2, 5 and 6, the position snaps to a link end instead of the
                // projected foot. It snaps to the start when the link's road name equals the fix's
                // floor display name, else to the end. index and distFromS are reset to that
                // polyline point, so later gaps measure from it. aGpsData.indoorLocInfo must be
                // non-null here, or the !! throws.
                val link = route.links!![elect.linkIdx]
                if (link.linkType.toInt() == 2 || link.linkType.toInt() == 1 || link.linkType.toInt() == 5 || link.linkType.toInt() == 6) {
                    if (link.roadName!!.nameString == aGpsData.indoorLocInfo!!.floorDisplayName) {
                        val snap = route.routePoly!!.polyline.points[link.startPolyIdx]
                        val angle = GeometryUtils.bearing(snap, route.routePoly!!.polyline.points[link.startPolyIdx + 1])
                        matchedPos.pos = GeometryUtils.newDoublePoint(snap.x.toDouble(), snap.y.toDouble())
                        matchedPos.angle = angle
                        elect.index = link.startPolyIdx
                        elect.distFromS = route.routePoly!!.polylineDist[link.startPolyIdx]
                    } else {
                        val branch = route.routePoly!!.polyline.points[link.endPolyIdx - 1]
                        val snap = route.routePoly!!.polyline.points[link.endPolyIdx]
                        val angle = GeometryUtils.bearing(branch, snap)
                        matchedPos.pos = GeometryUtils.newDoublePoint(snap.x.toDouble(), snap.y.toDouble())
                        matchedPos.angle = angle
                        elect.index = link.endPolyIdx
                        elect.distFromS = route.routePoly!!.polylineDist[link.endPolyIdx]
                    }
                } else {
                    // Other link types use the candidate's projected foot and segment bearing.
                    matchedPos.pos = elect.pos
                    matchedPos.angle = elect.angle
                }
            }

            // Arrived needs both conditions: within 10 of the route's total distance, and on the
            // last link. For example, totalDist 1200 needs distFromS above 1190.
            if (elect != null && elect.distFromS > route.totalDist - 10 && elect.linkIdx == route.links!!.size - 1) {
                ret_state = MapMatchingState.KNMapMatchingSt_Arrived
            }

            // index is reset on every valid fix, whether or not a candidate was elected.
            index = 0
        }

        // 자차 매칭 실패한 경우
        if (elect == null && lastResult != null && lastResult.elect != null) {
            // Without a new elect, the last elect carries over, so the result still points at a
            // route position. This also covers a repeated fix and an invalid fix.
            elect = lastResult.elect!!
            when (ret_state) {
                // In these states, the matched position stays at the input or indoor matched
                // point. In any other state, such as Doubtful, the last matched position and angle
                // are repeated.
                MapMatchingState.KNMapMatchingSt_OutOfRoute, MapMatchingState.KNMapMatchingSt_UnMatched, MapMatchingState.KNMapMatchingSt_Arrived -> {
                }
                else -> {
                    matchedPos.pos = lastResult.gpsMatched.pos
                    matchedPos.angle = lastResult.gpsMatched.angle
                }
            }
        }

        ret = MapMatchingResult2(ret_state, inputPoint, matchedPos, elect, doubtfulElect)

        // Clearing before the add leaves this result as segments.first(). That is the anchor that
        // findCandidates and the fresh-start check read on the next call.
        if (ret.matchingState == MapMatchingState.KNMapMatchingSt_Trusted || ret.matchingState == MapMatchingState.KNMapMatchingSt_Arrived) {
            segments.clear()
        }

        segments.add(ret)

        if (lastResult != null) {
            // Without a previous result, the pair always reports a change.
            if (ret.isSameAs(lastResult)) return Pair(ret, false)
        }

        return Pair(ret, true)
    }

    /**
     * Returns at most one candidate per scanned link, sorted by descending score. It returns null,
     * never an empty list, when no segment lies within gpsFilterThreshold of the fix at a heading
     * difference of 155 degrees or less.
     */
    fun findCandidates(inputPoint: GpsData, gpsFilterThreshold: Int): ArrayList<MatchingCandidate>? {
        var cands: ArrayList<MatchingCandidate>? = null
        var mbrBbox = BoundingBox(IntPoint(), IntPoint())
        // Builds a square box of half-side gpsFilterThreshold around the fix. toInt truncates, so
        // x 100.7 with threshold 7 gives min 93 and max 107.
        mbrBbox.min.x = (inputPoint.pos.x - gpsFilterThreshold).toInt()
        mbrBbox.min.y = (inputPoint.pos.y - gpsFilterThreshold).toInt()
        mbrBbox.max.x = (inputPoint.pos.x + gpsFilterThreshold).toInt()
        mbrBbox.max.y = (inputPoint.pos.y + gpsFilterThreshold).toInt()


        var curSeg = IntLine(IntPoint(), IntPoint())
        var curSegMbr = BoundingBox(IntPoint(), IntPoint())
        var projector = PointProjector()
        var polyline = route.routePoly!!.polyline
        var polylineDist = route.routePoly!!.polylineDist

        // only the first stored result counts, and only when it is trusted
        var coltinuedMatchingResult: MapMatchingResult2? = segments.firstOrNull()
        if (coltinuedMatchingResult != null && coltinuedMatchingResult.matchingState != MapMatchingState.KNMapMatchingSt_Trusted) coltinuedMatchingResult = null
        val prevMatchingResult: MapMatchingResult2? = segments.lastOrNull()

        var linkStartIdx = 0
        var linkEndIdx = 0
        if (coltinuedMatchingResult != null) {
            // The window ahead of the anchor grows with the seconds since the anchor, plus one.
            val prevToCurTimeInterval = 1.0 + inputPoint.timestamp.diffSeconds(coltinuedMatchingResult.gpsOrigin.timestamp)
            val trustField_left = coltinuedMatchingResult.getDistFromS() - 30
            // For example, an anchor at 500 with speed 20 and a fix 4 s later gives left 470 and
            // right max(30, 50) * 5 * 0.28 + 530 = 600.
            val trustField_right = Math.max(coltinuedMatchingResult.gpsOrigin.speed + 10, 50) * prevToCurTimeInterval * 0.28 + (coltinuedMatchingResult.getDistFromS() + 30)

            // Determine link start index.
            linkStartIdx = coltinuedMatchingResult.getLinkIdx()
            // Steps back while the link's start is at or past the left edge. The loop stops on the
            // first link starting before the edge, which covers it, or at link 0.
            while (linkStartIdx > 0 && polylineDist[route.links!![linkStartIdx].startPolyIdx] >= trustField_left)
                --linkStartIdx

            // Determine link end index.
            linkEndIdx = linkStartIdx
            // linkEndIdx is exclusive, so every link whose start lies before the right edge is
            // scanned.
            while (linkEndIdx < route.links!!.size && polylineDist[route.links!![linkEndIdx].startPolyIdx] < trustField_right)
                ++linkEndIdx

        } else {
            // scan only the links that start within the first 30 m
            linkStartIdx = 0
            linkEndIdx = 0
            while (linkEndIdx < route.links!!.size && polylineDist[route.links!![linkEndIdx].startPolyIdx] < 30)
                ++linkEndIdx
        }

        for (i in linkStartIdx until linkEndIdx) {

            val link = route.links!![i]

            val prevLink : Link? = if (i > 0) route.links!![i - 1] else null
            val nextLink : Link? = if (i < route.links!!.size - 1) route.links!![i + 1] else null

            // Per link, curValidCand tracks the best score overall and curValidSectionCand the
            // best score in section 1. inputPoint.indoorLocInfo must be non-null for the floor
            // test, or the !! throws.
            var curValidCand : MatchingCandidate? = null
            var curValidSectionCand : MatchingCandidate? = null
            // 실내 매칭 분기처리 : 현재 층의 링크이거나 그 앞뒤 링크인 경우만 후보를 찾음
            if (link.roadName!!.nameString == inputPoint.indoorLocInfo!!.floorDisplayName || (prevLink != null && prevLink.roadName!!.nameString == inputPoint.indoorLocInfo!!.floorDisplayName) || (nextLink != null && nextLink.roadName!!.nameString ==  inputPoint.indoorLocInfo!!.floorDisplayName)) {

                var polylineStartIdx = link.startPolyIdx
                var polylineEndIdx = link.endPolyIdx
                // This i shadows the link loop's i and walks polyline points. Segments run from
                // startPolyIdx up to endPolyIdx, with point i + 1 as each segment's end.
                var i : Int = polylineStartIdx
                while (i < polylineEndIdx) {
                    curSeg.start.x = polyline.points[i].x
                    curSeg.start.y = polyline.points[i].y
                    curSeg.end.x = polyline.points[i + 1].x
                    curSeg.end.y = polyline.points[i + 1].y
                    curSegMbr.set(curSeg.start.x, curSeg.start.y, curSeg.end.x, curSeg.end.y)

                    // A cheap box-overlap test runs before the exact projection.
                    if (GeometryUtils.mbrsIntersect(mbrBbox, curSegMbr)) {
                        projector.project(inputPoint.pos, curSeg)
                        if (projector.dist <= gpsFilterThreshold) {
                            // atan2 of dx over dy gives the segment heading in degrees, measured
                            // from the +y axis toward +x.
                            var angle = GeometryUtils.radiansToDegrees(atan2((curSeg.end.x - curSeg.start.x).toFloat(), (curSeg.end.y - curSeg.start.y).toFloat()).toDouble())
                            // Distance along the route is the cumulative distance at point i plus
                            // the run from that point to the projected foot.
                            var distField = polylineDist[i] + GeometryUtils.numberDistance(polyline.points[i].x, polyline.points[i].y, projector.foot.x, projector.foot.y)
                            var gpsDist = projector.dist
                            var angleDiff = abs(GeometryUtils.angleDelta(inputPoint.angle, angle))
                            // The gap is measured from the previous result's route distance. When
                            // there is no previous result, or it is Init, it is measured from the
                            // route start.
                            var distGap = if (prevMatchingResult == null || prevMatchingResult.matchingState == MapMatchingState.KNMapMatchingSt_Init) distField else (distField - prevMatchingResult.getDistFromS())

                            // Segments heading more than 155 degrees away from the fix are
                            // skipped.
                            if (angleDiff <= 155) {
                                var cand = MatchingCandidate(i, projector.foot, angle, projector.section, distField.toInt(), angleDiff, distGap.toInt(), gpsDist.toInt(), route.routeSource)
                                if (curValidCand == null || cand.score > curValidCand.score) {
                                    curValidCand = cand
                                }
                                // section 1: moving
                                if (cand.section == 1 && (curValidSectionCand == null || curValidSectionCand.score < cand.score)) curValidSectionCand = cand
                            }
                        }
                    }

                    i += 1
                }
            }


            if (curValidCand != null) {
                if (cands == null) cands = java.util.ArrayList<MatchingCandidate>()

                if (curValidSectionCand != null) {
                    if (curValidSectionCand != curValidCand) {
                        // The section-1 candidate replaces the top scorer when it lies within 30%
                        // of the top scorer's distance below 1000000. For example, a top of 990000
                        // allows any section-1 score above 987000.
                        val scoreGap = 1000000 - curValidCand.score
                        if (curValidSectionCand.score > curValidCand.score - scoreGap * 0.3) {
                            curValidCand = curValidSectionCand
                        }
                    }
                }

                cands.add(curValidCand)
            }
        }

        // The list is sorted best first; matchPosition and filterCandidates read first() as the
        // top score.
        if (cands != null && cands.size > 1) {
            cands.sortWith(ReverseScoreComparator())
        }

        return cands
    }

    /**
     * Needs a non-null, non-empty list sorted by descending score, as findCandidates returns; the
     * !! and first() throw otherwise. Keeps scores above the top score minus 30% of its distance
     * to 1000000 (987000 for a top of 990000), plus any at the fixed trusted bound. It then
     * re-sorts by category; sortWith is stable, so each category keeps its descending score order.
     */
    fun filterCandidates(candidates: ArrayList<MatchingCandidate>?) {
        var highScore = candidates!!.first().score
        candidates.retainAll(TrustScoreFilter(highScore - (1000000 - highScore) * 0.3))
        candidates.sortWith(Comparator<MatchingCandidate> { v1: MatchingCandidate, v2: MatchingCandidate -> compareCandidates(v1, v2) })
    }

    /**
     * Orders by category only: close and in section 1 first, then close only, then section 1 only,
     * then neither. Close means |distGap| is under 30. Candidates in the same category compare as
     * 0.
     */
    fun compareCandidates(v1: MatchingCandidate, v2: MatchingCandidate): Int {
        var r1IsClose = (Math.abs(v1.distGap) < 30)
        var r2IsClose = (abs(v2.distGap) < 30)
        // section 1: moving
        var r1IsInMoving = (v1.section == 1)
        var r2IsInMoving = (v2.section == 1)

        if (r1IsClose && r1IsInMoving) {
            return if (r2IsClose && r2IsInMoving) 0 else -1
        } else if (r1IsClose) {
            return if (r2IsClose && r2IsInMoving) 1 else if (r2IsClose) 0 else -1
        } else if (r1IsInMoving) {
            return if (r2IsClose) 1 else if (r2IsInMoving) 0 else -1
        } else {
            return if (r2IsClose || r2IsInMoving) 1 else 0
        }
    }

    /**
     * Blocks only when the indoor state exists, is reliable, and does not contain the candidate's
     * link id. A missing or unreliable state never blocks.
     */
    fun isLinkBlocked(gps: GpsData, candidate: MatchingCandidate, indoorMatchingState: MatchState?, isJustStarted: Boolean): Boolean {
        if (indoorMatchingState?.reliable != true) return false

        return if (!indoorMatchingState.containsLink(route.links!![candidate.linkIdx].linkId)) true
        else false
    }
}
