/*
 * Matches indoor GPS fixes to parking-lot network links, one fix per match call, and keeps a
 * newest-first history of MatchState results in the inherited candidates list. Each call gathers
 * at most one best candidate per link within 7 units of the fix on its floor, then filters and
 * ranks them in selectCandidates. It then checks route reachability from two anchors: prevResult,
 * a confirmed match, and nextResult, a tentative one. The fields distance and speed accumulate
 * movement since each anchor was set and bound those path searches. Anchors are promoted or
 * dropped based on the run of recent history entries, and history and anchors reset whenever the
 * parking lot id changes.
 */
package app.indoor.matching

import app.car3.KNLog
import app.json.diffSeconds
import app.download2.GeometryUtils
import app.download2.IntLine
import app.geom.BoundingBox
import app.geom.IntPoint
import app.geom.PointProjector
import app.gps.GpsData
import app.network4.NetworkLinkMatchingSource
import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.min

/**
 * Anchors, history and the accumulated movement carry across calls, so each call builds on the
 * result of the fix before it.
 */
class IndoorMatcher(aLoader: NetworkMeshCache, aRouter: LinkPathSearcher): SearchCursor(aLoader, aRouter) {
    /**
     * Parking lot of the last fix; it is -1 before the first call, so the first fix always
     * triggers the reset in match.
     */
    @JvmField
    var lastParkingLotId = -1

    companion object {
        // 연결된(matched) 후보와 section 1 후보를 우선한다.
        @JvmStatic
        fun compareCandidates(x1: MatchingCandidate, x2: MatchingCandidate): Int {
            // Ranks candidates in four tiers: matched and section 1 first, then matched only, then
            // section 1 only, then neither. A negative result puts x1 earlier, and zero means the
            // same tier.
            val s1 = if (x1.section == 1) { 1 } else { 0 }
            val s2 = if (x2.section == 1) { 1 } else { 0 }

            // The matched flag counts only together with the score bound, so a matched candidate
            // below 998470 ranks like an unmatched one.
            val m1 = if (x1.isMatched && x1.score >= 998470) { 1 } else { 0 }
            val m2 = if (x2.isMatched && x2.score >= 998470) { 1 } else { 0 }

            if (m1 != 0 && s1 != 0) {
                return if (m2 != 0 && s2 != 0) { 0 }
                else { -1 }
            }
            if (m1 != 0) {
                return if (m2 != 0 && s2 != 0) { 1 }
                else if (m2 != 0) { 0 }
                else { -1 }
            }
            if (s1 != 0) {
                return if (m2 != 0) { 1 }
                else if (s2 != 0) { 0 }
                else { -1 }
            }
            // When x1 has neither flag, it ranks after any x2 that has either flag; otherwise the
            // two tie.
            return if (m2 != 0 || s2 != 0) { 1 } else { 0 }
        }
    }

    /**
     * Returns a state on every call. A new state is built and pushed onto history only for a valid
     * fix whose position, angle or speed differs from the newest history entry; otherwise the
     * previous result is repeated further below.
     */
    fun match(aGpsData: GpsData): MatchState {
        // Both copies start from the input fix: origin stays as received, while matched is moved
        // onto the chosen link.
        val origin: GpsData = GpsData(aGpsData)
        val matched = GpsData(aGpsData)

        // indoorLocInfo must be non-null. A new parking lot discards history, both anchors and
        // both accumulated movements, since the old results belong to another lot.
        if (lastParkingLotId != aGpsData.indoorLocInfo!!.parkingLotId) {
            lastParkingLotId = aGpsData.indoorLocInfo!!.parkingLotId
            candidates.clear()
            prevResult = null
            nextResult = null
            distance = 0.0
            speed = 0.0
        }
        // History is newest first, so the first entry is the state stored by the previous call.
        val prevState: MatchState? = candidates.firstOrNull()

        var state: MatchState? = null

        if (origin.valid && (prevState == null
                            || !GeometryUtils.pointsEqual(origin.pos, prevState.gpsOrigin.pos)
                            || prevState.gpsOrigin.angle != origin.angle
                            || prevState.gpsOrigin.speed != origin.speed)) {
            var moved: Double

            if (prevState != null) {
                val lastGps = prevState.gpsOrigin
                moved = GeometryUtils.preciseDistance(lastGps.pos, origin.pos)
                val elapsed = origin.timestamp.diffSeconds(lastGps.timestamp).toDouble()
                if (elapsed > 0.0) {
                    // cap the distance by the travel at a speed of at least 10
                    val minTraveled = elapsed * Math.max(lastGps.speed, 10) * 10 / 36
                    // The straight-line jump is capped at elapsed seconds times max(speed, 10)
                    // divided by 3.6. For example, 2 s at speed 4 gives 2 × 10 / 3.6 ≈ 5.6, which
                    // limits how much a jumping fix adds.
                    moved = min(moved, minTraveled)
                }

                // distance grows only while a confirmed anchor exists, and speed only while a
                // tentative one exists. Both are reset when their anchor is set, so each holds the
                // movement since that anchor.
                if (prevResult != null) {
                    distance += moved
                }
                if (nextResult != null) {
                    speed += moved
                }
            } else {
                // The first fix after a reset or with no history contributes no movement.
                moved = 0.0
            }

            var result: ArrayList<MatchingCandidate>? = null
            // When the loader is not ready, no candidates are produced, result stays null and the
            // new state carries no link.
            if (loader.ready) {
                // 7m 근방의 링크를 검색한다.
                val matchRange: Double = 7.0
                val searchMbr = BoundingBox(IntPoint(), IntPoint())
                // The search box spans matchRange on each side of the fix, truncated to integers.
                searchMbr.min.x = (origin.pos.x - matchRange).toInt()
                searchMbr.min.y = (origin.pos.y - matchRange).toInt()
                searchMbr.max.x = (origin.pos.x + matchRange).toInt()
                searchMbr.max.y = (origin.pos.y + matchRange).toInt()

                val links = loader.getLinksInArea(origin.indoorLocInfo!!.parkingLotId, searchMbr)
                val segment = IntLine(IntPoint(), IntPoint())
                val segmentMbr = BoundingBox(IntPoint(), IntPoint())
                val projector = PointProjector()

                if (links != null) {
                    for (labeled in links) {
                        // Only links labelled with the fix's floor display name are considered.
                        if (labeled.name != origin.indoorLocInfo!!.floorDisplayName) {
                            continue
                        }
                        var bestPart: MatchingCandidate? = null
                        var bestSetion: MatchingCandidate? = null

                        // A polyline of cnt points has cnt - 1 segments, so one with fewer than
                        // two points yields none.
                        val last = labeled.polyline.cnt - 1

                        for (i in 0 until last) {
                            segment.start.x = labeled.polyline.points[i].x
                            segment.start.y = labeled.polyline.points[i].y
                            segment.end.x = labeled.polyline.points[i + 1].x
                            segment.end.y = labeled.polyline.points[i + 1].y
                            segmentMbr.set(segment.start.x, segment.start.y, segment.end.x, segment.end.y)
                            // A box test skips segments whose bounds miss the search box before
                            // the costlier projection.
                            if (!GeometryUtils.mbrsIntersect(searchMbr, segmentMbr)) {
                                continue
                            }

                            projector.project(origin.pos, segment)

                            if (projector.distance <= matchRange) {
                                // atan2 takes the x delta first, so the heading is measured from
                                // the y axis; for example, a segment along +x gives 90 degrees.
                                val itsAngle = GeometryUtils.radiansToDegrees(atan2((segment.end.x - segment.start.x).toFloat().toDouble(), (segment.end.y - segment.start.y).toFloat().toDouble()).toFloat().toDouble())
                                // Distance along the link from its start: the cumulative length up
                                // to point i plus the offset from point i to the projected point.
                                val partDistanceFromS = (labeled.polylineDist[i] as Number).toDouble() + GeometryUtils.numberDistance(labeled.polyline.points[i].x, labeled.polyline.points[i].y, projector.projectedPoint.x, projector.projectedPoint.y)
                                // An unknown fix heading (negative) gives -1, which always passes
                                // the 131-degree test below, so direction is then ignored.
                                val angleDelta = if (origin.angle >= 0) {
                                    abs(GeometryUtils.angleDelta(origin.angle, itsAngle))
                                } else {
                                    -1
                                }
                                val distFromF = projector.distance

                                if (angleDelta <= 131) {
                                    val candidate = MatchingCandidate(labeled, i, projector.projectedPoint, itsAngle, projector.section,
                                                                      partDistanceFromS.toInt(), angleDelta, distFromF.toInt(),
                                                                      NetworkLinkMatchingSource.KNNetworkLinkMatchingSource_Network)

                                    // Per link, the highest-scoring candidate overall and the
                                    // highest-scoring one with section 1 are tracked separately.
                                    if (bestPart == null || candidate.score > bestPart.score) {
                                        bestPart = candidate
                                    }
                                    if (candidate.section == 1) {
                                        if (bestSetion == null || bestSetion.score < candidate.score) {
                                            bestSetion = candidate
                                        }
                                    }
                                }
                            }
                        }
                        if (bestPart != null) {
                            if (result == null) {
                                result = ArrayList<MatchingCandidate>()
                            }
                            // section 결과의 점수가 기준 이내일 경우, section 결과를 우선시 한다.
                            if (bestSetion != null && bestSetion != bestPart) {
                                val part = bestPart.score
                                val setion = bestSetion.score
                                // The section candidate wins when its score exceeds part minus 0.3
                                // times the gap between part and 1000000. For example, part 999000
                                // gives a bound of 999000 - 300 = 998700.
                                if (setion > part - (1000000 - part) * 0.3) {
                                    bestPart = bestSetion
                                }
                            }
                            // Each link contributes at most one candidate.
                            result.add(bestPart)
                        }
                    }
                }
                if (result != null && result.size > 1) {
                    // sort by score DESC
                    result.sortWith(compareByDescending<MatchingCandidate> { it.score })
                }
            }

            var matchedCandidates: List<MatchingCandidate>? = null
            var selectedCandidates: List<MatchingCandidate>? = null
            var doubtfulLinks: ArrayList<MatchingCandidate>? = null
            var refLink: MatchingCandidate? = null

            if (result != null) {
                // moved is truncated to an Int for the path-search budget. result is non-empty
                // here, as selectCandidates requires.
                selectedCandidates = selectCandidates(result, prevState, moved.toInt(), origin.indoorLocInfo!!.parkingLotId)

                if (prevResult != null) {
                    // The search budget is 1.5 times the movement since the confirmed anchor plus
                    // 50, so 40 gives 110. The search starts from the anchor's first link, passing
                    // that link's length left after its matched point.
                    val distance = distance * 15 / 10 + 50
                    var matched2: ArrayList<MatchingCandidate>? = null
                    for (cdd in selectedCandidates!!) {
                        val path = router.findPath(prevResult!!.firstLink!!.link, prevResult!!.firstLink!!.link.totalLength - prevResult!!.firstLink!!.distFromS
                                                  ,cdd.link, cdd.distFromS, distance.toInt(), origin.indoorLocInfo!!.parkingLotId)
                        if (path != null) {
                            if (matched2 == null) {
                                matched2 = ArrayList<MatchingCandidate>()
                            }
                            matched2.add(cdd)
                        }
                    }
                    // matchedCandidates ends null, not empty, when no candidate is reachable; the
                    // refLink step below relies on that.
                    matchedCandidates = matched2
                } else {
                    matchedCandidates = selectedCandidates
                }

                if (nextResult != null) {
                    // Uses the same budget formula with speed, the movement since the tentative
                    // anchor. Only the first reachable selected candidate is kept.
                    val distance = speed * 15 / 10 + 50
                    for (cdd in selectedCandidates!!) {
                        val path = router.findPath(nextResult!!.secondLink!!.link, nextResult!!.secondLink!!.link.totalLength - nextResult!!.secondLink!!.distFromS
                                                  ,cdd.link, cdd.distFromS, distance.toInt(), origin.indoorLocInfo!!.parkingLotId)
                        if (path != null) {
                            doubtfulLinks = arrayListOf(cdd)
                            break
                        }
                    }
                }

                // matched 가 없을 경우, doubtfulLinks 또는 후보 중 가장 점수가 좋은 첫 번째를 refLink로 설정한다.
                if (prevResult != null) {
                    if (matchedCandidates == null) {
                        // Fallback order: the candidate reachable from the tentative anchor, else
                        // the top selected candidate.
                        val arry = doubtfulLinks ?: selectedCandidates!!
                        refLink = arry.first()
                    }
                }
            }

            // With no confirmed anchor, matchedCandidates is the whole selected list, so its
            // top-ranked entry becomes the result.
            var currResultLink = if (matchedCandidates != null) {
                                    matchedCandidates!!.first()
                                 } else {
                                    null
                                 }

            if (currResultLink != null && currResultLink.score >= 998470) {
                // The result's score is invalidated only when every other matched candidate is
                // connected to it in either direction, which includes the case where it is the
                // only one. A single unconnected candidate keeps the score.
                var disconnected = true
                for (cdd in matchedCandidates!!) {
                    if (cdd == currResultLink) {
                        continue
                    }
                    if (cdd.link.isConnectedTo(currResultLink.link.linkId) || currResultLink.link.isConnectedTo(cdd.link.linkId)) {
                        continue
                    }
                    disconnected = false
                    break
                }
                if (disconnected) {
                    currResultLink.invalidateScore()
                }
            }

            // setup gpsMatched
            matched.speed = if (origin.speed >= 0) { origin.speed } else { 0 }
            // Speed is clamped to zero. Without a link, the position stays at the raw fix and only
            // the angle is chosen. At speed 5 or less with history, the previous matched angle is
            // kept. An unknown angle falls back to the previous one, or 0.
            if (currResultLink != null) {
                matched.pos = currResultLink.pos
                matched.angle = currResultLink.angle
            } else if (origin.angle >= 0) {
                if (prevState != null && origin.speed <= 5) {
                    matched.angle = prevState.gpsMatched.angle
                } else {
                    matched.angle = origin.angle
                }
            } else {
                if (prevState != null) {
                    matched.angle = prevState.gpsMatched.angle
                } else {
                    matched.angle = 0
                }
            }

            // create matchState
            state = MatchState(origin, matched, currResultLink, refLink, selectedCandidates, prevState,
                               NetworkLinkMatchingSource.KNNetworkLinkMatchingSource_Indoor)

            // update prevResult / nextResult
            if (state.gpsOrigin.isOrigin) {
                // Anchor updates run only for fixes flagged isOrigin. A state with a refLink holds
                // a fallback rather than a candidate reachable from the confirmed anchor.
                if (refLink != null) {
                    if (refLink.score >= 998470) {
                        // The tentative anchor is replaced unless an existing one still reaches a
                        // current candidate; in that case it and its accumulated speed are kept.
                        if (nextResult == null || doubtfulLinks == null) {
                            nextResult = state
                            speed = 0.0
                        }
                        // secondLink 가 연속 2번 이상 매칭되고 5 이상 이동한 경우에만 refLink 를 prevResult 로 설정한다.
                        var placeCount = 0
                        var movedDist = 0
                        var laterState: MatchState = state
                        // History is walked from newest to oldest, with laterState as the newer of
                        // each adjacent pair. Entries not flagged isOrigin are skipped without
                        // becoming laterState.
                        for (i in 0 until candidates.size) {
                            val state2 = candidates[i]
                            if (state2.gpsOrigin.isOrigin) {
                                if (state2.secondLink == null || state2.secondLink.score < 998470) {
                                    break
                                }
                                placeCount++
                                if (state2.secondLink.link.linkId == laterState.secondLink!!.link.linkId) {
                                    // Movement on one link is the difference of distFromS, so 40
                                    // later and 30 earlier adds 10. Across connected links it is
                                    // the earlier link's remaining length plus the later offset.
                                    // Any other step ends the walk.
                                    movedDist += (laterState.secondLink.distFromS - state2.secondLink.distFromS)
                                } else if (state2.secondLink.link.isConnectedTo(laterState.secondLink.link.linkId)) {
                                    movedDist += ((state2.secondLink.link.totalLength - state2.secondLink.distFromS) + laterState.secondLink!!.distFromS)
                                } else {
                                    break
                                }
                                // placeCount counts history entries only, so two earlier
                                // consecutive fixes are needed besides the current one. On success
                                // the state is rebuilt with refLink as its first link and no
                                // second link, and it becomes the confirmed anchor.
                                if (placeCount >= 2 && movedDist >= 5) {
                                    state = MatchState(origin, matched, refLink, null, selectedCandidates, prevState,
                                                       NetworkLinkMatchingSource.KNNetworkLinkMatchingSource_Indoor)
                                    prevResult = state
                                    distance = 0.0
                                    nextResult = null
                                    speed = 0.0
                                    break
                                }
                                laterState = state2
                            }
                        }
                    }
                } else {
                    // No fallback was needed, so the tentative anchor and its movement are
                    // dropped.
                    if (nextResult != null) {
                        KNLog("===> Doubtful Matching 제거 : ${nextResult!!.secondLink}")
                    }
                    nextResult = null
                    speed = 0.0

                    // matched 연결 점수가 1000001 인 경우 prevResult 설정
                    if (currResultLink != null && currResultLink.score == 1000001) {
                        // candidates 중 firstLink 가 연속 3번 이상 매칭되고 10 이상 이동한 경우에만 prevResult 를 설정한다.
                        var locationCount = 0
                        var refMoving = 0
                        var traffic = 0.0
                        var laterState: MatchState = state
                        for (i in 0 until candidates.size) {
                            val current = candidates[i]
                            if (current.gpsOrigin.isOrigin) {
                                // Only a run of entries whose first link scores at least 1000001
                                // is considered; the first other entry ends the walk.
                                if (current.firstLink == null || current.firstLink.score < 1000001) {
                                    break
                                }
                                locationCount++
                                if (current.firstLink.link.linkId == laterState.firstLink!!.link.linkId) {
                                    // refMoving counts movement along the same or connected links
                                    // only, while traffic keeps the total movement back to this
                                    // entry.
                                    refMoving += (laterState.firstLink.distFromS - current.firstLink.distFromS)
                                    traffic += (laterState.firstLink.distFromS - current.firstLink.distFromS)
                                } else if (current.firstLink.link.isConnectedTo(laterState.firstLink.link.linkId)) {
                                    val moved = (current.firstLink.link.totalLength - current.firstLink.distFromS) + laterState.firstLink!!.distFromS
                                    refMoving += moved
                                    traffic += moved
                                } else {
                                    // A jump to an unconnected link does not end the walk. It adds
                                    // the capped straight-line distance to traffic and restarts
                                    // both the count and refMoving.
                                    val lastGps = current.gpsOrigin
                                    val gpsStty = laterState.gpsOrigin
                                    val dist = GeometryUtils.preciseDistance(lastGps.pos, gpsStty.pos)
                                    val elapsed = gpsStty.timestamp.diffSeconds(lastGps.timestamp).toDouble()
                                    if (elapsed > 0.0) {
                                        // cap the distance by the travel at a speed of at least 10
                                        val minTraveled = elapsed * Math.max(lastGps.speed, 10) * 10 / 36
                                        traffic += min(dist, minTraveled)
                                    } else {
                                        traffic += dist
                                    }
                                    refMoving = 0
                                    locationCount = 0
                                }
                                // The older history entry becomes the confirmed anchor, and
                                // distance is set to the total movement from it to now. History
                                // older than that entry is dropped.
                                if (locationCount >= 3 && refMoving >= 10) {
                                    prevResult = current
                                    distance = traffic
                                    if (i < candidates.size -1) {
                                        val toRemove = candidates.subList(i+1, candidates.size).toMutableList()
                                        candidates.removeAll(toRemove)
                                    }
                                    break
                                }
                                laterState = current
                            }
                        }
                    }
                }
            }

            // The new state goes to the front of history, so the next call reads it as prevState.
            candidates.add(0, state!!)
        }

        // For an unchanged or invalid fix, the previous matched position, angle and links are
        // repeated without touching history or anchors. With no history, an empty state is
        // returned.
        if (state == null) {
            if (prevState != null) {
                matched.pos = prevState.gpsMatched.pos
                matched.angle = prevState.gpsMatched.angle
                state = MatchState(origin, matched, prevState!!.firstLink, prevState!!.secondLink,
                                   prevState!!.candidates, prevState,
                                   NetworkLinkMatchingSource.KNNetworkLinkMatchingSource_Indoor)
            } else {
                state = MatchState(origin, matched, null, null, null, null,
                                   NetworkLinkMatchingSource.KNNetworkLinkMatchingSource_Indoor)
            }
        }

        return state
    }

    // 점수 기준으로 후보를 거르고, 이전 결과와의 연결 여부를 갱신한 뒤 정렬한다.
    fun selectCandidates(list: ArrayList<MatchingCandidate>?, prevState: MatchState?,
                         moved: Int, parkingLotId: Int): List<MatchingCandidate>? {
        // list must be non-null and non-empty. The filter bound comes from its first entry, which
        // match has sorted highest.
        var selected = list!!.toMutableList()
        val score = list.first().score
        // Bound example: a top score of 999500 gives 999500 - 150 = 999350. DistanceFilter decides
        // which candidates are kept against this bound.
        selected.retainAll(DistanceFilter(score - (1000000 - score) * 0.3))
        // isMatched is set on each kept candidate only when the previous state has a first link;
        // otherwise it is left unchanged.
        if (prevState != null && prevState.firstLink != null) {
            // Integer budget: moved 20 gives 20 × 15 / 10 + 50 = 80.
            val d2 = moved * 15 / 10 + 50
            for (i in 0 until selected.size) {
                val cdd: MatchingCandidate = selected[i]
                cdd.isMatched = (router.findPath(prevState.firstLink.link, prevState.firstLink.link.totalLength - prevState.firstLink.distFromS
                                              ,cdd.link, cdd.distFromS, d2, parkingLotId) != null)
            }
        }
        // The sort is stable, so within each tier the descending score order from match is kept.
        selected.sortWith(Comparator { o1: MatchingCandidate?, o2: MatchingCandidate? -> compareCandidates(o1!!, o2!!) })
        return selected
    }
}
