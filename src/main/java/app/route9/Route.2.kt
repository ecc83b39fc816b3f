package app.route9

import app.download2.GeometryUtils
import app.error2.Poi
import app.geom.IntSection
import app.location4.Location2

/**
 * Holds one route: geometry, links, guide points and attached section and point lists.
 * linkIdx/polyIdx fields on the attached items index into links and geometry, so any reshaping of
 * those lists must shift them.
 */
class Route {
    var geometry: RoutePoly? = null

    var links: List<RouteLink>? = null

    var guidePoints: List<RouteGuide>? = null

    var safetyZones: List<SafetyZoneSection>? = null

    var cautionPoints: List<SpeedLimitPoint>? = null

    var busLanes: List<SectionTimeInfo>? = null

    var cursor: Int = 0

    var totalDist: Int = 0
        private set

    var totalTime: Int = 0
        private set

    var totalCost: Int = 0
        private set

    @RouteSearchOptions
    var avoidOptions: Int = 0
        private set

    var aroundInfos: List<RouteInfo>? = null

    var soundInfos: List<RoadEventInfo>? = null

    var roadEvents: List<RouteNotice>? = null

    var dirty: Boolean = false

    /**
     * Filled by joinOldRoute, keyed by the via's name followed by its x and y (name "A" at (12,
     * 34) gives "A1234").
     */
    var viaPoints: MutableMap<String, Location2>? = null
        private set

    var expectedViaCount: Int = 0

    /**
     * Throws if guidePoints is null.
     */
    val viaCount: Int
        get() {
            var viaCount = 0
            for (rg in this.guidePoints!!) {
                // guide codes 1000..1999 mark via points
                val rgCode = rg.rgCode
                if (1000 <= rgCode && rgCode < 2000) {
                    viaCount += 1
                }
            }
            return viaCount
        }

    /**
     * Leaves cautionPoints and busLanes untouched.
     */
    protected fun clearAllRoutes() {
        this.aroundInfos = null
        this.soundInfos = null
        this.roadEvents = null
        this.safetyZones = null
    }

    private fun setGuideAroundRoutes(aRouteInfos: List<RouteInfo>?) {
        this.aroundInfos = aRouteInfos
    }

    private fun setGuideSoundRoutes(aRouteInfos: List<RoadEventInfo>?) {
        this.soundInfos = aRouteInfos
    }

    private fun setGuideRoadEvents(aRoadEvents: List<RouteNotice>?) {
        this.roadEvents = aRoadEvents
    }

    /**
     * Splices this route (a new search starting part-way along aOldRoute) onto the part of
     * aOldRoute before the join link. This route and the items in its lists are changed in place.
     * The result only says whether the remaining link sequences matched; a join can still be
     * skipped.
     */
    internal fun joinOldRoute(
        aOldRoute: Route,
        aBaseLinkIdx: Int,
        aVias: List<Poi>?
    ): RouteJoinResult {
        var baseLinkIdx = aBaseLinkIdx

        var jRes: RouteJoinResult = RouteJoinResult.KNRouteJoinResult_CantFindJoinPos

        // find the first old link, from aBaseLinkIdx on, that is this route's first link
        run {
            var i = baseLinkIdx
            val mil = aOldRoute.links!!.size
            // Stays -1 when no match is found, which returns CantFindJoinPos and leaves this route
            // unchanged.
            baseLinkIdx = -1
            while (i < mil) {
                if (aOldRoute.links!![i].linkId == this.links!![0].linkId) {
                    baseLinkIdx = i
                    break
                }
                i++
            }
        }
        if (baseLinkIdx >= 0) {
            jRes = RouteJoinResult.KNRouteJoinResult_SameRoute

            // SameRoute only when the rest of the old route, from the join link on, has the same
            // link ids in the same order.
            if (this.links!!.size == (aOldRoute.links!!.size - baseLinkIdx)) {
                links@ for (i in this.links!!.indices) {
                    if (this.links!![i].linkId != aOldRoute.links!![baseLinkIdx + i].linkId) {
                        jRes = RouteJoinResult.KNRouteJoinResult_NewRoute
                        break@links
                    }
                }
            } else {
                jRes = RouteJoinResult.KNRouteJoinResult_NewRoute
            }

            // Runs once; each break skips the join and leaves this route as it is.
            do {
                if (baseLinkIdx <= 0) {
                    if (baseLinkIdx != 0) {
                        break
                    }
                    // At the first old link, join only if this route's first link ends at a
                    // smaller distance than the old one's.
                    val endDist = this.endDistOfLink(this.links!![0])
                    val roadStart = aOldRoute.endDistOfLink(aOldRoute.links!![0])
                    if (endDist >= roadStart) {
                        break
                    }
                }

                // Offsets that move this route's indices, distances and times into the old route's
                // frame. For example, old endPolyIdx 40 and new endPolyIdx 5 give dPIdx 35.
                var fpIdx: Int = aOldRoute.links!![baseLinkIdx].endPolyIdx
                val dPIdx: Int = fpIdx - this.links!![0].endPolyIdx
                val nBaseDist: Int = this.geometry!!.polylineDist[this.links!![0].endPolyIdx]
                val fpDist: Int = aOldRoute.geometry!!.polylineDist[fpIdx]
                // Travel times are cumulative (totalTime is the last link's), so the same shift
                // applies to every later link.
                val dDist: Int = fpDist - nBaseDist
                val dTime =
                    aOldRoute.links!![baseLinkIdx].travelTime - this.links!![0].travelTime
                var sa: Int
                run {
                    sa = 0
                    val mil = aOldRoute.guidePoints!!.size
                    while (sa < mil) {
                        // sa becomes the first old guide point past the join link. It is clamped
                        // to the last guide; an empty list would make it -1.
                        if (aOldRoute.indexOfLink(aOldRoute.guidePoints!![sa].link) > baseLinkIdx) {
                            break
                        }
                        sa++
                    }
                }
                sa = minOf(sa, aOldRoute.guidePoints!!.size - 1)

                // Old points [0, fpIdx) followed by new points from endPolyIdx on. With fpIdx 40,
                // endPolyIdx 5 and 100 new points, that is 135 points. Old point fpIdx is dropped
                // because new point endPolyIdx takes its slot.
                val nPolyCnt: Int = this.geometry!!.polyline.cnt + fpIdx
                val pCnt: Int = nPolyCnt - this.links!![0].endPolyIdx
                val nPolyline = GeometryUtils.createPolygon(pCnt)
                val nPDistance = IntArray(pCnt)

                System.arraycopy(aOldRoute.geometry!!.polyline.points, 0, nPolyline.points, 0, fpIdx)
                System.arraycopy(
                    this.geometry!!.polyline.points,
                    this.links!![0].endPolyIdx,
                    nPolyline.points,
                    fpIdx,
                    this.geometry!!.polyline.cnt - this.links!![0].endPolyIdx
                )

                System.arraycopy(aOldRoute.geometry!!.polylineDist, 0, nPDistance, 0, fpIdx)
                var i: Int = this.links!![0].endPolyIdx
                val nCnt: Int = this.geometry!!.polyline.cnt
                while (i < nCnt) {
                    // At slot fpIdx this gives nBaseDist + dDist = fpDist, so distances stay
                    // continuous across the join.
                    nPDistance[fpIdx] = this.geometry!!.polylineDist[i] + dDist
                    fpIdx++
                    i++
                }
                val nGeom = RoutePoly(nPolyline, nPDistance)

                val nLinks = ArrayList<RouteLink>()
                for (idx in 0 until baseLinkIdx) nLinks.add(idx, aOldRoute.links!![idx])
                nLinks.add(this.links!![0])
                // Reuses this route's first link object but gives it the old link's name, poly
                // range, time and traffic, matching the old prefix of the geometry.
                nLinks[baseLinkIdx].nodeName = aOldRoute.links!![baseLinkIdx].nodeName
                nLinks[baseLinkIdx].startPolyIdx = aOldRoute.links!![baseLinkIdx].startPolyIdx
                nLinks[baseLinkIdx].endPolyIdx = aOldRoute.links!![baseLinkIdx].endPolyIdx
                nLinks[baseLinkIdx].travelTime = aOldRoute.links!![baseLinkIdx].travelTime
                nLinks[baseLinkIdx].trafficSt = aOldRoute.links!![baseLinkIdx].trafficSt
                nLinks[baseLinkIdx].trafficSpd = aOldRoute.links!![baseLinkIdx].trafficSpd
                for (idx in 1 until this.links!!.size) {
                    nLinks.add(baseLinkIdx + idx, this.links!![idx])
                    // Later links are shifted in place; the objects are shared with the lists they
                    // came from.
                    nLinks[baseLinkIdx + idx].startPolyIdx += dPIdx
                    nLinks[baseLinkIdx + idx].endPolyIdx += dPIdx
                    nLinks[baseLinkIdx + idx].travelTime += dTime
                }

                val nGuideInfos = ArrayList<RouteGuide>()
                var idxGuide = 0
                if (aOldRoute.guidePoints != null) {
                    // Copies old guides up to sa - 2. The guide at sa - 1 (or 0) is handled below.
                    while (idxGuide < (sa - 1)) {
                        nGuideInfos.add(idxGuide, aOldRoute.guidePoints!![idxGuide])
                        idxGuide++
                    }

                    // If that guide sits on the join link, a copy is made that points at the
                    // merged link object.
                    if (aOldRoute.guidePoints!![idxGuide].link.linkId == nLinks[baseLinkIdx].linkId) {
                        nGuideInfos.add(
                            idxGuide, RouteGuide(
                                nLinks[baseLinkIdx],
                                aOldRoute.guidePoints!![idxGuide].rgCode,
                                aOldRoute.guidePoints!![idxGuide].jcView,
                                aOldRoute.guidePoints!![idxGuide].sa,
                                aOldRoute.guidePoints!![idxGuide].tg,
                                aOldRoute.guidePoints!![idxGuide].isIC,
                                aOldRoute.guidePoints!![idxGuide].isJC,
                                aOldRoute.guidePoints!![idxGuide].ra
                            )
                        )
                    } else {
                        nGuideInfos.add(idxGuide, aOldRoute.guidePoints!![idxGuide])
                    }
                    idxGuide++
                }

                if (this.guidePoints != null) {
                    // Skips this route's first guide; the old guide for the join link stands in
                    // for it.
                    for (idx in 1 until this.guidePoints!!.size) {
                        nGuideInfos.add(idxGuide, this.guidePoints!![idx])
                        idxGuide++
                    }
                }

                // safety zone sections are link indices
                val nSafetyZones = ArrayList<SafetyZoneSection>()
                var idxZone = 0
                val oldZones = aOldRoute.safetyZones
                if (oldZones != null) {
                    for (zone in oldZones) {
                        // Zone sections are link indices. Old zones ending before the join are
                        // kept, and zones starting at or after it are dropped.
                        if (zone.section.to < baseLinkIdx) {
                            nSafetyZones.add(idxZone, zone)
                        } else {
                            if (zone.section.from >= baseLinkIdx) {
                                continue
                            }
                            // a zone cut at the join point is merged into the new route's zone of the same type
                            val nZone = this.safetyZones?.firstOrNull {
                                it.section.from == 0 && it.safetyZoneType == zone.safetyZoneType
                            }
                            val section = IntSection(0, 0)
                            if (nZone != null) {
                                section.from = zone.section.from - baseLinkIdx
                                section.to = nZone.section.to
                                nZone.section = section
                                continue
                            }
                            section.from = zone.section.from
                            section.to = baseLinkIdx
                            zone.section = section
                            nSafetyZones.add(idxZone, zone)
                        }
                        idxZone++
                    }
                }
                val newZones = this.safetyZones
                if (newZones != null) {
                    for (zone in newZones) {
                        val section = zone.section
                        // The IntSection is mutated in place before it is reassigned.
                        section.from += baseLinkIdx
                        section.to += baseLinkIdx
                        zone.section = section
                        nSafetyZones.add(idxZone, zone)
                        idxZone++
                    }
                }

                // caution sections are distances from the start
                val nCautions = ArrayList<SpeedLimitPoint>()
                var idxCaution = 0
                val oldCautions = aOldRoute.cautionPoints
                if (oldCautions != null) {
                    for (caution in oldCautions) {
                        if (caution.section.to < fpDist) {
                            nCautions.add(idxCaution, caution)
                            idxCaution++
                        } else {
                            // Stops at the first caution starting at or after the join; the loop
                            // relies on distance order.
                            if (caution.section.from >= fpDist) {
                                break
                            }
                            // Of the old cautions crossing the join, only code 96 carries over. It
                            // needs a new caution of code 93 or 693 at the same position and the
                            // same shifted link. The pair is stretched to the new caution's end,
                            // and any other crossing caution is dropped.
                            if (caution.code == 96.toShort()) {
                                val newCautions = this.cautionPoints
                                if (newCautions != null) {
                                    for (nCaution in newCautions) {
                                        if (nCaution.code != 93.toShort() && nCaution.code != 693.toShort()
                                            || nCaution.pos.x != caution.pos.x
                                            || nCaution.pos.y != caution.pos.y
                                            || caution.linkIdx != nCaution.linkIdx + baseLinkIdx
                                        ) {
                                            continue
                                        }
                                        nCaution.code = 93
                                        caution.linkIdx = nCaution.linkIdx + baseLinkIdx
                                        caution.polyIdx = nCaution.polyIdx + dPIdx
                                        val section = IntSection(0, 0)
                                        section.from = caution.section.from
                                        section.to = nCaution.section.to + dDist
                                        caution.section = section
                                        nCautions.add(idxCaution, caution)
                                        idxCaution++
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
                val newCautions = this.cautionPoints
                if (newCautions != null) {
                    for (caution in newCautions) {
                        // Distance-based items from this route are kept only from the end of its
                        // first link on, then moved by dDist.
                        if (caution.section.to >= nBaseDist) {
                            caution.linkIdx += baseLinkIdx
                            caution.polyIdx += dPIdx
                            val section = caution.section
                            section.from += dDist
                            section.to += dDist
                            caution.section = section
                            nCautions.add(idxCaution, caution)
                            idxCaution++
                        }
                    }
                }

                // bus lane sections are link indices
                val nBusLanes = ArrayList<SectionTimeInfo>()
                var idxBusLane = 0
                val oldBusLanes = aOldRoute.busLanes
                if (oldBusLanes != null) {
                    for (busLane in oldBusLanes) {
                        if (busLane.section.to < baseLinkIdx) {
                            nBusLanes.add(idxBusLane, busLane)
                            idxBusLane++
                            continue
                        }
                        // Bus lanes follow the zone rules, but matching uses code. Old lanes
                        // starting at or after baseLinkIdx are skipped without ending the loop.
                        if (busLane.section.from < baseLinkIdx) {
                            val nBusLane = this.busLanes?.firstOrNull {
                                it.section.from == 0 && it.code == busLane.code
                            }
                            val section = IntSection(0, 0)
                            if (nBusLane != null) {
                                section.from = busLane.section.from - baseLinkIdx
                                section.to = nBusLane.section.to
                                nBusLane.section = section
                            } else {
                                section.from = busLane.section.from
                                section.to = baseLinkIdx
                                busLane.section = section
                                nBusLanes.add(idxBusLane, busLane)
                                idxBusLane++
                            }
                        }
                    }
                }
                val newBusLanes = this.busLanes
                if (newBusLanes != null) {
                    for (busLane in newBusLanes) {
                        val section = busLane.section
                        section.from += baseLinkIdx
                        section.to += baseLinkIdx
                        busLane.section = section
                        nBusLanes.add(idxBusLane, busLane)
                        idxBusLane++
                    }
                }

                val nAroundInfos = ArrayList<RouteInfo>()
                var idxAround = 0
                val oldAroundInfos = aOldRoute.aroundInfos
                if (oldAroundInfos != null) {
                    for (info in oldAroundInfos) {
                        if (info.distFromS < fpDist) {
                            nAroundInfos.add(idxAround, info)
                            idxAround++
                            continue
                        }
                        // Stops at the first item at or past fpDist; the loop relies on ascending
                        // distFromS.
                        break
                    }
                }
                val newAroundInfos = this.aroundInfos
                if (newAroundInfos != null) {
                    for (info in newAroundInfos) {
                        if (info.distFromS >= nBaseDist) {
                            info.linkIdx += baseLinkIdx
                            info.polyIdx += dPIdx
                            info.distFromS += dDist
                            nAroundInfos.add(idxAround, info)
                            idxAround++
                        }
                    }
                }

                val nSoundInfos = ArrayList<RoadEventInfo>()
                var idxSound = 0
                val oldSoundInfos = aOldRoute.soundInfos
                if (oldSoundInfos != null) {
                    for (info in oldSoundInfos) {
                        if (info.distFromS < fpDist) {
                            nSoundInfos.add(idxSound, info)
                            idxSound++
                            continue
                        }
                        break
                    }
                }
                val newSoundInfos = this.soundInfos
                if (newSoundInfos != null) {
                    for (info in newSoundInfos) {
                        // Sound infos carry only a distance, so no link or poly index is shifted.
                        if (info.distFromS >= nBaseDist) {
                            info.distFromS += dDist
                            nSoundInfos.add(idxSound, info)
                            idxSound++
                        }
                    }
                }

                val nRoadEvents = ArrayList<RouteNotice>()
                var idxEvent = 0
                val oldRoadEvents = aOldRoute.roadEvents
                if (oldRoadEvents != null) {
                    for (event in oldRoadEvents) {
                        if (event.distFromS < fpDist) {
                            nRoadEvents.add(idxEvent, event)
                            idxEvent++
                            continue
                        }
                        break
                    }
                }
                val newRoadEvents = this.roadEvents
                if (newRoadEvents != null) {
                    for (event in newRoadEvents) {
                        if (event.distFromS >= nBaseDist) {
                            event.linkIdx += baseLinkIdx
                            event.polyIdx += dPIdx
                            event.distFromS += dDist
                            nRoadEvents.add(idxEvent, event)
                            idxEvent++
                        }
                    }
                }

                this.geometry = nGeom
                // An empty merged list is stored as null, like an absent one.
                this.links = if (nLinks.isEmpty()) null else nLinks.toList()
                this.guidePoints = if (nGuideInfos.isEmpty()) null else nGuideInfos.toList()
                this.safetyZones = if (nSafetyZones.isEmpty()) null else nSafetyZones.toList()
                this.cautionPoints = if (nCautions.isEmpty()) null else nCautions.toList()
                this.busLanes = if (nBusLanes.isEmpty()) null else nBusLanes.toList()
                this.aroundInfos = if (nAroundInfos.isEmpty()) null else nAroundInfos.toList()
                this.soundInfos = if (nSoundInfos.isEmpty()) null else nSoundInfos.toList()
                this.roadEvents = if (nRoadEvents.isEmpty()) null else nRoadEvents.toList()

                // Totals are read from the merged data: cumulative time of the last link and
                // distance of the last point.
                this.totalTime = this.links!!.last().travelTime
                this.totalDist = this.geometry!!.polylineDist[this.geometry!!.polyline.cnt - 1]
                this.totalCost = costFromDistFromS(0, this.totalDist)


                if (aVias != null && aVias!!.isNotEmpty()) {
                    this.viaPoints = LinkedHashMap<String, Location2>()

                    // match via guide points from the end with the given vias from the end
                    var viaIdx = aVias!!.size - 1
                    var idxGuide = this.guidePoints!!.size - 1
                    while (idxGuide >= 0) {
                        val rg = this.guidePoints!![idxGuide]
                        val rgCode = rg.rgCode
                        if (1000 <= rgCode && rgCode < 2000) {
                            val via: Poi = aVias!!.get(viaIdx)
                            val viaKey: String = via.name + via.pos.x + via.pos.y

                            var loc = Location2(
                                posOfRG(rg), this, distOfRG(rg),
                                indexOfLink(rg.link), rg.link.startPolyIdx
                            )
                            this.viaPoints!!.put(viaKey, loc)

                            if (viaIdx <= 0) {
                                break
                            }
                            viaIdx -= 1
                        }
                        idxGuide -= 1
                    }
                }

                // Old via points whose keys were not matched again are added. Without aVias, a
                // copy of the old map is used.
                if (this.viaPoints != null) {
                    if (aOldRoute.viaPoints != null) {
                        for (key in aOldRoute.viaPoints!!.keys) {
                            var loc: Location2? = this.viaPoints!!.get(key)
                            if (loc == null) {
                                loc = aOldRoute.viaPoints!!.get(key)
                                this.viaPoints!!.put(key, loc!!)
                            }
                        }
                    }
                } else {
                    if (aOldRoute.viaPoints != null) {
                        this.viaPoints = aOldRoute.viaPoints!!.toMutableMap()
                    }
                }

            } while (false)
        }
        return jRes
    }

}
