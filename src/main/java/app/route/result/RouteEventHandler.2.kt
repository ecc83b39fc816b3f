package app.route.result

import app.mapstate.MapSheetState

internal class RouteEventHandler(private val host: RouteResultSectionInfoViewController) {
    suspend operator fun invoke(event: MapSheetState?) {
        // The default state clears the selection and the picking state applies it. Null and other
        // states are ignored.
        when (event) {
            is MapSheetState.SectionInfoState.SectionInfoDefaultState -> host.clearSelection(event)
            is MapSheetState.SectionInfoState.SectionInfoPickingState -> host.applySelectedState(event)
            else -> {}
        }
    }
}
