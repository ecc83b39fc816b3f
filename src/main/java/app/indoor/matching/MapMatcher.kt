/*
 * Snaps each GPS fix to a road-network link and keeps a newest-first history of match states that
 * later fixes build on. matchLocation does the work. It clears the history after a long jump and
 * gathers nearby links through findCandidates. It ranks them with filterCandidates and checks,
 * with router.findPath, which ones can be reached from the stored prevResult and nextResult. It
 * widens the search when none can be reached, then scans the history and may replace those two
 * results. When a fix is invalid it falls back to estimatePosition, which moves the last matched
 * point along its link or onto a following branch. The inherited fields candidates, prevResult,
 * nextResult, distance, speed, time and link carry state between calls, so each result depends on
 * the calls before it.
 */
package app.indoor.matching

import app.car3.KNLog
import app.download2.GeometryUtils
import app.download2.IntLine
import app.gps.GpsData
import app.json.diffSeconds
import app.link.FlaggedLink
import app.link.LinkKeys
import app.network4.NetworkLinkMatchingSource
import app.geom.BoundingBox
import app.geom.IntPoint
import app.geom.PointProjector
import java.util.Date

class MapMatcher(aLoader: NetworkMeshCache, aRouter:  LinkPathSearcher) : SearchCursor(aLoader, aRouter) {

    /**
     * Returns one MatchState for the fix and, for a new valid fix, inserts it at index 0 of
     * candidates. An invalid or repeated fix reuses the previous state instead.
     */
    fun matchLocation(aGpsData:  GpsData):  MatchState {
        // gps keeps the raw fix for later comparisons, while result is a second copy that is
        // overwritten with the snapped position and angle.
        val gps = GpsData(aGpsData)
        val result = GpsData(aGpsData)

        // candidates is newest first because every new match is inserted at index 0, so this is
        // the last stored state.
        var prev = candidates.firstOrNull()
        if (prev != null) {
            val dt = gps.timestamp.diffSeconds(prev.gpsOrigin.timestamp)
            // History is dropped only when both limits are exceeded: a 400 s gap with 80 units of
            // movement clears it, but a 400 s gap with 30 units does not.
            if (dt > 300.0f) {
                val dist = GeometryUtils.preciseDistance(prev.gpsOrigin.pos, gps.pos)
                if (dist > 50.0) {
                    candidates.clear()
                    prevResult = null
                    distance = 0.0
                    nextResult = null
                    speed = 0.0
                    prev = null
                }
            }
        }

        var ms: MatchState? = null
        // Matching runs only for a valid fix that differs from the last one in position, angle or
        // speed. Otherwise ms stays null and the fallback near the end reuses the previous state.
        if (gps.valid && (prev == null || !GeometryUtils.pointsEqual(gps.pos, prev.gpsOrigin.pos)
                    || prev.gpsOrigin.angle != gps.angle || prev.gpsOrigin.speed != gps.speed)) {
            var dist = 0.0
            if (prev != null) {
                val prevGpsData = prev.gpsOrigin
                var d = GeometryUtils.preciseDistance(prevGpsData.pos, gps.pos)
                val dt = gps.timestamp.diffSeconds(prevGpsData.timestamp).toDouble()
                if (dt > 0.0) {
                    // The step is capped at a travel bound of dt * max(speed, 10) * 10 / 36. A raw
                    // jump of 200 over 2 s at speed 36 is cut to 2*36*10/36 = 20.
                    val s = kotlin.math.max(prevGpsData.speed, 10)
                    val t = dt * s * 10 / 36
                    d = kotlin.math.min(d, t)
                }
                dist = d
                // Both sums grow by the capped step. distance counts only while prevResult is set,
                // and speed counts only while nextResult is set. Each is reset to 0 when its
                // result is replaced.
                if (prevResult != null) {
                    distance = distance + dist
                }
                if (nextResult != null) {
                    speed = speed + dist
                }
            }

            var currentCandidates: List<MatchingCandidate>? = null

            // current location candidates
            if (loader.ready) {
                // Links are fetched from a square box reaching 38 units on each side of the fix,
                // and the same 38 is the projection limit in findCandidates.
                val minDistance = 38
                val mbr = BoundingBox(IntPoint(), IntPoint())
                mbr.min.x = (gps.pos.x - minDistance).toInt()
                mbr.min.y = (gps.pos.y - minDistance).toInt()
                mbr.max.x = (gps.pos.x + minDistance).toInt()
                mbr.max.y = (gps.pos.y + minDistance).toInt()
                val datas = loader.getNetworkLinks(mbr)
                currentCandidates = findCandidates(gps, datas, mbr, minDistance)
            }

            var currentFiltered: List<MatchingCandidate>? = null
            var prevCandidate: MatchingCandidate? = null
            var nextConnected: MutableList<MatchingCandidate>? = null
            var allCandidates: List<MatchingCandidate>? = null
            if (currentCandidates != null) {
                // The capped step is passed as filterCandidates' dt, which sets the reach budget
                // to step*1.5+50 from the previous state's link.
                currentFiltered = filterCandidates(currentCandidates as ArrayList<MatchingCandidate>, prev, dist.toInt(), -1)

                // previous location candidates
                var linkConnected: MutableList<MatchingCandidate>? = null
                if (prevResult != null) {
                    // The reach budget grows with the distance summed since prevResult. For
                    // example, 100 gives 100*15/10+50 = 200.
                    val pathDistance = distance * 15 / 10 + 50
                    currentFiltered!!.forEach {
                        // The search starts from what is left of prevResult's link beyond its
                        // matched offset.
                        val limit = prevResult!!.firstLink!!.link.totalLength - prevResult!!.firstLink!!.distFromS
                        val rs =
                            router.findPath(prevResult!!.firstLink!!.link, limit, it.link, it.distFromS, pathDistance.toInt(), -1)
                        if (rs != null) {
                            if (linkConnected == null) {
                                linkConnected = mutableListOf()
                            }
                            linkConnected!!.add(it)
                        }
                    }
                }

                // next location candidates
                if (nextResult != null) {
                    val pathDistance = speed * 15 / 10 + 50
                    // The loop stops at the first candidate reachable from nextResult, so
                    // nextConnected holds at most one element.
                    for (item in currentFiltered!!) {
                        val limit = nextResult!!.secondLink!!.link.totalLength - nextResult!!.secondLink!!.distFromS
                        val rs =
                            router.findPath(nextResult!!.secondLink!!.link, limit, item.link, item.distFromS, pathDistance.toInt(), -1)
                        if (rs != null) {
                            nextConnected = mutableListOf(item)
                            break
                        }
                    }
                }

                // There are three outcomes. With no prevResult, all filtered candidates are kept.
                // If none can be reached, a doubtful prevCandidate is chosen and currentFiltered
                // is cleared. Otherwise only the reachable candidates stay.
                if (prevResult == null) {
                    allCandidates = currentFiltered
                } else if (linkConnected == null) {
                    // no candidate is reachable from the previous match
                    prevCandidate = if (nextConnected != null) nextConnected.first() else currentFiltered!!.first()
                    allCandidates = currentFiltered
                    currentFiltered = null
                } else {
                    // keep only the candidates reachable from the previous match
                    allCandidates = currentFiltered
                    currentFiltered = linkConnected
                }
            }

            //jump filter
            if (prevResult != null && (currentFiltered == null || prevCandidate != null)) {
                val pathDistance = distance * 15 / 10 + 50
                val startLink = prevResult!!.firstLink!!.link as FlaggedLink
                val startDist = prevResult!!.firstLink!!.distFromS
                val searchLimit = pathDistance.toInt()

                var wideCandidates: List<MatchingCandidate>? = null
                if (loader.ready) {
                    // The wide search looks for candidates within a 500-unit square, but only on
                    // links reached from prevResult's link.
                    val searchDistance = 500
                    val mbr = BoundingBox(IntPoint(), IntPoint())
                    mbr.min.x = (gps.pos.x - searchDistance).toInt()
                    mbr.min.y = (gps.pos.y - searchDistance).toInt()
                    mbr.max.x = (gps.pos.x + searchDistance).toInt()
                    mbr.max.y = (gps.pos.y + searchDistance).toInt()

                    var wideMeshSet: List<FlaggedLink>? = null
                    if (loader.ready) {
                        // The network is walked only when the start link ends inside the reach
                        // budget. Otherwise the start link alone is searched.
                        val remain = startLink.totalLength - startDist
                        if (remain < searchLimit) {
                            // collect the links reachable from the start link within the search limit
                            val keySet = mutableMapOf<String, FlaggedLink>()
                            keySet.put(LinkKeys.networkKey(startLink.linkId), startLink)
                            val expires = mutableListOf<LinkCandidate>()
                            val linkCandidate = LinkCandidate(startLink, remain)
                            expires.add(linkCandidate)
                            // expires works as a stack, taking the newest entry first. keySet,
                            // keyed by networkKey, keeps each link once. Every link that is found
                            // is kept, but only links ending under searchLimit are expanded
                            // further. With remain 30 and a limit of 200, a 100-long link reaches
                            // 130 and is expanded. A following 90-long link reaches 220, so it is
                            // kept but not expanded.
                            while (expires.isNotEmpty()) {
                                val currentLink = expires.last()
                                for (i in 0 until currentLink.link.connectedCount) {
                                    // Connected links are looked up by id near the last polyline
                                    // point of the current link.
                                    val nextMesh = loader.findMesh(currentLink.link.connectedLinkIds[i].toLong(), currentLink.link.polyline.points[currentLink.link.polyline.cnt - 1])
                                    if (nextMesh != null) {
                                        val meshKey = LinkKeys.networkKey(nextMesh.linkId)
                                        if (keySet.get(meshKey) == null) {
                                            keySet.put(meshKey, nextMesh)
                                            val nextMeshDistance = nextMesh.totalLength + currentLink.distFromSource
                                            if (nextMeshDistance < searchLimit) {
                                                expires.add(LinkCandidate(nextMesh, nextMeshDistance))
                                            }
                                        }
                                    }
                                }
                                // The current entry is removed by value after its neighbours are
                                // pushed, so the next pass takes the most recently pushed link.
                                expires.remove(currentLink)
                            }
                            wideMeshSet = keySet.values.toList()
                        } else {
                            wideMeshSet = listOf(startLink)
                        }
                    }
                    wideCandidates = findCandidates(gps, wideMeshSet, mbr, searchDistance)
                }
                // The wide results go through the same score and reach filter, and they replace
                // allCandidates as well.
                currentFiltered = filterCandidates(wideCandidates as ArrayList<MatchingCandidate>?, prev, dist.toInt(), -1)
                allCandidates = currentFiltered
            }

            // The first entry is the best-ranked one, following filterCandidates' tier order.
            val nearestCandidate: MatchingCandidate? = currentFiltered?.firstOrNull()
            // invalidateScore is called on a top candidate scoring at least 998074 only when every
            // other candidate is the same candidate or shares a connection with it in either
            // direction.
            if (nearestCandidate != null && nearestCandidate.score >= 998074) {
                // every other candidate is the same link or connected to it
                val allLinked = currentFiltered!!.all {
                    it == nearestCandidate
                            || it.link.isConnectedTo(nearestCandidate.link.linkId)
                            || nearestCandidate.link.isConnectedTo(it.link.linkId)
                }
                if (allLinked) {
                    nearestCandidate.invalidateScore()
                }
            }

            // A negative speed is reported as 0.
            var speedV = if (gps.speed >= 0) gps.speed else 0
            result.speed = speedV
            // Without a candidate, result keeps the raw position. Its angle is the raw angle,
            // except that a slow fix (speed ≤ 5) with history reuses the previous matched angle.
            // With no raw angle it uses the previous matched angle, or 0 when there is no history.
            if (nearestCandidate != null) {
                result.pos = nearestCandidate.pos
                result.angle = nearestCandidate.angle
            } else if (gps.angle >= 0) {
                if (prev != null && gps.speed <= 5) {
                    val angle = prev.gpsMatched.angle
                    result.angle = angle
                } else {
                    result.angle = gps.angle
                }
            } else if (prev != null) {
                result.angle = prev.gpsMatched.angle
            } else {
                result.angle = 0
            }

            // This state may be rebuilt below when the history check promotes prevCandidate.
            var matched = MatchState(gps, result, nearestCandidate, prevCandidate, allCandidates, prev, NetworkLinkMatchingSource.KNNetworkLinkMatchingSource_Network)

            // The history checks consider only states whose raw fix has isOrigin set, both for the
            // new state and for the stored ones.
            if (matched.gpsOrigin.isOrigin) {
                // doubtful matching handling
                if (prevCandidate != null) {
                    // A doubtful candidate scoring at least 999159 becomes nextResult when none is
                    // set or nothing could be reached from the current one. In that case the speed
                    // sum restarts.
                    if (prevCandidate.score >= 999159) {
                        if (nextResult == null || nextConnected == null) {
                            nextResult = matched
                            speed = 0.0
                        }
                        val size = candidates.size
                        var last = matched
                        var count = 0
                        var moved = 0
                        // Walks the history newest first along secondLink and counts consecutive
                        // states that score at least 999159 and stay on the same or a connected
                        // link. It adds up their movement and stops at the first state that breaks
                        // the chain.
                        for (i in 0 until size) {
                            val item = candidates[i]!!
                            if (item.gpsOrigin.isOrigin) {
                                val itemLink = item.secondLink
                                if (itemLink == null || itemLink.score < 999159) {
                                    break
                                }
                                count++
                                if (itemLink.link.linkId == last.secondLink!!.link.linkId) {
                                    // On the same link, moved grows by the offset gained since the
                                    // older state. For example, 60 - 20 adds 40.
                                    moved = last.secondLink!!.distFromS - itemLink.distFromS + moved
                                } else {
                                    if (!itemLink.link.isConnectedTo(last.secondLink!!.link.linkId)) {
                                        break
                                    }
                                    // On a connected link, moved grows by the rest of the older
                                    // link plus the newer offset. An older link 100 long matched
                                    // at 70, followed by a newer offset of 15, adds 30 + 15 = 45.
                                    moved = itemLink.link.totalLength - itemLink.distFromS + last.secondLink!!.distFromS + moved
                                }
                                // After 8 chained states and 80 units moved, the doubtful
                                // candidate is accepted: the state is rebuilt with it, stored as
                                // prevResult, and nextResult is cleared.
                                if (count >= 8 && moved >= 80) {
                                    matched = MatchState(gps, result, prevCandidate, null, allCandidates, prev, NetworkLinkMatchingSource.KNNetworkLinkMatchingSource_Network)
                                    prevResult = matched
                                    distance = 0.0
                                    nextResult = null
                                    speed = 0.0
                                    break
                                }
                                KNLog("===> Doubtful Matching \uc720\ubcf4 (" + count + ", " + moved + ") : " + itemLink)
                                last = item
                            }
                        }
                    }
                } else {
                    // A fix with no doubtful candidate drops any pending nextResult.
                    if (nextResult != null) {
                        KNLog("===> Doubtful Matching \uc81c\uac70 : " + nextResult!!.secondLink)
                    }
                    nextResult = null
                    speed = 0.0
                    // Only a top candidate scoring exactly 1000001 starts the run check, which
                    // then follows firstLink through states with the same score.
                    if (nearestCandidate != null && nearestCandidate.score == 1000001) {
                        val size = candidates.size
                        var last = matched
                        var count = 0
                        var moved = 0.0
                        var linked = 0
                        for (i in 0 until size) {
                            val item = candidates[i]!!
                            if (item.gpsOrigin.isOrigin) {
                                val itemLink = item.firstLink
                                if (itemLink == null || itemLink.score != 1000001) {
                                    break
                                }
                                count++
                                if (itemLink.link.linkId == last.firstLink!!.link.linkId) {
                                    val step = last.firstLink!!.distFromS - itemLink.distFromS
                                    moved += step.toDouble()
                                    linked += step
                                } else if (itemLink.link.isConnectedTo(last.firstLink!!.link.linkId)) {
                                    val step = itemLink.link.totalLength - itemLink.distFromS + last.firstLink!!.distFromS
                                    moved += step.toDouble()
                                    linked += step
                                } else {
                                    // not connected: count the travelled distance and restart the run
                                    val itemGps = item.gpsOrigin
                                    val lastGps = last.gpsOrigin
                                    var gap = GeometryUtils.preciseDistance(itemGps.pos, lastGps.pos)
                                    val dt = lastGps.timestamp.diffSeconds(itemGps.timestamp).toDouble()
                                    if (dt > 0.0) {
                                        gap = kotlin.math.min(gap, dt * kotlin.math.max(itemGps.speed, 10) * 10 / 36)
                                    }
                                    moved += gap
                                    linked = 0
                                    count = 0
                                }
                                // After 8 linked states covering at least 120 units, that older
                                // state becomes prevResult, distance becomes the total moved since
                                // it, and every state older than it is removed from candidates.
                                if (count >= 8 && linked >= 120) {
                                    if (prevResult != item) {
                                        prevResult = item
                                        distance = moved
                                        if (i < candidates.size - 1) {
                                            // The sublist is copied first because subList is a
                                            // live view of candidates, which removeAll then
                                            // changes.
                                            val stale = candidates.subList(i + 1, candidates.size).toMutableList()
                                            candidates.removeAll(stale)
                                        }
                                    }
                                    break
                                }
                                last = item
                            }
                        }
                    }
                }
            }

            // The newest state goes to the front, where the next call reads it as prev.
            candidates.add(0, matched)
            ms = matched
        }

        // This fallback covers invalid fixes and fixes identical to the previous one.
        if (ms == null) {
            if (prev != null) {
                if (!gps.valid) {
                    val elapsed: Float
                    if (time != null) {
                        // Elapsed time comes from the wall clock since the previous call, not from
                        // GPS timestamps. For example, 2500 ms gives 2.5.
                        elapsed = (System.currentTimeMillis() - time!!.time).toFloat() / 1000
                    } else {
                        elapsed = 0.0f
                    }
                    val estimated = estimatePosition(prev.gpsOrigin.speed, prev, elapsed)
                    if (estimated != null) {
                        result.pos = estimated.pos
                        result.angle = estimated.angle
                        result.speed = currentSpeed()
                    }
                } else {
                    // A valid but unchanged fix repeats the previous matched position and angle.
                    result.pos = prev.gpsMatched.pos
                    result.angle = prev.gpsMatched.angle
                }
                ms = MatchState(gps, result, prev.firstLink, prev.secondLink, prev.candidates, prev, NetworkLinkMatchingSource.KNNetworkLinkMatchingSource_Network)
            } else {
                ms = MatchState(gps, result, null, null, null, null, NetworkLinkMatchingSource.KNNetworkLinkMatchingSource_Network)
            }
        } else {
            // clearLink runs only after a fresh match, not after an estimate or a repeat.
            clearLink()
        }
        // time is set on every call, so the next estimate measures from this call.
        time = Date()
        return ms
    }

    /**
     * For each link, projects the fix onto every segment whose box meets mbr. A projection counts
     * only when it lies within minDistance and its heading is within 155 of the fix. Each link
     * contributes at most one candidate. Returns null when no link qualifies; otherwise the list
     * is sorted by descending score.
     */
    fun findCandidates(gps: GpsData, linkDatas: List<FlaggedLink>?, mbr: BoundingBox, minDistance: Int): List<MatchingCandidate>? {
        val line = IntLine(IntPoint(), IntPoint())
        val segmentBox = BoundingBox(IntPoint(), IntPoint())
        val projected = PointProjector()
        var results: MutableList<MatchingCandidate>? = null
        if (linkDatas != null) {
            linkDatas.forEach {
                var sectionBest: MatchingCandidate? = null
                var nearest: MatchingCandidate? = null

                val count = it.polyline.cnt - 1
                for (i in 0 until count) {
                    line.start.x = it.polyline.points[i].x
                    line.start.y = it.polyline.points[i].y
                    line.end.x = it.polyline.points[i + 1].x
                    line.end.y = it.polyline.points[i + 1].y
                    segmentBox.set(line.start.x, line.start.y, line.end.x, line.end.y)
                    if (GeometryUtils.mbrsIntersect(mbr, segmentBox)) {
                        projected.project(gps.pos, line)
                        if (projected.distance <= minDistance) {
                            // On a segment shorter than 25 in a polyline with more than two
                            // points, the heading spans a neighbour: from the start to point i+2
                            // on the first segment, otherwise from point i-1 to the end.
                            val angleRad = if (projected.segmentLength < 25.0 && it.polyline.cnt > 2) {
                                if (i == 0) {
                                    kotlin.math.atan2(
                                        (it.polyline.points[i + 2].x - line.start.x).toFloat(),
                                        (it.polyline.points[i + 2].y - line.start.y).toFloat()
                                    )
                                } else {
                                    kotlin.math.atan2(
                                        (line.end.x - it.polyline.points[i - 1].x).toFloat(),
                                        (line.end.y - it.polyline.points[i - 1].y).toFloat()
                                    )
                                }
                            } else {
                                // atan2(dx, dy) measures the heading from the y axis towards the x
                                // axis.
                                kotlin.math.atan2((line.end.x - line.start.x).toFloat(), (line.end.y - line.start.y).toFloat())
                            }
                            val angle = GeometryUtils.radiansToDegrees(angleRad.toDouble())
                            val startDist = it.polylineDist[i].toDouble()
                            // distFromS is the link offset of the segment start plus the distance
                            // from that start to the projected point.
                            val distFromS = GeometryUtils.numberDistance(
                                it.polyline.points[i].x, it.polyline.points[i].y,
                                projected.point.x, projected.point.y
                            ) + startDist
                            // Without a raw angle, angleDiff is -1 and always passes the 155
                            // check.
                            val angleDiff = if (gps.angle >= 0) kotlin.math.abs(GeometryUtils.angleDelta(gps.angle, angle)) else -1
                            // over is the projected distance beyond 1.5 times the link weight,
                            // floored at 0. For example, distance 20 with weight 8 gives 20 - 12 =
                            // 8.
                            val over = kotlin.math.max(0.0, projected.distance - it.weight * 3 / 2)
                            if (angleDiff <= 155) {
                                val candidate = MatchingCandidate(it, i, projected.point, angle, projected.section, distFromS.toInt(), angleDiff, over.toInt(), NetworkLinkMatchingSource.KNNetworkLinkMatchingSource_Network)
                                if (nearest == null || candidate.score > nearest.score) {
                                    nearest = candidate
                                }
                                if (candidate.section == 1 && (sectionBest == null || sectionBest.score < candidate.score)) {
                                    sectionBest = candidate
                                }
                            }
                        }
                    }
                }

                if (nearest != null) {
                    if (results == null) {
                        results = mutableListOf<MatchingCandidate>()
                    }
                    // prefer the best in-section candidate unless it scores too far below the best one
                    if (sectionBest != null && sectionBest != nearest) {
                        val score = nearest.score
                        // The in-section candidate is kept only if its score exceeds nearest -
                        // (1000000 - nearest)*0.3. With nearest at 999000 the limit is 998700, so
                        // 998800 is kept and 998600 gives way to nearest.
                        if (!(sectionBest!!.score > score - (1000000 - score) * 0.3)) {
                            sectionBest = nearest
                        }
                    } else {
                        sectionBest = nearest
                    }
                    results!!.add(sectionBest!!)
                }
            }

            results?.let { if (it.size > 1) it.sortWith(CandidateComparator()) }
        }

        return results
    }

    /**
     * Takes the first element's score as the best, so callers pass a list sorted by descending
     * score. Drops candidates under the 30% limit, flags those reachable from prev's link, then
     * orders them into tiers.
     */
    fun filterCandidates(candidates: ArrayList<MatchingCandidate>?, prev: MatchState?, dt: Int, duration: Int): List<MatchingCandidate>? {
        var filtered: MutableList<MatchingCandidate>? = null
        if (candidates != null) {
            filtered = candidates.toMutableList()
            val score = candidates.first().score
            val threshold = 0.3
            val scoreLimit = score - (1000000 - score) * threshold
            val scoreFilter: (MatchingCandidate) -> Boolean = { it.score > scoreLimit }
            filtered.retainAll(scoreFilter)

            if (prev != null && prev.firstLink != null) {
                // The budget uses integer arithmetic: dt 30 gives 30*15/10+50 = 95.
                val pathDistance = dt * 15 / 10 + 50
                filtered.forEach {
                    val startLink = prev.firstLink!!.link
                    val startDist = startLink.totalLength - prev.firstLink!!.distFromS
                    val rs = router.findPath(startLink, startDist, it.link, it.distFromS, pathDistance, -1)
                    it.isMatched = rs != null
                }
            }

            // The tiers, in order, are: matched and in section, matched only, in section only,
            // then the rest. Matched also requires a score of at least 999159. The sort is stable,
            // so each tier keeps the earlier score order.
            filtered.sortWith(object : Comparator<MatchingCandidate> {
                override fun compare(o1: MatchingCandidate, o2: MatchingCandidate): Int {
                    val c1S = if (o1.section == 1) true else false
                    val c2S = if (o2.section == 1) true else false
                    val c1M = if (o1.isMatched && o1.score >= 999159) true else false
                    val c2M = if (o2.isMatched && o2.score >= 999159) true else false
                    if (c1M && c1S) {
                        return if (c2M && c2S) 0 else -1
                    } else if (c1M) {
                        return if (c2M && c2S) 1 else if (c2M) 0 else -1
                    } else if (c1S) {
                        return if (c2M) 1 else if (c2S) 0 else -1
                    } else if (c2M || c2S) {
                        return 1
                    } else {
                        return 0
                    }
                }
            })
        }

        return filtered
    }

    /**
     * Sorts by score, highest first.
     */
    private class CandidateComparator : Comparator<MatchingCandidate> {
        override fun compare(o1: MatchingCandidate, o2: MatchingCandidate): Int {
            return compareValues(o2.score, o1.score)
        }
    }

    /**
     * Moves the last matched point forward along a link of type 2 or 4. The base is prev's link,
     * or else the first earlier candidate of such a type scoring at least 998074. A non-null
     * inherited link overrides either choice. The returned object is prev.gpsMatched itself,
     * updated in place when the point moves.
     */
    fun estimatePosition(speed: Int, prev: MatchState, dt: Float): GpsData? {
        if (prev.firstLink == null || dt < 0.0f) {
            return prev.gpsMatched
        }

        var base = prev.firstLink!!.link as FlaggedLink
        if (base.linkType.toInt() != 2 && base.linkType.toInt() != 4) {
            var found = false
            if (prev.candidates != null && prev.candidates!!.isNotEmpty()) {
                for (i in 0 until prev.candidates!!.size) {
                    val cl = prev.candidates!![i].link as FlaggedLink
                    if (cl.linkType.toInt() == 2 && prev.candidates!![i].score >= 998074
                        || cl.linkType.toInt() == 4 && prev.candidates!![i].score >= 998074) {
                        found = true
                        base = if (link == null) cl else link as FlaggedLink
                        break
                    }
                }
            }

            if (!found) {
                return prev.gpsMatched
            }
        } else {
            base = if (link == null) base else link as FlaggedLink
        }

        // The advance is max(speed, 10) * dt * 10/36. Speed 36 over 2 s gives 20.
        var distPixel = kotlin.math.max(speed, 10) * dt * 10 / 36.0f

        val point = prev.gpsMatched.intPos
        var nearestP = PointProjector()
        val l1 = IntLine(base.polyline.points[0], base.polyline.points[0])
        val search = BoundingBox(IntPoint(), IntPoint())
        val threshold = 20
        var nearest = -1
        val count: Int = base.polyline.cnt - 1
        var i: Int = 0
        while (i < count) {
            val s = base.polyline.points[i]
            l1.start = s
            val e = base.polyline.points[i + 1]
            l1.end = e
            search.set(l1.start.x, l1.start.y, l1.end.x, l1.end.y)
            // Each segment box is adjusted by inset(20, 20) before the containment test.
            search.inset(threshold, threshold)

            if (GeometryUtils.mbrContainsIntPoint(search, point)) {
                val projected = PointProjector()
                projected.project(point, l1)
                // The first hit must lie closer than 20. Any later segment at least as close
                // replaces it, so the last of equally close segments wins.
                if (nearest == -1 && projected.distance < threshold || nearest != -1 && nearestP.distance >= projected.distance) {
                    nearestP = projected
                    nearest = i
                }
            }
            ++i

        }

        // at is the link offset of the matched point: the start offset for section 0, otherwise
        // the vertex offset plus the distance to the projection, clamped to totalLength. It is -1
        // when no segment matched.
        val at = if (nearest != -1) {
            if (nearestP.section == 0) base.polylineDist[0]
            else if (base.polylineDist[nearest] + GeometryUtils.pointDistance(base.polyline.points[nearest], IntPoint(nearestP.point.x.toInt(), nearestP.point.y.toInt())).toInt() >= base.totalLength) base.totalLength
            else base.polylineDist[nearest] + GeometryUtils.pointDistance(base.polyline.points[nearest], IntPoint(nearestP.point.x.toInt(), nearestP.point.y.toInt())).toInt()
        } else -1

        if (at < 0) {
            return prev.gpsMatched
        }

        val remain = base.totalLength - at
        val followingBranches = mutableListOf<FlaggedLink>()

        // Only connected links of type 2 or 4, found at the base's last point, count as following
        // branches.
        for (j in 0 until base.connectedCount) {
            val connected = loader.findMesh(base.connectedLinkIds[j].toLong(), base.lastPoint)
            if (connected != null && (connected.linkType.toInt() == 2 || connected.linkType.toInt() == 4)) {
                followingBranches.add(connected)
            }
        }

        // Branches are sorted by the cosine between the base's final bearing and each branch's
        // first bearing, highest first, so the straightest continuation leads.
        if (followingBranches.size > 1) {
            //find right branch by bearing
            val baseBearing = GeometryUtils.bearing(base.polyline.points[base.polyline.cnt - 2], base.polyline.points[base.polyline.cnt - 1])
            followingBranches.sortWith(Comparator { a, b ->
                val abearing = GeometryUtils.bearing(a.polyline.points[0], a.polyline.points[1])
                val bbearing = GeometryUtils.bearing(b.polyline.points[0], b.polyline.points[1])
                val r1 = GeometryUtils.angleCosine(baseBearing, abearing)
                val r2 = GeometryUtils.angleCosine(baseBearing, bbearing)
                if (r1 > r2) -1 else if (r1 < r2) 1 else 0
            })
        }

        // When the advance overshoots the base, the excess is carried into the top branch, and
        // link is set to that branch for the next estimate. Remain 15 with an advance of 40 lands
        // 25 into the branch.
        if (distPixel > remain) {
            // move onto the first following branch
            if (followingBranches.size > 0) {
                val nextBase = followingBranches[0]
                val diff = distPixel.toInt() - remain
                val p1 = prev.gpsMatched
                p1.pos = nextBase.pointAt(diff)
                p1.angle = nextBase.bearingAt(diff)
                link = nextBase
                return p1
            } else if ((base.linkType.toInt() == 2) || (base.linkType.toInt() == 4)) {
                // With no branch, the point stops at the end of the base, because at + remain
                // equals totalLength.
                val location = at + remain
                val p1 = prev.gpsMatched
                p1.pos = base.pointAt(location)
                p1.angle = base.bearingAt(location)
                return p1
            } else {
                return prev.gpsMatched
            }
        } else {
            // Inside the base, the point moves only on a type 2 or 4 link, or when under 50 units
            // remain and a following branch exists. Otherwise it stays put.
            if ((base.linkType.toInt() == 2) || (base.linkType.toInt() == 4)) {
                val location = at + distPixel.toInt()
                val p1 = prev.gpsMatched
                p1.pos = base.pointAt(location)
                p1.angle = base.bearingAt(location)
                return p1
            } else if (remain < 50 && followingBranches.size > 0) {
                val location = at + distPixel.toInt()
                val p1 = prev.gpsMatched
                p1.pos = base.pointAt(location)
                p1.angle = base.bearingAt(location)
                return p1
            } else {
                return prev.gpsMatched
            }
        }
    }
}
