package app.route.result

import app.core2.State
import app.mapstate.MapSheetState
import app.route.filter.RouteResultTiaraLogger
import app.route.map.RouteResultCardListUIModel
import app.home.route.RouteResultViewModel

internal class SectionInfoClickHandler(
    private val uiModel: RouteResultCardListUIModel,
    private val tiaraLogger: RouteResultTiaraLogger,
    private val viewModel: RouteResultViewModel,
    private val mapState: State<MapSheetState>
) : Function0<Unit> {
    /**
     * Logs the section-info click for the selected card, then opens its section info.
     */
    override fun invoke() {
        // With no selected card the tap is ignored: nothing is logged and nothing opens.
        uiModel.selectedCardItem?.let { item ->
            tiaraLogger.sendClickSectionInfo(
                routeViewState = getRouteViewState(mapState),
                isBestRoute = uiModel.isSelectRecommend(),
                summary = item.summary
            )
            viewModel.goToSectionInfo(item.summary)
        }
    }
}
