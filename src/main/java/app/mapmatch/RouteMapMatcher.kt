/*
 * Matches GPS fixes onto a single route's polyline and turns them into MapMatchingResult2 records
 * kept in the segments list. matchGpsData is the main entry point. For a valid fix it collects
 * per-link projection candidates with findCandidates, ranks them with sortAndFilterCandidates and
 * compareCandidates, then grades the winner by score bands and by continuity with earlier
 * segments. For an invalid fix it dead-reckons along the route through predictPosition. Segments
 * are cleared whenever a Trusted or Arrived result is stored, so segments.first() acts as the
 * latest trusted anchor that bounds both the search range and the allowed jump; segmentAt and
 * nearestSegment place a synthetic Trusted result on the route and reset segments to it.
 */
package app.mapmatch

import app.geom.BoundingBox
import app.geom.DoublePoint
import app.geom.IntPoint
import app.geom.PointProjector
import app.download2.GeometryUtils
import app.download2.IntLine
import app.gps.GpsData
import app.navi.matching.MapMatchingState
import app.indoor.matching.MatchState
import app.route9.Route
import app.car3.KNLog
import app.car3.SimulNavigator
import app.json.diffSeconds
import kotlin.math.atan2

/**
 * The methods below work on route, segments, primaryPath, secondaryPath and the distance and index
 * counters, none of which are declared in this class, so they are shared with the base class.
 */
class RouteMapMatcher(aRoute: Route, elects: List<MapMatchingResult2>?) : RouteGuide(aRoute, elects) {

    /**
     * Latest result whose elect scored at least 998074; set at the end of matchGpsData and used by
     * isCandidateAcceptable as the reference point in place of the polyline start. Nothing in this
     * class resets it, unlike segments.
     */
    var lastTrusted: MapMatchingResult2? = null

    /**
     * Builds a Trusted result at route distance dist by interpolating along the polyline, and
     * makes it the only segment. dist must lie in 0..route.totalDist and segments must be
     * non-empty, because elect and last are force-unwrapped; the speed is carried over from the
     * last matched fix.
     */
    override fun segmentAt(dist: Int): MapMatchingResult2 {
        val orig = GpsData()
        val last = segments.lastOrNull()

        val elect = if(route.totalDist >= dist && dist >= 0) {
            val poly = route.routePoly!!
            val pl = poly.polyline
            val dp = poly.polylineDist
            var index = 0
            // Linear scan for the first polyline segment whose end distance reaches dist; it stops
            // at cnt - 2, so index + 1 always exists.
            while(index < pl.cnt - 1) {
                if(dist <= dp[index + 1])
                    break
                ++index
            }
            val dr = dp[index + 1] - dp[index]
            // Fraction along the segment: dp[index]=100, dp[index+1]=150 and dist=120 give r =
            // 20/50 = 0.4. A zero-length segment yields 0 instead of dividing by zero.
            val r = if(dr > 0) (dist - dp[index]).toDouble() / dr.toDouble() else 0.0
            // Candidate arguments in order: polyline index, interpolated point, segment bearing,
            // section 1, distance from start, then zero gaps.
            MatchingCandidate(index, DoublePoint((pl.points[index].x.toDouble() + (pl.points[index+1].x - pl.points[index].x) * r), (pl.points[index].y.toDouble() + (pl.points[index+1].y - pl.points[index].y) * r)), GeometryUtils.bearingInt(pl.points[index], pl.points[index+1]), 1, dist, 0, 0, 0, route.routeSource).also { it.bindRoute(route) }
        } else null

        elect!!.bindRoute(route)

        orig.valid = true
        orig.pos = elect.pos
        orig.angle = elect.angle
        orig.speed = last!!.gpsMatched.speed
        orig.altitude = 0
        orig.hdop = 0
        orig.vdop = 0
        orig.posTrust = true
        orig.angleTrust = true
        orig.speedTrust = true
        orig.isOrigin = true

        val matched = GpsData(orig)
        val linkIndex = elect.index
        route.linkIdxWithPolyIdx(linkIndex)
        route.rgIdxWithPolyIdx(linkIndex)

        val res = MapMatchingResult2(MapMatchingState.KNMapMatchingSt_Trusted, orig, matched, elect, null)
        // Replacing the history with this single Trusted result makes it the anchor that
        // findCandidates and matchGpsData later measure fixes against.
        segments.clear()
        segments.add(res)
        return res
    }

    /**
     * Dead-reckons from the last segment at the given speed, over the time between a fresh
     * GpsData's timestamp and the last matched fix, and records the prediction as the sole Trusted
     * segment. With no previous segment the interval is 0 and predictPosition returns the route
     * start.
     */
    override fun nearestSegment(speed: Int): MapMatchingResult2 {
        val pos = GpsData()

        val last = segments.lastOrNull()
        val timeInterval = if(last != null) pos.timestamp.diffSeconds(last.gpsMatched.timestamp).toDouble() else 0.0

        val elect = predictPosition(speed, timeInterval)

        elect.bindRoute(route)

        pos.valid = true
        pos.pos = elect.pos
        pos.angle = elect.angle
        pos.speed = speed
        pos.altitude = 0
        pos.hdop = 0
        pos.vdop = 0
        pos.posTrust = true
        pos.angleTrust = true
        pos.speedTrust = true
        pos.isOrigin = true

        val res = MapMatchingResult2(MapMatchingState.KNMapMatchingSt_Trusted, pos, GpsData(pos), elect, null)
        segments.clear()
        segments.add(res)
        return res
    }

    /**
     * Advances along the polyline from the last segment's route distance by speed × tsec × 10 /
     * 36; for example, speed 36 for 1 s gives 10. Only whole units are applied and the fraction is
     * carried in distance, so steps of 0.4 and then 0.7 first advance nothing, then advance 1 and
     * keep 0.1. With no last segment, or when it is Init, the result is the first polyline point
     * with the first segment's bearing.
     */
    fun predictPosition(speed: Int, tsec: Double): MatchingCandidate {
        val poly = route.routePoly!!
        val pl = poly.polyline
        val dp = poly.polylineDist
        var index = 0
        val last = segments.lastOrNull()
        var dist = 0
        var diff = 0
        val angle: Int
        val pos: DoublePoint = if(last != null && last.matchingState != MapMatchingState.KNMapMatchingSt_Init) {
            val speed_dist = speed * tsec * 10.0 / 36.0
            distance += speed_dist
            if(distance >= 1) {
                diff = distance.toInt()
                distance -= diff
                val distFromPrev = last.getDistFromS()
                // The target is capped at the polyline's total cumulative length, so prediction
                // halts at the route end.
                dist = Math.min(distFromPrev + diff, dp[pl.cnt - 1])
                index = last.getIndex()
                // The scan only moves forward from the last index, which suffices because dist is
                // never below last.getDistFromS().
                while(index < pl.cnt - 1) {
                    if(dist <= dp[index + 1])
                        break
                    ++index
                }
                val dr = dp[index + 1] - dp[index]
                val r = if(dr > 0) (dist - dp[index]).toDouble() / dr.toDouble() else 0.0
                angle = GeometryUtils.bearingInt(pl.points[index], pl.points[index + 1])
                DoublePoint((pl.points[index].x.toDouble() + (pl.points[index+1].x - pl.points[index].x) * r), (pl.points[index].y.toDouble() + (pl.points[index+1].y - pl.points[index].y) * r))
            } else {
                // Less than one unit accumulated: the candidate repeats the last matched position
                // and angle, with diff left at 0.
                dist = last.getDistFromS()
                index = last.getIndex()
                angle = last.gpsMatched.angle
                DoublePoint(last.gpsMatched.pos.x, last.gpsMatched.pos.y)
            }
        } else {
            angle = GeometryUtils.bearingInt(pl.points[0], pl.points[1])
            DoublePoint(pl.points[index].x.toDouble(), pl.points[index].y.toDouble())
        }
        // diff goes into the distGap slot, so a prediction that did not move carries distGap 0.
        val elect = MatchingCandidate(index, pos, angle, 1, dist, 0, diff, 0, route.routeSource)
        elect.bindRoute(route)
        return elect
    }

    /**
     * Returns false when the candidate lies within 20 of a polyline vertex and abs(angleDelta)
     * between its angle and the adjoining segment's bearing exceeds 60. In that case matchGpsData
     * keeps the incoming angle instead of the candidate's. The end vertex is checked first; the
     * start vertex is checked only when the end is not that close.
     */
    fun isValidTurn(cand: MatchingCandidate): Boolean {
        val poly = route.routePoly!!
        val pl = poly.polyline
        val dp = poly.polylineDist
        // On the last vertex gapAfter is dp[index] itself. For example, distFromS 130 on a segment
        // ending at dp 140 gives gapAfter 10, so the next segment's bearing is checked.
        val gapAfter = if (cand.index < pl.cnt - 1) dp[cand.index + 1] - cand.distFromS
        else dp[cand.index]
        val gapBefore = cand.distFromS - dp[cand.index]
        // cand.index < cnt - 2 ensures that index + 2 exists for the next segment's bearing.
        if (gapAfter < 20 && cand.index < pl.cnt - 2) {
            val heading = GeometryUtils.bearingInt(pl.points[cand.index + 1], pl.points[cand.index + 2])
            if (Math.abs(GeometryUtils.angleDelta(cand.angle, heading)) > 60) return false
        } else if (gapBefore < 20 && cand.index > 0) {
            val heading = GeometryUtils.bearingInt(pl.points[cand.index - 1], pl.points[cand.index])
            if (Math.abs(GeometryUtils.angleDelta(cand.angle, heading)) > 60) return false
        }
        return true
    }

    /**
     * Matches one fix and returns the new result plus whether it differs from the previous one.
     * The state starts from the last segment's state. Candidates are searched again only when
     * position, angle or speed changed; otherwise elect stays null and the previous elect is
     * reused at the end.
     */
    fun matchGpsData(aGpsData: GpsData): Pair<MapMatchingResult2, Boolean> {
        // When the shared network link manager has a last result, its origin and matched fixes
        // replace aGpsData. aGpsData still decides validity and supplies the angle and speed for
        // the change test.
        val st = SimulNavigator.sharedNetworkLinkManager()?.lastResult
        val last = segments.lastOrNull()
        val gpsOrigin: GpsData
        val gpsMatched: GpsData
        if (st != null) {
            gpsOrigin = GpsData(st.gpsOrigin)
            gpsMatched = GpsData(st.gpsMatched)
        } else {
            gpsOrigin = GpsData(aGpsData)
            gpsMatched = GpsData(aGpsData)
        }
        var matchingState = last?.matchingState ?: MapMatchingState.KNMapMatchingSt_Init
        // wasInit is fixed on entry, so later checks refer to the state before this fix, not to
        // matchingState as it is reassigned.
        val wasInit = last == null || last.matchingState == MapMatchingState.KNMapMatchingSt_Init
        var elect: MatchingCandidate? = null
        var doubtfulElect: MatchingCandidate? = null
        if (aGpsData.valid) {
            // A fix identical to the last origin in position, angle and speed skips the search
            // entirely.
            if (last == null || !GeometryUtils.pointsEqual(gpsOrigin.pos, last.gpsOrigin.pos)
                || last.gpsOrigin.angle != aGpsData.angle || last.gpsOrigin.speed != aGpsData.speed
            ) {
                // The radius widens from 38 to 500 when nothing is found or the best score is
                // under 986274. Only while still initialising is a third radius tried: distToStart
                // + 38 capped at 2000, so distToStart 700 gives 738.
                var candidates = findCandidates(gpsOrigin, 38)
                if (candidates == null || candidates.first().score < 986274) {
                    candidates = findCandidates(gpsOrigin, 500)
                    if (candidates == null) {
                        val last = segments.lastOrNull()
                        if (last == null || last.matchingState == MapMatchingState.KNMapMatchingSt_Init) {
                            val approxDist = route.distToStart + 38
                            if (approxDist > 500) candidates = findCandidates(gpsOrigin, approxDist.coerceAtMost(2000))
                        }
                    }
                }
                if (candidates != null) {
                    candidates.forEach { it.bindRoute(route) }
                    // Candidates arrive ordered from findCandidates; this drops those far below
                    // the best score and regroups the rest by distGap and section.
                    sortAndFilterCandidates(candidates)
                    elect = candidates.first()
                    elect.bindRoute(route)
                    // Once past initialisation, a best candidate on a link flagged nearSa but more
                    // than 37 away is rejected as UnMatched.
                    if (!wasInit && route.links!![elect.linkIdx].nearSa && elect.approachGap > 37) {
                        matchingState = MapMatchingState.KNMapMatchingSt_UnMatched
                        elect = null
                    } else if (elect.score >= 998074) {
                        matchingState = MapMatchingState.KNMapMatchingSt_Trusted
                    } else if (elect.score >= 994629) {
                        matchingState = MapMatchingState.KNMapMatchingSt_Doubtful
                    } else if (gpsOrigin.isOrigin) {
                        // the first candidate for which the check returns false is taken
                        var usable: MatchingCandidate? = null
                        for (i in candidates) {
                            i.bindRoute(route)
                            if (!isCandidateAcceptable(gpsOrigin, i, st, wasInit)) {
                                usable = i
                                break
                            }
                        }
                        if (usable != null) {
                            elect = usable
                            // During initialisation even a candidate that passed is discarded and
                            // the state stays Init.
                            if (wasInit) {
                                matchingState = MapMatchingState.KNMapMatchingSt_Init
                                elect = null
                            } else {
                                matchingState = MapMatchingState.KNMapMatchingSt_Doubtful
                            }
                        } else {
                            // No candidate passed, so the fix is treated as off the route.
                            matchingState = MapMatchingState.KNMapMatchingSt_OutOfRoute
                            elect = null
                        }
                    } else {
                        matchingState = if (wasInit) {
                            MapMatchingState.KNMapMatchingSt_Init
                        } else {
                            MapMatchingState.KNMapMatchingSt_Doubtful
                        }
                        elect = null
                    }
                    // Only accepted origin fixes extend the two paths: the raw fix goes to
                    // primaryPath and the matched point to secondaryPath, both simplified after
                    // each point. isCandidateAcceptable later compares their headings.
                    if (elect != null && gpsOrigin.isOrigin) {
                        primaryPath.addPoint(gpsOrigin.pos)
                        secondaryPath.addPoint(elect.pos)
                        primaryPath.simplify()
                        secondaryPath.simplify()
                    }
                } else {
                    // No candidate within any radius. rd is the distance from the anchor segment's
                    // matched point, or Int.MAX_VALUE when segments is empty.
                    val first = segments.firstOrNull()
                    val rd = if (first != null) GeometryUtils.preciseDistance(
                        first.gpsMatched.pos, gpsOrigin.pos
                    ) else Int.MAX_VALUE
                    if (st != null) {
                        // With a network result, a reliable one more than 40 from the anchor gives
                        // OutOfRoute; otherwise the state falls back to Init or Doubtful depending
                        // on wasInit.
                        matchingState = if (st.isReliable() && rd.toInt() > 40) MapMatchingState.KNMapMatchingSt_OutOfRoute
                        else if (wasInit) MapMatchingState.KNMapMatchingSt_Init
                        else MapMatchingState.KNMapMatchingSt_Doubtful
                    } else {
                        if (wasInit) {
                            // While initialising without a network result, being more than 100
                            // from the first recorded fix for more than 10 seconds clears the
                            // history and gives OutOfRoute. For example, 120 away after 12 s
                            // qualifies, while 120 away after 8 s stays Init.
                            matchingState = if (segments.size > 0) {
                                val area = segments.first()
                                val dist = GeometryUtils.preciseDistance(gpsOrigin.pos, area.gpsOrigin.pos)
                                val tsec = gpsOrigin.timestamp.diffSeconds(area.gpsOrigin.timestamp)
                                if (dist > 100 && tsec > 10f) {
                                    segments.clear()
                                    MapMatchingState.KNMapMatchingSt_OutOfRoute
                                } else MapMatchingState.KNMapMatchingSt_Init
                            } else MapMatchingState.KNMapMatchingSt_Init
                        } else if (rd.toInt() > 40) {
                            matchingState = MapMatchingState.KNMapMatchingSt_OutOfRoute
                        } else {
                            matchingState = MapMatchingState.KNMapMatchingSt_Doubtful
                        }
                    }
                    elect = null
                }
            } else {
                elect = null
            }
            // Continuity checks apply only after initialisation. A candidate that does not move
            // forward along the route (distGap ≤ 0) is downgraded to Doubtful.
            if (elect != null && !wasInit) {
                if (elect.distGap <= 0) {
                    matchingState =  MapMatchingState.KNMapMatchingSt_Doubtful
                    elect = null
                } else {
                    // The anchor is the first segment only when it is Trusted. The allowed advance
                    // is max(speed + 10, 200) × elapsed × 0.28, so speed 50 over 10 s gives 200 ×
                    // 10 × 0.28 = 560.
                    val first = segments.let { it.firstOrNull()?.let { if (it.matchingState == MapMatchingState.KNMapMatchingSt_Trusted) it else null } }
                    if (first != null) {
                        val elapsedTime = gpsOrigin.timestamp.diffSeconds(first.gpsOrigin.timestamp)
                        val maxDist = Math.max(first.gpsOrigin.speed + 10, 200) * elapsedTime * 0.28
                        // A larger jump is accepted only if the recent segments, walked from
                        // newest back, each hold a doubtfulElect behind the candidate and inside
                        // its allowance, and 5 or more consecutive ones total at least 50.
                        // Otherwise the candidate is parked as doubtfulElect for later fixes to
                        // confirm.
                        if (elect.distFromS - first.elect!!.distFromS > maxDist) {
                            // check the recent segments
                            var count = 0
                            var distGapSum = 0
                            var segTime = gpsOrigin.timestamp
                            var continuous = false
                            for (i in segments.size - 1 downTo 0) {
                                val seg = segments[i]
                                if (seg.doubtfulElect == null) break
                                val dt = segTime.diffSeconds(first.gpsOrigin.timestamp)
                                val md = Math.max(seg.gpsOrigin.speed + 10, 200) * dt * 0.28
                                val dist = elect.distFromS - seg.doubtfulElect!!.distFromS
                                if (dist < 0 || dist >= md) break
                                ++count
                                distGapSum += dist
                                if (count >= 5 && distGapSum >= 50) {
                                    continuous = true
                                    break
                                }
                                segTime = seg.gpsOrigin.timestamp
                            }
                            if (!continuous) {
                                matchingState = MapMatchingState.KNMapMatchingSt_Doubtful
                                doubtfulElect = elect
                                elect = null
                            }
                        }
                    }
                }
            }
            // The matched position always snaps to the candidate. Its angle snaps only when
            // isValidTurn accepts it; otherwise the incoming matched angle is kept.
            if (elect != null) {
                gpsMatched.pos = elect.pos
                if (isValidTurn(elect))
                    gpsMatched.angle = elect.angle
            }
            // Arrival is declared either for an off-route fix within 20 of the position of the
            // last rgs entry, or for a candidate within the last 20 of totalDist whose rgIdx is
            // the final rgs index.
            if(matchingState == MapMatchingState.KNMapMatchingSt_OutOfRoute) {
                val dist = GeometryUtils.pointDistance(gpsOrigin.intPos, route.posOfRG(route.rgs!!.last()))
                if(dist < 20.0) {
                    matchingState = MapMatchingState.KNMapMatchingSt_Arrived
                }
            } else if(elect != null && elect.distFromS > route.totalDist - 20 && elect.rgIdx == route.rgs!!.size - 1) {
                matchingState = MapMatchingState.KNMapMatchingSt_Arrived
            }
            // A valid fix resets the non-tunnel simulation counter, so up to two predictions are
            // allowed again after the next loss of signal.
            index = 0
        } else {
            // Invalid fix: a new search happens only while still Init, and a result is accepted
            // under stricter rules than for a valid fix.
            if (last == null || !GeometryUtils.pointsEqual(gpsOrigin.pos, last.gpsOrigin.pos)
                || last.gpsOrigin.angle != aGpsData.angle || last.gpsOrigin.speed != aGpsData.speed
            ) {
                if (matchingState == MapMatchingState.KNMapMatchingSt_Init) {
                    var candidates = findCandidates(gpsOrigin, 38)
                    if (candidates == null || candidates.first().score < 986274) {
                        candidates = findCandidates(gpsOrigin, 500)
                        if (candidates == null) {
                            val last = segments.lastOrNull()
                            if (last == null || last.matchingState == MapMatchingState.KNMapMatchingSt_Init) {
                                val approxDist = route.distToStart + 38
                                if (approxDist > 500) candidates = findCandidates(gpsOrigin, approxDist.coerceAtMost(2000))
                            }
                        }
                    }
                    if (candidates != null) {
                        // 정렬
                        sortAndFilterCandidates(candidates)
                        // The comparison of score against 986274 used to widen the radius reads
                        // the first entry; sortAndFilterCandidates has then reordered them, so
                        // this first entry may differ from the highest score.
                        elect = candidates.first()
                        elect.bindRoute(route)
                        // Even a top-band score becomes only Doubtful here, and only when backed
                        // by 5 or more consecutive doubtful segments totalling at least 50.
                        // Otherwise it is kept as doubtfulElect and the state stays Init.
                        if (elect.score >= 998074) {
                            // 연속된 구간내에 있는지 확인
                            var count = 0
                            var distGapSum = 0
                            var segTime = gpsOrigin.timestamp
                            var continuous = false
                            for (i in segments.size - 1 downTo 0) {
                                val seg = segments[i]
                                if (seg.doubtfulElect == null) break
                                val dt = segTime.diffSeconds(seg.gpsOrigin.timestamp)
                                val md = Math.max(seg.gpsOrigin.speed + 10, 200) * dt * 0.28
                                val dist = elect.distFromS - seg.doubtfulElect!!.distFromS
                                if (dist < 0 || dist >= md) break
                                ++count
                                distGapSum += dist
                                if (count >= 5 && distGapSum >= 50) {
                                    continuous = true
                                    break
                                }
                                segTime = seg.gpsOrigin.timestamp
                            }
                            if (continuous) {
                                matchingState = MapMatchingState.KNMapMatchingSt_Doubtful
                            } else {
                                matchingState = MapMatchingState.KNMapMatchingSt_Init
                                doubtfulElect = elect
                                elect = null
                            }
                        } else {
                            // Lower scores are accepted only when a reliable network result
                            // contains the candidate's link.
                            if(st != null && st.isReliable()) {
                                if (st.containsLink(route.links!![elect.linkIdx].linkId)) {
                                    matchingState = MapMatchingState.KNMapMatchingSt_Doubtful
                                } else {
                                    matchingState = MapMatchingState.KNMapMatchingSt_Init
                                    elect = null
                                }
                            } else {
                                matchingState = MapMatchingState.KNMapMatchingSt_Init
                                elect = null
                            }
                        }
                    }
                }
            }
            if (elect != null) {
                gpsMatched.pos = elect.pos
                if (isValidTurn(elect))
                    gpsMatched.angle = elect.angle
                // A matched invalid fix also resets the simulation counter.
                index = 0
            } else {
                // No candidate: if the current state is Simulated, Trusted or Doubtful and a last
                // segment exists, the position is dead-reckoned along the route. In any other
                // state elect stays null.
                when (matchingState) {
                    MapMatchingState.KNMapMatchingSt_Simulated, MapMatchingState.KNMapMatchingSt_Trusted, MapMatchingState.KNMapMatchingSt_Doubtful -> {
                        if (last != null) {
                            val poly = route.routePoly!!
                            val dp = poly.polylineDist
                            val thisLink = route.links!![last.getLinkIdx()]
                            val preLink = if (last.getLinkIdx() > 0) route.links!![last.getLinkIdx() - 1] else null
                            val nxtLink = if (last.getLinkIdx() < route.links!!.size - 1) route.links!![last.getLinkIdx() + 1] else null
                            // The condition below is true when this link has facility type 2 or 4,
                            // or when a neighbouring link of that type starts or ends within 50 of
                            // the last route distance.
                            val simulSpeed: Int
                            // facility types 2 and 4 are treated as tunnel sections
                            if (!(thisLink.facilityType.toInt() != 2 && thisLink.facilityType.toInt() != 4
                                && (preLink == null || (preLink.facilityType.toInt() != 2 && preLink.facilityType.toInt() != 4)
                                        || last.getDistFromS() - dp[preLink.endPolyIdx] >= 50)
                                && (nxtLink == null || (nxtLink.facilityType.toInt() != 2 && nxtLink.facilityType.toInt() != 4)
                                        || dp[nxtLink.startPolyIdx] - last.getDistFromS() >= 50))
                            ) {
                                // Tunnel case: the speed is the larger of 80% of the last speed,
                                // the link's trafficSpd and 5; last speed 60 gives 48, which beats
                                // trafficSpd 30. Setting index to 2 blocks the non-tunnel branch
                                // until a valid fix resets it.
                                simulSpeed = Math.max(Math.max(last.gpsMatched.speed * 80 / 100, route.links!![last.getLinkIdx()].trafficSpd.toInt()), 5)
                                val timeInterval = gpsOrigin.timestamp.diffSeconds(last.gpsMatched.timestamp).toDouble()
                                elect = predictPosition(simulSpeed, timeInterval)
                                index = 2
                                KNLog("===> 시뮬레이션 매칭(터널) : simulSpeed($simulSpeed), timeInterval($timeInterval)")
                            } else {
                                // Outside tunnels at most two predictions run, each at 80% of the
                                // last speed. After that simulSpeed is 0 and elect stays null.
                                if (index < 2) {
                                    simulSpeed = last.gpsMatched.speed * 80 / 100
                                    val timeInterval = gpsOrigin.timestamp.diffSeconds(last.gpsMatched.timestamp).toDouble()
                                    elect = predictPosition(simulSpeed, timeInterval)
                                    index = index + 1
                                    KNLog("===> 시뮬레이션 매칭(터널아님) : simulSpeed($simulSpeed), timeInterval($timeInterval), nonTunnelSimulCnt($index)")
                                } else {
                                    simulSpeed = 0
                                }
                            }
                            // The state becomes Simulated even when no prediction was made.
                            matchingState = MapMatchingState.KNMapMatchingSt_Simulated
                            if (elect != null) {
                                gpsMatched.pos = elect.pos
                                gpsMatched.speed = simulSpeed
                                gpsMatched.angle = elect.angle
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
        // Fallback when nothing was elected: the previous elect is carried over. Except for
        // Arrived, UnMatched and OutOfRoute, the matched position and angle are also frozen at the
        // previous values.
        if (elect == null && last != null && last.elect != null) {
            elect = last.elect
            when (matchingState) {
                MapMatchingState.KNMapMatchingSt_Arrived -> {}
                MapMatchingState.KNMapMatchingSt_UnMatched -> {}
                MapMatchingState.KNMapMatchingSt_OutOfRoute -> {}
                else -> {
                    gpsMatched.pos = last.gpsMatched.pos
                    gpsMatched.angle = last.gpsMatched.angle
                }
            }
        }

        val res = MapMatchingResult2(matchingState, gpsOrigin, gpsMatched, elect, doubtfulElect)
        // lastTrusted follows the elect score, not the state, so a result reusing a high-scoring
        // previous elect also sets it. Trusted and Arrived results clear the history, so each one
        // starts a new run of segments.
        if (res.elect != null && res.elect!!.score >= 998074) lastTrusted = res
        if (res.matchingState == MapMatchingState.KNMapMatchingSt_Trusted || res.matchingState == MapMatchingState.KNMapMatchingSt_Arrived) segments.clear()
        segments.add(res)

        // changed is true for the first result; afterwards it reflects isSameAs against the
        // previous result.
        var changed = true
        if(last != null)
            changed = !res.isSameAs(last)
        return Pair(res, changed)
    }

    /**
     * Returns true to reject a low-scoring candidate and false to accept it. A candidate within 37
     * of the fix is accepted when the fix is within 40 of the reference point, or when angleGap is
     * at most 160, which includes -1 for a fix without an angle. Otherwise a network result
     * rejects the candidate only when that result is reliable and lacks the candidate's link.
     * Without a network result, initialisation rejects every candidate, and later fixes are judged
     * by distance limits and by the two paths' headings.
     */
    fun isCandidateAcceptable(gpsOrigin: GpsData, candidate: MatchingCandidate, st: MatchState?, wasInit: Boolean): Boolean {
        // The reference point is the last trusted elect's position when one exists, else the first
        // polyline point.
        val distFromBeginning = if (lastTrusted != null) GeometryUtils.preciseDistance(
            gpsOrigin.pos,
            lastTrusted!!.elect!!.pos
        )
        else GeometryUtils.numberDistance(
            gpsOrigin.pos.x,
            gpsOrigin.pos.y,
            route.routePoly!!.polyline.points[0].x,
            route.routePoly!!.polyline.points[0].y
        )
        if (candidate.approachGap <= 37 && (distFromBeginning <= 40 || candidate.angleGap <= 160)) return false
        if (st != null) {
            return st.reliable && !st.containsLink(route.links!![candidate.linkIdx].linkId)
        } else {
            return if (wasInit) true else {
                val poly = route.routePoly!!
                val dp = poly.polylineDist
                val thatLink =  route.links!![candidate.linkIdx]
                val preLink = if (candidate.linkIdx > 0) route.links!![candidate.linkIdx - 1] else null
                val nxtLink = if (candidate.linkIdx < route.links!!.size - 1) route.links!![candidate.linkIdx + 1] else null
                // facility types 2 and 4 are treated as tunnel sections
                val blockByTunnel = thatLink.facilityType.toInt() == 2 || thatLink.facilityType.toInt() == 4
                        || (preLink != null && (preLink.facilityType.toInt() == 2 || preLink.facilityType.toInt() == 4)
                        && candidate.distFromS - dp[preLink.endPolyIdx] < 50)
                        || (nxtLink != null && (nxtLink.facilityType.toInt() == 2 || nxtLink.facilityType.toInt() == 4)
                        && dp[nxtLink.startPolyIdx] - candidate.distFromS < 50)

                val connectsNext = route.rgs!![candidate.rgIdx].let { it.tg != null && it.link == nxtLink }
                val prevRg = if (candidate.rgIdx > 0) route.rgs!![candidate.rgIdx - 1] else null
                val connectsPrev = prevRg != null && prevRg.tg != null && prevRg.link == thatLink
                // onAnyLinks means distFromS lies within 50 of the candidate link's polyline span.
                val onAnyLinks = candidate.distFromS >= dp[thatLink.startPolyIdx] - 50 && candidate.distFromS <= dp[thatLink.endPolyIdx] + 50

                val approachGapLimit: Int
                val angleLimit: Int
                // Near or inside a tunnel, or outside the link span, the limits loosen to 150 and
                // 45; otherwise they are 40 and 30.
                if (!onAnyLinks || blockByTunnel) {
                    approachGapLimit = 150
                    angleLimit = 45
                } else {
                    approachGapLimit = 40
                    angleLimit = 30
                }

                // The fix and the candidate are appended to the two paths only to measure
                // turnAngle and heading, then removed again, always leaving at least one point in
                // each path. Rejection needs both differences to reach angleLimit.
                if(candidate.approachGap < approachGapLimit) {
                    val path = primaryPath
                    val candPath = secondaryPath
                    path.addPoint(gpsOrigin.pos)
                    candPath.addPoint(candidate.pos)
                    path.computeHeading()
                    candPath.computeHeading()
                    val ta = Math.abs(GeometryUtils.angleDelta(path.turnAngle, candPath.turnAngle))
                    val ha = Math.abs(GeometryUtils.angleDelta(path.heading, candPath.heading))
                    if(path.points.size > 1)
                        path.points.removeAt(path.points.size - 1)
                    if(candPath.points.size > 1)
                        candPath.points.removeAt(candPath.points.size - 1)
                    if(ta >= angleLimit && ha >= angleLimit) {
                        return true
                    }
                } else {
                    // An approachGap at or beyond the limit is rejected without the heading test.
                    return true
                }
                false
            }
        }
    }

    /**
     * Projects the fix onto every polyline segment of a bounded range of links whose bounding box
     * meets a square of half-width radius around the fix, and keeps at most one candidate per
     * link. Returns null when no projection lies within radius; with more than one candidate the
     * list is sorted with ReverseLinkScoreComparator.
     */
    fun findCandidates(origin: GpsData, radius: Int): ArrayList<MatchingCandidate>? {
        var candidates: ArrayList<MatchingCandidate>? = null
        val bb = BoundingBox(IntPoint(), IntPoint())
        bb.min.x = (origin.pos.x - radius).toInt()
        bb.min.y = (origin.pos.y - radius).toInt()
        bb.max.x = (origin.pos.x + radius).toInt()
        bb.max.y = (origin.pos.y + radius).toInt()
        val line = IntLine(IntPoint(), IntPoint())
        val bbLine = BoundingBox(IntPoint(), IntPoint())
        val projector =
            PointProjector()
        val poly = route.routePoly!!
        val pl = poly.polyline
        val dp = poly.polylineDist
        var index = 0

        // With a Trusted anchor, the range starts at the first link, walking back from the anchor
        // link, that begins more than 37 before the anchor's distance. It ends before the first
        // link that begins at or beyond anchor + 1000 + max(speed + 10, 200) × (seconds + 1) ×
        // 0.28. For example, anchor 5000, speed 50 and 9 s give 5000 + 1000 + 560 = 6560.
        val stepBoundary = segments.firstOrNull().takeIf { it?.matchingState == MapMatchingState.KNMapMatchingSt_Trusted }
            ?.let { preElect ->
                val tsec = origin.timestamp.diffSeconds(preElect.gpsOrigin.timestamp) + 1.0
                val minStepRange = preElect.getDistFromS() - 37
                val maxStepRange = preElect.getDistFromS() + 1000 + Math.max(preElect.gpsOrigin.speed + 10, 200) * tsec * 0.28
                var firstLinkIndex = preElect.getLinkIdx()
                while(firstLinkIndex > 0) {
                    if(dp[route.links!![firstLinkIndex].startPolyIdx] < minStepRange)
                        break
                    --firstLinkIndex
                }
                var lastLinkIndex = firstLinkIndex
                while(lastLinkIndex < route.links!!.size) {
                    if(dp[route.links!![lastLinkIndex].startPolyIdx] >= maxStepRange)
                        break
                    ++lastLinkIndex
                }
                firstLinkIndex until lastLinkIndex
            }
        val last = segments.lastOrNull()

        // without a trusted segment, search the links starting within the first 1000 of the route
        val linkRange = stepBoundary ?: run {
            // The end index stops at the first link whose start distance reaches 1000, so the
            // range covers only links beginning before that.
            var lastLinkIndex = 0
            while(lastLinkIndex < route.links!!.size) {
                if(dp[route.links!![lastLinkIndex].startPolyIdx] >= 1000)
                    break
                ++lastLinkIndex
            }
            0 until lastLinkIndex
        }

        for (linkIndex in linkRange) {
            val link = route.links!![linkIndex]
            val linkStart = link.startPolyIdx
            val linkEnd = link.endPolyIdx
            index = linkStart
            var pathCand: MatchingCandidate? = null
            var linkCand: MatchingCandidate? = null
            // Walks the link's polyline segments; the cheap bounding-box test skips distant
            // segments before projecting.
            while (index < linkEnd) {
                line.start.x = pl.points[index].x
                line.start.y = pl.points[index].y
                line.end.x = pl.points[index + 1].x
                line.end.y = pl.points[index + 1].y
                bbLine.set(line.start.x, line.start.y, line.end.x, line.end.y)
                if (GeometryUtils.mbrsIntersect(bb, bbLine)) {
                    projector.project(origin.pos, line)
                    // Only projections within radius count, which trims the square search box to a
                    // circle.
                    if (projector.dist <= radius) {
                        var heading: Double
                        // When projector.span is under 25, the heading uses a chord two vertices
                        // wide: index to index + 2 at the polyline start, otherwise index - 1 to
                        // the segment end. atan2 takes dx first, so 0 lies along +y and angles
                        // grow toward +x.
                        if (projector.span < 25.0 && pl.cnt > 2) {
                            if (index == 0)
                                heading = atan2((pl.points[index + 2].x - line.start.x).toFloat().toDouble(),
                                    (pl.points[index + 2].y - line.start.y).toFloat().toDouble())
                            else
                                heading = atan2((line.end.x - pl.points[index - 1].x).toFloat().toDouble(),
                                    (line.end.y - pl.points[index - 1].y).toFloat().toDouble())
                        } else {
                            heading =
                                atan2((line.end.x - line.start.x).toFloat().toDouble(), (line.end.y - line.start.y).toFloat().toDouble())
                        }

                        val angle = GeometryUtils.radiansToDegrees(heading.toFloat().toDouble())
                        // distFromS is the vertex's cumulative distance plus the distance from
                        // that vertex to the projection foot.
                        val distFromS = dp[index] + GeometryUtils.numberDistance(
                            pl.points[index].x,
                            pl.points[index].y,
                            projector.foot.x,
                            projector.foot.y
                        )
                        // distGap is measured from the last segment, unless that segment is Init
                        // or absent; then it equals distFromS.
                        val distGap = if (last != null && last.matchingState != MapMatchingState.KNMapMatchingSt_Init) distFromS - last.getDistFromS() else distFromS
                        // angleGap is -1 when the fix has a negative angle. approachGap subtracts
                        // laneCnt × 3 / 2 from the projection distance and floors at 0, so 10 with
                        // laneCnt 2 gives 7.
                        val elect = MatchingCandidate(
                            index,
                            projector.foot,
                            angle,
                            projector.section,
                            distFromS.toInt(),
                            if (origin.angle >= 0) Math.abs(GeometryUtils.angleDelta(
                                origin.angle,
                                angle
                            )) else -1,
                            distGap.toInt(),
                            Math.max(0.0, projector.dist - link.laneCnt * 3 / 2).toInt(),
                            route.routeSource
                        )

                        // pathCand keeps the best score over all projections; linkCand keeps the
                        // best among section 1 projections only.
                        if (pathCand == null || elect.score > pathCand.score)
                            pathCand = elect

                        if (elect.section == 1 && linkCand?.let { it.score < elect.score } != false)
                            linkCand = elect
                    }
                }
                ++index
            }

            if (pathCand != null) {
                if (candidates == null)
                    candidates = ArrayList<MatchingCandidate>()

                // linkCand wins when its score is within 30% of pathCand's shortfall from 1000000.
                // For example, pathCand 990000 lets any linkCand above 987000 replace it.
                if (linkCand != null && linkCand != pathCand && linkCand.score > pathCand.score - (1000000 - pathCand.score) * 0.3)
                    candidates.add(linkCand)
                else
                    candidates.add(pathCand)
            }
        }

        if (candidates != null && candidates.size > 1) {
            candidates.sortWith(ReverseLinkScoreComparator())
        }
        return candidates
    }

    /**
     * Expects the best score first. The limit sits 30% of that score's shortfall from 1000000
     * below it, so 995000 gives 993500, and the LooseScoreFilter built from it decides which
     * candidates stay. The survivors are reordered by compareCandidates; the list sort is stable,
     * so the previous order holds within each tier.
     */
    fun sortAndFilterCandidates(candidates: ArrayList<MatchingCandidate>) {
        val maxScore = candidates.first().score
        val limit = maxScore - (1000000 - maxScore).toDouble() * 0.3
        candidates.retainAll(LooseScoreFilter(limit))
        candidates.sortWith { a, b -> compareCandidates(a, b) }
    }

    companion object {
        /**
         * Orders candidates into four tiers: |distGap| under 100 with section 1 first, then
         * |distGap| under 100 alone, then section 1 alone, then neither. Candidates in the same
         * tier compare as 0. For example, distGap 30 in section 2 sorts before distGap 300 in
         * section 1.
         */
        fun compareCandidates(a: MatchingCandidate, b: MatchingCandidate): Int {
            val aNearlyEq = Math.abs(a.distGap) < 100
            val bNearlyEq = Math.abs(b.distGap) < 100
            val aSec = a.section == 1
            val bSec = b.section == 1
            return if (aNearlyEq && aSec) if (bNearlyEq && bSec) 0 else -1 // prefer a
            else if (aNearlyEq) if (bNearlyEq && bSec) 1 // prefer b
            else if (bNearlyEq) 0 else -1
            else if (aSec) if (bNearlyEq) 1 // prefer b
            else if (bSec) 0 else -1
            else if (bNearlyEq || bSec) 1 else 0
        }
    }
}
