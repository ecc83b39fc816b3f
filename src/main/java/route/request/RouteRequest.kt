/*
 * Sealed set of commands for route handling, so a when over RouteRequest can be checked for
 * exhaustiveness. Only three variants carry data; the rest are singleton objects.
 */
package route.request

import app.guide.model.RouteAvoidType
import app.route2.NppPoi
import app.route2.RouteOption
import dlc.DlcContentInfo

sealed class RouteRequest {
    /**
     * dlcContentInfo is nullable, so handlers must cope with a request that has no content info.
     */
    class DlcRouteRequest(val dlcContentInfo: DlcContentInfo?) : RouteRequest()

    class AvoidingRouteRequest(
        val routeOpt: RouteOption,
        val avoids: Set<RouteAvoidType>,
    ) : RouteRequest()

    /**
     * destination may be null, and viaPoiList may be empty.
     */
    class ViaRouteRequest(
        val destination: NppPoi?,
        val viaPoiList: List<NppPoi>,
    ) : RouteRequest()

    /**
     * These commands carry no data, so each is a single shared instance.
     */
    object ResumeRouteRequest : RouteRequest()
    object PauseRouteRequest : RouteRequest()
    object ReturnRouteRequest : RouteRequest()
    object RerouteRequest : RouteRequest()
    object StopRouteRequest : RouteRequest()
    object ResetRouteRequest : RouteRequest()
    object CancelRouteRequest : RouteRequest()
    object ClearRouteRequest : RouteRequest()
}
