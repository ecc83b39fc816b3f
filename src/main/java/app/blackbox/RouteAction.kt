/*
 * Defines the closed set of RouteAction subtypes as a sealed hierarchy. Actions without arguments
 * are data objects, each a single instance whose toString is its name, while actions that carry
 * values are data classes compared by their fields. Because the hierarchy is sealed, a `when` over
 * RouteAction can be checked for exhaustiveness.
 */
package app.blackbox

import app.guide.model.MapSeasonTheme
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.navigation6.NPLocation
import app.poi.model.PoiDetail
import app.route2.NppPoi
import app.search.state.PoiSearchState

sealed class RouteAction {
    data object CancelRoute: RouteAction()
    data object ReRoute: RouteAction()
    data object RestartIns: RouteAction()
    data object ChangeIndoor: RouteAction()
    data object UpdateStateTimer: RouteAction()
    data object GoSafety: RouteAction()

    data object RestartTripByIns: RouteAction()

    data class SwitchOffSeasonal(val type: MapSeasonTheme): RouteAction()

    /**
     * The index defaults to null, so callers may leave it out.
     */
    data class AddVia(val via: NppPoi, val index: Int? = null): RouteAction()
    data class AddViaWithLocation(val via: NppPoi, val location: NPLocation): RouteAction()
    data class DeleteVia(val index: Int): RouteAction()

    /**
     * Because vias is nullable, null and an empty list are distinct values.
     */
    data class ChangeGoal(
        val goalPoi: NppPoi,
        val vias: List<NppPoi>?,
        val ignoreYugo: Boolean,
    ): RouteAction()

    data class ShowPhoneCall(val number: String): RouteAction()

    data object ChangeToDefault: RouteAction()
    /**
     * Since avoids is a Set, duplicate avoid types collapse, and equality ignores their order.
     */
    data class ReRouteWithOption(
        val avoids: Set<RouteAvoidType>,
        val priority: RoutePriority,
    ): RouteAction()

    data class SearchList(val poiDetail: PoiDetail, val from: PoiSearchState.SelectSource): RouteAction()
    data class SearchAroundList(val type: PoiSearchState.SearchSourceGroup.FuelType): RouteAction()

    data object CloseSearchInfo: RouteAction()
    data object ResetSearch: RouteAction()
    /**
     * Two page-change actions are equal only when both index and poiDetail match.
     */
    data class OnPageChangedSearchInfo(val index: Int, val poiDetail: PoiDetail): RouteAction()
    data class RegisterBeehiveForSearchInfo(val poiDetail: PoiDetail): RouteAction()
    data class DeleteBeehiveForSearchInfo(val poiDetail: PoiDetail): RouteAction()
    data class FinishWithChargerVertical(val verticalId: String): RouteAction()

    data object KeepOutdoor: RouteAction()
    data object ShowSeasonalTheme: RouteAction()
    data object IgnoreYugo: RouteAction()
}
