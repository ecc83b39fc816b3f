/*
 * Builds a stream of route progress snapshots: each time the guidance controller publishes a
 * non-null routes update or the CCTV use case emits, the latest values of both are combined into
 * one `RouteProgressInfo`. The first route is the main route and the second, if any, is the
 * alternative. Per-route data is gathered piece by piece: vias with resolved addresses, clustered
 * route-bar links, traffic-target links, on-route CCTVs and visible road events. Each piece is
 * wrapped in `runCatching`, and one that fails falls back to null or an empty list rather than
 * failing the snapshot. The combining work runs on `Dispatchers.IO`.
 */
package app.guidance

import app.common3.GuideController
import app.common3.NaviEngine
import app.drive.usecase.RouteTabBuilder
import app.guide.model.NPTrafficState
import app.guide.model.SafetyCode
import app.guidance.NPPoiCCTV as PoiCctvInfo
import app.guidance.model.RoadEvent
import app.location5.AddressResolver
import app.navi.route.NaviSettings
import app.navi.route.Quadruple
import app.navigation.model.RouteLink
import app.safety.Safety
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn

/**
 * Reads the current trip, safety points and vias from `sdkRepository` at emission time, so each
 * snapshot also reflects engine state that is not carried by the two combined flows.
 */
class RouteGuidanceFlow(
    private val guidanceRepository: GuideController,
    private val reverseGeocodeUseCase: AddressResolver,
    private val sdkRepository: NaviEngine,
    private val npPoiCCTVUseCase: CctvRouteUseCase,
    private val routeWithSummaryUseCase: RouteTabBuilder,
) {

    /**
     * One clusterer instance is shared by every emission, for both the route-bar clustering and
     * the traffic-target link merging.
     */
    private val routeLinkFactory = RouteLinkClusterer()

    // Keeps CCTVs lying on red or orange traffic links, or sharing a link with an accident-prone safety point.
    private fun filterCctvOnRoutes(
        cctvList: List<PoiCctvInfo>,
        redRouteLinks: List<RouteLink>,
        orangeRouteLinks: List<RouteLink>,
    ): List<PoiCctvInfo> {
        // The result is built in three passes: red links, then orange links, then accident safety
        // points. The later passes skip any CCTV already added, compared by reference, so a CCTV
        // matched in more than one pass appears only once.
        return buildList<PoiCctvInfo> {
            cctvList.forEach { cctvInfo ->
                redRouteLinks.binarySearch {
                    val linkIdx = cctvInfo.aroundInfo.location.linkIdx
                    when {
                        linkIdx in it.startLinkIndex..it.endLinkIndex -> {
                            0
                        }

                        // Returning -1 marks the probed link as lying before the CCTV's link, so
                        // the search moves toward higher indices. Returning 1 moves it toward
                        // lower ones.
                        linkIdx > it.startLinkIndex -> {
                            -1
                        }

                        else -> {
                            1
                        }
                    }
                }.let {
                    // A miss returns a negative insertion point, so only a result inside the valid
                    // index range counts as a hit.
                    if (it in 0..redRouteLinks.lastIndex) {
                        add(cctvInfo)
                    }
                }
            }
            cctvList.forEach { cctvInfo ->
                orangeRouteLinks.binarySearch {
                    val linkIdx = cctvInfo.aroundInfo.location.linkIdx
                    when {
                        linkIdx in it.startLinkIndex..it.endLinkIndex -> {
                            0
                        }

                        linkIdx > it.startLinkIndex -> {
                            -1
                        }

                        else -> {
                            1
                        }
                    }
                }.let {
                    if (it in 0..orangeRouteLinks.lastIndex && none { added -> added === cctvInfo }) {
                        add(cctvInfo)
                    }
                }
            }

            // Only car, pedestrian and children accident positions of the current route are
            // collected. If there is no current route or it has no safety list, this list stays
            // empty and the third pass adds nothing.
            val pedetrianAccidentSafetyList = ArrayList<Safety>()
            sdkRepository.currentRoute?.safetyList()?.forEach { npKotlinArroundSafety: Safety ->
                when (npKotlinArroundSafety.code) {
                    SafetyCode.SafetyCodeCarAccidentPos,
                    SafetyCode.SafetyCodePedestrianAccidentPos,
                    SafetyCode.SafetyCodeChildrenAccidentPos,
                        -> {
                        pedetrianAccidentSafetyList.add(npKotlinArroundSafety)
                    }

                    else -> {}
                }
            }
            cctvList.forEach { cctvInfo ->
                val index = pedetrianAccidentSafetyList.indexOfFirst { it.location.linkIdx == cctvInfo.aroundInfo.location.linkIdx }
                // `indexOfFirst` returns -1 when no safety point shares the CCTV's link, which
                // this range check rejects.
                if (index in 0..pedetrianAccidentSafetyList.lastIndex && none { added -> added === cctvInfo }) {
                    add(cctvInfo)
                }
            }
        }
    }

    /**
     * Keeps the road events whose `isVisibleYugo()` is true, in their original order.
     */
    private fun filterVisibleYugo(yugoList: List<RoadEvent>): List<RoadEvent> = buildList {
        yugoList.forEach {
            if (it.isVisibleYugo()) {
                add(it)
            }
        }
    }

    /**
     * `combine` emits nothing until both flows have emitted at least once. After that it
     * recomputes the whole snapshot when either flow emits.
     */
    suspend operator fun invoke(): Flow<Result<RouteProgressInfo>> {
        val stateUpdateRoutesFlow = guidanceRepository.stateUpdateRoutesFlow.filterNotNull()
        val cctvFlow = npPoiCCTVUseCase()
        return combine(stateUpdateRoutesFlow, cctvFlow) { routesUpdate, cctvRes ->
            val trip = sdkRepository.trip ?: return@combine Result.failure(Exception("trip is null"))
            val route = routesUpdate.routes.firstOrNull()
                ?: return@combine Result.failure(Exception("main route is null"))
            val subRoute = routesUpdate.routes.getOrNull(1)

            val mainRouteLinks = route.routeLinkList()
            val roadEventsRes = runCatching { route.roadEventList() ?: emptyList() }
            // Road data is fetched only when an alternative route exists. Otherwise it is an empty
            // list, paired with the update's `multiRouteInfo`.
            val multi = runCatching {
                val roads = subRoute?.let { routeWithSummaryUseCase.getRoadList(it) } ?: emptyList()
                routesUpdate.multiRouteInfo to roads
            }
            val viasRes =
                runCatching {
                    val result = sdkRepository.getTotalVias(route)
                    // Entries with a null order are dropped first, which is why `order!!` below
                    // does not throw. The address is taken from the first non-blank source: new
                    // address, then POI address, then reverse geocoding, which may still give
                    // null. The display name falls back to that address when the via's own name is
                    // empty.
                    result.filter { it.second != null }
                        .map { (via, order) ->

                            val address = via.newAddress.takeUnless { it.isNullOrBlank() }
                                ?: via.knPoi?.address?.takeUnless { it.isNullOrBlank() }
                                ?: reverseGeocodeUseCase.getString(via.location.pos).getOrNull()

                            Quadruple(
                                order!!,
                                via,
                                address,
                                via.location.name.ifEmpty { address }
                            )
                        }
                }

            val routeBarInfoRes = runCatching {
                val mainRouteTotalDist = route.totalDist
                val subRouteTotalDist = subRoute?.totalDist ?: 0
                val subRouteLinks = subRoute?.routeLinkList() ?: emptyList()

                // `NaviSettings.visibleType` chooses how the main route's links are shown. The
                // alternative route is always clustered, and a missing alternative means empty
                // links with a total distance of 0.
                val clusterMainRouteLinks = when (NaviSettings.visibleType) {
                    NaviSettings.VisibleType.NONE -> mainRouteLinks
                    NaviSettings.VisibleType.CLUSTERING -> {
                        routeLinkFactory.createClusteredRouteLink(route, mainRouteLinks, mainRouteTotalDist)
                    }
                    NaviSettings.VisibleType.MERGE_AND_CLUSTERING -> {
                        routeLinkFactory.createMergeAndClusteringRouteLink(route, mainRouteLinks, mainRouteTotalDist)
                    }
                }
                val clusterSubRouteLinks = routeLinkFactory.createClusteredRouteLink(subRoute, subRouteLinks, subRouteTotalDist)
                RouteBarInfo(clusterMainRouteLinks, mainRouteTotalDist, clusterSubRouteLinks, subRouteTotalDist)
            }

            // Red and orange links merged together, with 1000 as the argument, become the
            // snapshot's `routeTrafficTargetLinks`. Separate red-only (1000) and orange-only
            // (2000) lists are built below just for CCTV filtering.
            val mergedTrafficTargetLinksRes = runCatching {
                routeLinkFactory.createMergedTrafficTargetTrafficLink(
                    route,
                    mainRouteLinks,
                    setOf(NPTrafficState.NPTrafficStateRed, NPTrafficState.NPTrafficStateOrange),
                    1000,
                )
            }

            // Unlike the earlier pieces, an exception thrown while building the red or orange
            // links, or while filtering CCTVs, makes this whole emission a failure. Earlier pieces
            // that failed have already been turned into null or empty values here.
            val yugosRes = runCatching {
                val redTrafficTargetLinksRes = routeLinkFactory.createMergedTrafficTargetTrafficLink(
                    route,
                    mainRouteLinks,
                    setOf(NPTrafficState.NPTrafficStateRed),
                    1000,
                )
                val orangeTrafficTargetLinksRes = routeLinkFactory.createMergedTrafficTargetTrafficLink(
                    route,
                    mainRouteLinks,
                    setOf(NPTrafficState.NPTrafficStateOrange),
                    2000,
                )
                val cctvList = filterCctvOnRoutes(
                    cctvRes.getOrNull() ?: emptyList(),
                    redTrafficTargetLinksRes,
                    orangeTrafficTargetLinksRes,
                )
                val yugoList = filterVisibleYugo(
                    (roadEventsRes.getOrNull() ?: emptyList())
                )
                val viaList = viasRes.getOrNull() ?: emptyList()
                val routeBar = routeBarInfoRes.getOrNull()
                val multiRouteInfo = multi.getOrNull()?.first
                val multiRoutes = multi.getOrNull()?.second ?: emptyList()
                val clusterMainRouteLinks = routeBar?.mainRouteLinks ?: emptyList()
                val clusterSubRouteLinks = routeBar?.secondaryRouteLinks ?: emptyList()
                val routeTrafficTargetLinks = mergedTrafficTargetLinksRes.getOrNull() ?: emptyList()
                RouteProgressInfo(
                    cctvList,
                    yugoList,
                    viaList,
                    trip,
                    route,
                    subRoute,
                    multiRouteInfo,
                    multiRoutes,
                    clusterMainRouteLinks,
                    clusterSubRouteLinks,
                    routeTrafficTargetLinks,
                )
            }
            // The outcome of the last `runCatching` is what the flow emits for this update.
            yugosRes
        }.flowOn(Dispatchers.IO)
    }

}
