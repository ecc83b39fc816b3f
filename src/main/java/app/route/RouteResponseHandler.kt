/*
 * Turns the gateway's route-plan reply, or a transport error, into Route objects for a
 * RoutePlanner session and reports the outcome through the optional callback. The handler is
 * itself the (bytes, error) completion function, and invoke hands the pair to handleResponse.
 * handleResponse writes into the shared session: it records GPS validity, clears the via and
 * config change flags, stores transId, and caches each usable primary and secondary route in
 * session.routes. It then takes the routes cached for the requested priority, parses them, tries
 * to join them to the current route, and passes them to the callback with the join result. Every
 * failure path calls back with an error, null routes and KNRouteJoinResult_CantFindJoinPos.
 */
package app.route

import app.car3.AppContextHolder
import app.car3.KNGetUrlForGWServer
import app.car3.KNLog
import app.car3.RoutePriority
import app.error2.ErrorDetails
import app.error2.ErrorFactory
import app.geom.IntPoint
import app.json.decodeBase64
import app.json.parseJsonObject
import app.route8.RoutePlanner
import app.route9.Route
import app.route9.RouteJoinResult
import java.util.concurrent.ConcurrentHashMap

/**
 * requestId and priority together choose which cached routes are returned, options is passed into
 * each built Route, and joinIndex below zero turns off joining to the current route.
 */
class RouteResponseHandler(
    private val session: RoutePlanner,
    private val callback: ((ErrorDetails?, List<Route>?, RouteJoinResult) -> Unit)?,
    private val requestId: Int,
    private val options: IntPoint,
    private val priority: RoutePriority,
    private val joinIndex: Int
) : (ByteArray?, ErrorDetails?) -> Unit {
    /**
     * The arguments arrive as (bytes, error) and are passed on in the reverse order, (error,
     * bytes).
     */
    override fun invoke(p1: ByteArray?, p2: ErrorDetails?) {
        this.handleResponse(p2, p1)
    }

    private fun handleResponse(error: ErrorDetails?, bytes: ByteArray?) {
        // This is recorded before the error check, so a failed request still updates
        // routeRequestedWithValidPos. A missing GPS manager or missing recent data counts as
        // invalid.
        val isValid = AppContextHolder.sharedGpsManager()?.recentGpsData?.valid ?: false
        session.routeRequestedWithValidPos = isValid

        // On a transport error the via and config flags stay set and transId and routes are not
        // touched.
        if (error != null) {
            callback?.invoke(error, null, RouteJoinResult.KNRouteJoinResult_CantFindJoinPos)
            return
        }
        // Both flags are cleared as soon as any reply body arrives, even if it later fails to
        // parse or carries a failure code.
        session.viaChanged = false
        session.configChanged = false
        val json = bytes?.parseJsonObject()
        KNLog("==> RESULT : ${KNGetUrlForGWServer("api/v6/route-plan")}\n$json")
        if (json != null) {
            // transId and the lazily created routes map are set for any parsed reply, including
            // replies whose code is not "0000".
            session.transId = json.optString("transId")
            if (session.routes == null) {
                session.routes = ConcurrentHashMap()
            }
            val code = json.optString("code")
            // "0000" is the only code treated as success. Any other code falls through to the
            // error callback built from message and yugoInfo below.
            if (code == "0000") {
                // This stays CantFindJoinPos unless the requested primary route is joined. The
                // empty-routeInfos callback and the gating of the secondary join both rely on
                // that.
                var joinResult = RouteJoinResult.KNRouteJoinResult_CantFindJoinPos
                val routeInfoArr = json.optJSONArray("routeInfos")
                if (routeInfoArr != null && routeInfoArr.length() > 0) {
                    var bytesRoutes: List<ByteArray>? = null
                    // Each routeIndex in a summary is a position in this decoded list. If
                    // byteRoutes is absent, the list size counts as zero, so no successful summary
                    // can build a Route.
                    val bytesRoutesArr = json.optJSONArray("byteRoutes")
                    if (bytesRoutesArr != null) {
                        KNLog("====> bytesRoutes")
                        val tempRoutes = arrayListOf<ByteArray>()
                        for (i in 0 until bytesRoutesArr.length()) {
                            KNLog("routeDataStrs[$i] - ${bytesRoutesArr.optString(i)}")
                            val str = bytesRoutesArr.optString(i)
                            tempRoutes.add(str.decodeBase64())
                        }
                        bytesRoutes = tempRoutes
                    }
                    KNLog("====> routeInfoDics")

                    // Each routeInfo is cached under its own priority, not only the requested one.
                    // For a priority whose value is 3 and requestId 12, the keys are "p_3_12" for
                    // the first summary and "s_3_12" for the second.
                    for (x in 0 until routeInfoArr.length()) {
                        val routeInfo = routeInfoArr.getJSONObject(x)
                        KNLog("routeInfoDic[$x] - $routeInfo")

                        val routePriorityDic = routeInfo.getJSONObject("routePriority")
                        val routeSummaries = routeInfo.getJSONArray("routeSummaries")

                        val prioStr = routePriorityDic.optString("type")
                        val prio = RoutePriority.fromName(prioStr)
                        // Only priorities between Recommand and Preferred with at least one summary are used
                        if (!(prio.compareTo(RoutePriority.KNRoutePriority_Preferred) <= 0 &&
                                    prio.compareTo(RoutePriority.KNRoutePriority_Recommand) >= 0) ||
                            routeSummaries.length() <= 0
                        ) {
                            continue
                        }

                        // The first summary is the primary route and the optional second one is
                        // the alternative.
                        val pSummary = routeSummaries.optJSONObject(0)
                        val pCode = pSummary.optString("code")
                        val pDrKey = pSummary.optString("drkey")
                        var primaryRoute: Route? = null

                        if (pCode == "0000") {
                            val pPrioStr = pSummary.optJSONObject("priority").optString("type")
                            val pPrio = RoutePriority.fromName(pPrioStr)
                            val pNetworkVersion = pSummary.optInt("networkVersion")
                            // An explicit JSON null becomes a Kotlin null here rather than a
                            // string.
                            val pTagMessage = if (pSummary.isNull("tagMessage")) {
                                null
                            } else {
                                pSummary.optString("tagMessage")
                            }
                            val pPredefinedRouteInfo = pSummary.optJSONObject("predefinedRouteInfo")
                            val pLeftSide = pSummary.optBoolean("isDestinationOnLeftSide", false)
                            val pOtherSide = pSummary.optBoolean("hasTheOtherSideRoute", false)
                            var pRouteData: ByteArray? = null
                            val pRouteIndex = pSummary.optInt("routeIndex")

                            // A successful summary whose routeIndex is not below the decoded count
                            // leaves primaryRoute null, so nothing is stored for it.
                            if (pRouteIndex < (bytesRoutes?.size ?: 0)) {
                                pRouteData = bytesRoutes?.get(pRouteIndex)
                                primaryRoute = Route(
                                    pPrio,
                                    requestId,
                                    pDrKey,
                                    pNetworkVersion,
                                    pTagMessage,
                                    pPredefinedRouteInfo,
                                    pLeftSide,
                                    pOtherSide,
                                    pRouteData!!,
                                    options
                                )
                            }
                        } else {
                            // A failed summary still yields a Route that carries its error, and
                            // that Route uses the outer routeInfo priority.
                            val msg = pSummary.optString("message", "")
                            primaryRoute = Route(prio, requestId, pDrKey, ErrorFactory.errorWithCode(pCode, msg, null), null, null)
                        }

                        if (primaryRoute != null) {
                            // Keys use the routeInfo's priority, not pPrio read from the summary.
                            session.routes?.set("p_${prio.value}_$requestId", primaryRoute)
                        }

                        // The secondary follows the same rules as the primary and is stored under
                        // the "s_" prefix.
                        if (routeSummaries.length() > 1) {
                            val sSummary = routeSummaries.optJSONObject(1)
                            val sCode = sSummary.optString("code")
                            val sDrKey = sSummary.optString("drkey")
                            var secondRoute: Route? = null

                            if (sCode == "0000") {
                                val sNetworkVersion = sSummary.optInt("networkVersion")
                                val sPrioStr = sSummary.optJSONObject("priority").optString("type")
                                val sPrio = RoutePriority.fromName(sPrioStr)
                                val sTagMessage = if (sSummary.isNull("tagMessage")) {
                                    null
                                } else {
                                    sSummary.optString("tagMessage")
                                }
                                val sPredefinedRouteInfo = sSummary.optJSONObject("predefinedRouteInfo")
                                val sLeftSide = sSummary.optBoolean("isDestinationOnLeftSide", false)
                                val sOtherSide = sSummary.optBoolean("hasTheOtherSideRoute", false)
                                var sRouteData: ByteArray? = null
                                val sRouteIndex = sSummary.optInt("routeIndex")

                                if (sRouteIndex < (bytesRoutes?.size ?: 0)) {
                                    sRouteData = bytesRoutes?.get(sRouteIndex)
                                    secondRoute = Route(
                                        sPrio,
                                        requestId,
                                        sDrKey,
                                        sNetworkVersion,
                                        sTagMessage,
                                        sPredefinedRouteInfo,
                                        sLeftSide,
                                        sOtherSide,
                                        sRouteData!!,
                                        options
                                    )
                                }
                            } else {
                                val msg = sSummary.optString("message", "")
                                secondRoute = Route(prio, requestId, sDrKey, ErrorFactory.errorWithCode(sCode, msg, null), null, null)
                            }

                            if (secondRoute != null) {
                                session.routes?.set("s_${prio.value}_$requestId", secondRoute)
                            }
                        } else {
                            // With a single summary, any secondary cached from an earlier reply
                            // for this priority and request is dropped, so the lookup below cannot
                            // return it.
                            session.routes?.remove("s_${prio.value}_$requestId")
                        }
                    }

                    // The lookup uses the constructor's priority. If the reply had no usable entry
                    // for it, returnRoutes stays null and the callback gets neither an error nor
                    // routes.
                    val requestedRoute = session.routes?.get("p_${priority.value}_$requestId")
                    var returnRoutes: List<Route>? = null
                    if (requestedRoute != null) {
                        val routes = arrayListOf<Route>()
                        returnRoutes = routes
                        requestedRoute.parseWithStringPool(session.stringPool, session.goal.name, session.vias)
                        val curRoute = session.curRoute
                        // Joining needs both a current route and a non-negative joinIndex.
                        // Otherwise joinResult stays CantFindJoinPos.
                        if (curRoute != null && joinIndex >= 0) {
                            joinResult = requestedRoute.joinOldRoute(curRoute, joinIndex, session.vias)
                        }
                        routes.add(requestedRoute)

                        // The list holds at most two routes: the primary first, then the secondary
                        // only when multi-route is on.
                        if (session.useMultiRoute) {
                            var secondRequestedRoute = session.routes?.get("s_${priority.value}_$requestId")
                            if (secondRequestedRoute != null) {
                                secondRequestedRoute.parseWithStringPool(session.stringPool, session.goal.name, session.vias)
                                // The secondary is joined only when the primary joined. If the
                                // secondary cannot find a join position, it is also removed from
                                // the cache so it is not offered later.
                                if (session.curRoute != null && joinResult != RouteJoinResult.KNRouteJoinResult_CantFindJoinPos) {
                                    if (secondRequestedRoute.joinOldRoute(session.curRoute!!, joinIndex, session.vias)
                                        == RouteJoinResult.KNRouteJoinResult_CantFindJoinPos) {
                                        session.routes?.remove("s_${priority.value}_$requestId")
                                        secondRequestedRoute = null
                                    }
                                }
                                if (secondRequestedRoute != null) {
                                    routes.add(secondRequestedRoute)
                                }
                            }
                        }
                    }
                    // Success callback. The error is always null here, even when returnRoutes is
                    // null.
                    callback?.invoke(null, returnRoutes, joinResult)
                } else {
                    // routeInfos is missing or empty, and joinResult is still its initial
                    // CantFindJoinPos.
                    callback?.invoke(ErrorFactory.error(), null, joinResult)
                }
                return
            }

            val codeMsg = json.optString("message", "")
            var yugoInfoMap: Map<String, Any>? = null
            val yugoInfo = json.optJSONObject("yugoInfo")

            // yugoInfo is optional extra data for the failure code. Its fields are copied into a
            // read-only map under snake_case keys.
            if (yugoInfo != null) {
                val points = yugoInfo.optJSONArray("points")
                // Only the first point is used, and its x and y become pos_x and pos_y.
                val point = if (points != null) {
                    points.optJSONObject(0)
                } else {
                    null
                }
                val info = mutableMapOf<String, Any>(
                    "title" to yugoInfo.optString("title"), "desc" to yugoInfo.optString("description"), "code" to yugoInfo.optString("code"), "start_time" to yugoInfo.optString("startTime"), "end_time" to yugoInfo.optString("endTime")
                )
                if (point != null) {
                    info["pos_x"] = point.optInt("x")
                    info["pos_y"] = point.optInt("y")
                }
                yugoInfoMap = info.toMap()
            }

            // The server's code and message travel in the error, with the yugoInfo map when one
            // was present.
            callback?.invoke(
                ErrorFactory.errorWithCode(code, codeMsg, null, yugoInfoMap),
                null,
                RouteJoinResult.KNRouteJoinResult_CantFindJoinPos
            )
        } else {
            // The body was null or could not be parsed as a JSON object.
            callback?.invoke(ErrorFactory.error(), null, RouteJoinResult.KNRouteJoinResult_CantFindJoinPos)
        }
    }
}
