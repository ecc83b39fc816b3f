/*
 * Handles the more button for a place. A coroutine in viewModelScope hides the sheet and emits the
 * place with its search origin. The analytics report runs right away on the caller, so it does not
 * wait for the hide or the emit.
 */
package app.blackbox

import app.cruise.CruiseIngAction
import app.cruise.DirectionIngEvent
import app.drive.model.DriveUIModel
import app.poi.model.PoiDetail
import app.search.state.PoiSearchState
import kotlinx.coroutines.launch

/**
 * Hides the sheet, emits the place with its origin and sends the MORE analytics event.
 */
class PoiMoreLambda(
    private val viewModel: OppositeGuideViewModel,
    private val searchState: PoiSearchState,
) : (PoiDetail) -> Unit {
    override fun invoke(nextPoi: PoiDetail) {
        // hide() runs before emitPoiFromEvent inside the coroutine, so the sheet is hidden before
        // the place is emitted.
        viewModel.viewModelScope.launch {
            viewModel.hide()
            val from = (searchState as PoiSearchState.PoiListAction).from
            viewModel.emitPoiFromEvent(nextPoi, from)
        }

        // This uses the same guide-type split as the close handler: Drive and Safety use different
        // calls and enums, and other types send nothing. The cast throws if searchState is not a
        // PoiListAction.
        if (viewModel.mutableGuideType.value is DriveUIModel.Type2.Drive) {
            viewModel.sendPoiActionEvent(
                poiDetail = nextPoi,
                from = (searchState as PoiSearchState.PoiListAction).from,
                placeBtnAction = DirectionIngEvent.PlaceBtnAction.MORE,
            )
        } else if (viewModel.mutableGuideType.value is DriveUIModel.Type2.Safety) {
            viewModel.sendPoiClickEvent(
                poiDetail = nextPoi,
                from = (searchState as PoiSearchState.PoiListAction).from,
                placeBtnAction = CruiseIngAction.AroundPlaceButton.MORE,
            )
        }
    }
}
