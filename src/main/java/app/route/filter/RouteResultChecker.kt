/*
 * Turns a route search result into one of three outcomes: a filtered route list, an empty result
 * or an error to report. The overload taking the outer Result unwraps it, handles its failure, and
 * otherwise hands the per-route list to the list overload. Failures become Error only when
 * isRecommended is true and EmptyResult otherwise. On a non-recommended search the list overload
 * drops some routes in two passes, toll-paying routes that avoid fares and then routes that avoid
 * safety zones but contain a school zone. After each pass the first surviving route must still
 * have recommend priority.
 */
package app.route.filter

import app.drive.usecase.firstNPErrorOrNull
import app.error.createUnknownError
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.guide.model.SafetyZoneType
import app.route2.NpRoute
import com.brisavik.navi.drive.sdk.domain.exception.NPException
import com.brisavik.navi.drive.sdk.domain.model.NPError

class RouteResultChecker() {
    /**
     * Success carries the routes that passed both filters in their original order, EmptyResult
     * covers both "nothing usable" and failures on non-recommended searches, and Error carries the
     * NPError to report.
     */
    sealed class RouteCheckResult {
        data class Success(val filteredRouteList: List<NpRoute>) : RouteCheckResult()
        object EmptyResult : RouteCheckResult()
        data class Error(val npError: NPError) : RouteCheckResult()
    }

    /**
     * An outer failure maps to Error with the NPException's error, or to createUnknownError() for
     * any other throwable, but only when isRecommended is true; otherwise it maps to EmptyResult.
     */
    fun check(routeResultList: Result<List<Result<NpRoute>>>, isRecommended: Boolean): RouteCheckResult {
        return routeResultList.exceptionOrNull()?.let {
            if(isRecommended) {
                RouteCheckResult.Error((it as? NPException)?.error ?: createUnknownError())
            }else {
                RouteCheckResult.EmptyResult
            }
        } ?: run {
            check(routeResultList.getOrThrow(), isRecommended)
        }
    }

    fun check(routeResultList: List<Result<NpRoute>>, isRecommended: Boolean): RouteCheckResult {
        var filterdRouteResultList: List<NpRoute> = mutableListOf()

        // Failed entries are dropped and successful routes keep their order.
        val npRoutList = routeResultList.mapNotNull { it.getOrNull() }
        val npError = routeResultList.firstNPErrorOrNull()

        // error
        if (npRoutList.isEmpty() && npError != null) {
            // This early exit needs both conditions: no route succeeded and firstNPErrorOrNull
            // found an error.
            if(isRecommended){
                return RouteCheckResult.Error(npError)
            }else{
                return RouteCheckResult.EmptyResult
            }
        }
        // A failed first entry rejects the whole result even when later routes succeeded. The list
        // must not be empty here, because first() throws on an empty list.
        routeResultList.first().exceptionOrNull()?.also {
            return if(isRecommended){
                RouteCheckResult.Error((it as? NPException)?.error ?: createUnknownError())
            }else {
                RouteCheckResult.EmptyResult
            }
        }

        val filterAvoidTollRoutList = mutableListOf<NpRoute>()
        npRoutList.forEach {
            // Only non-recommended searches drop routes here: a route whose avoidSet has
            // RouteAvoidFare and whose totalCost is 1200 is removed, while the same route with
            // totalCost 0 is kept.
            if (!isRecommended && it.avoidSet.contains(RouteAvoidType.RouteAvoidFare) && it.totalCost > 0) {
                //Do nothing
            } else {
                filterAvoidTollRoutList.add(it)
            }
        }
        if (filterAvoidTollRoutList.isEmpty()) return RouteCheckResult.EmptyResult
        // The filtered list is accepted only if its head route has recommend priority; otherwise
        // the whole check ends as EmptyResult.
        if (filterAvoidTollRoutList.first().priority == RoutePriority.RoutePriorityRecommend) filterdRouteResultList =
            filterAvoidTollRoutList
        else return RouteCheckResult.EmptyResult

        if (filterdRouteResultList.isEmpty()) return RouteCheckResult.EmptyResult
        if (filterdRouteResultList.first().priority == RoutePriority.RoutePriorityRecommend) {
            val filterdRouteResultListWithoutMarionette = mutableListOf<NpRoute>()

            filterdRouteResultList.forEach {
                var isCont = false
                // On a non-recommended search, a route avoiding safety zones is skipped if any of
                // its zones is a school zone. return@zoneForEach only moves on to the next zone,
                // so isCont stays true once it is set.
                if (!isRecommended && it.avoidSet.contains(RouteAvoidType.RouteAvoidSZone)) {
                    it.safetyZoneList()?.forEach zoneForEach@ { safetyZone ->
                        if (safetyZone.type == SafetyZoneType.SafetyZoneTypeSchoolZone) {
                            isCont = true
                            return@zoneForEach
                        }
                    }
                }
                // return@forEach skips adding this route and continues with the next one.
                if (isCont) return@forEach

                filterdRouteResultListWithoutMarionette.add(it)
            }

            if (filterdRouteResultListWithoutMarionette.isEmpty()) return RouteCheckResult.EmptyResult
            // The same head rule as after the toll filter applies: removing routes must not leave
            // a non-recommend route first.
            if (filterdRouteResultListWithoutMarionette.first().priority == RoutePriority.RoutePriorityRecommend) {
                filterdRouteResultList = filterdRouteResultListWithoutMarionette
            } else {
                return RouteCheckResult.EmptyResult
            }
        } else {
            return RouteCheckResult.EmptyResult
        }
        return RouteCheckResult.Success(filterdRouteResultList)
    }
}
