package guidance

import app.geom.IntPoint
import app.indoor.matching.LinkPathSearcher
import app.indoor.matching.MatchState
import app.indoor.matching.MatchingCandidate
import app.indoor.matching.NetworkMeshCache
import app.indoor.matching.NetworkRouter
import app.indoor.matching.RouterResult
import app.link.FlaggedLink
import app.link.Link

// The indoor link search that RouteGuidanceController.searchIndoorRoute runs on the shared network
// link manager, in the forms it calls them.
// Stand-in: the guidance engine computes nothing here. No link is found near a position, so no
// indoor route is made.

internal val NetworkRouter.matchState: MatchState?
    get() = lastResult

internal val MatchState.matched: Boolean
    get() = firstLink != null

internal val MatchState.lastMatch: MatchingCandidate?
    get() = firstLink

internal val NetworkRouter.meshCache: NetworkMeshCache
    get() = loader

internal val NetworkRouter.router: LinkPathSearcher
    get() = LinkPathSearcher(loader)

internal fun NetworkMeshCache.findLinks(aPos: IntPoint, aAngle: Int, aFloorName: String?, aParkingLotId: Int): List<FlaggedLink>? = null

internal fun NetworkMeshCache.nearestLink(aParkingLotId: Int, aPos: IntPoint): Link? = null

/** The offset on the link that a route starts or ends at: its start. */
internal fun Link.nodeId(): Int = 0

internal fun LinkPathSearcher.route(aFrom: Link, aFromOffset: Int, aTo: Link, aToOffset: Int, aMaxDist: Int, aFloor: Int): RouterResult? =
    findPath(aFrom, aFromOffset, aTo, aToOffset, aMaxDist, aFloor)

internal val RouterResult.path: List<Link>?
    get() = linksOnRoute

internal val RouterResult.cost: Double
    get() = dist.toDouble()
