/*
 * Recomputes map padding from each route, sheet state and sheet offset, then refits the camera on
 * the route without animation.
 */
package app.route.result

import app.mapstate.MapSheetState
import app.route.filter.getPaddingFromRouteState
import app.route2.NpRoute
import kotlinx.coroutines.flow.FlowCollector
import kotlin.math.roundToInt

/** 경로 데이터와 오프셋으로 지도 패딩 갱신 후 카메라 이동 */
internal class MapPaddingCollector(
    private val owner: RouteResultSectionInfoViewController,
) : FlowCollector<Pair<Pair<NpRoute?, MapSheetState>, Float>> {
    override suspend fun emit(value: Pair<Pair<NpRoute?, MapSheetState>, Float>) {
        val (state, offset) = value
        val (route, sheetState) = state
        // Bottom padding follows the sheet offset only in portrait, so 312.6 rounds to 313;
        // landscape always uses 0.
        val paddingBottom = if (owner.isPortrait()) offset.roundToInt() else 0
        val routes = route?.let { listOf(it) }.orEmpty()
        owner.mapHelper.updateMapPadding(
            getPaddingFromRouteState(
                sheetState,
                owner.isPortrait(),
                owner.fragment.requireContext(),
                paddingBottom,
            )
        )
        // Comes after the padding update so the fit uses the padding just set.
        owner.moveCameraToRoutes(routes, isAnimate = false)
    }
}
