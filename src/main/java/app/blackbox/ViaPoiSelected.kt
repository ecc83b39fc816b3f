/*
 * Runs PoiNavigateCoroutine for the chosen place, then reports a VIA event for the current guide
 * type.
 */
package app.blackbox

import app.cruise.CruiseIngAction
import app.cruise.DirectionIngEvent
import app.drive.model.DriveUIModel
import app.poi.model.PoiDetail
import app.search.state.PoiSearchState
import kotlinx.coroutines.launch

public fun ViaPoiSelected(viewModel: OppositeGuideViewModel, action: PoiSearchState.PoiListAction, poiDetail: PoiDetail,) {
    viewModel.viewModelScope.launch {
        // Built with the detail and view model, then invoked at once inside the launched
        // coroutine, so the event below does not wait for it.
        PoiNavigateCoroutine(
            poiDetail,
            viewModel,
        )()
    }

    when (viewModel.mutableGuideType.value) {
        is DriveUIModel.Type2.Drive -> {
            viewModel.sendPoiActionEvent(poiDetail, action.from, DirectionIngEvent.PlaceBtnAction.VIA)
        }

        is DriveUIModel.Type2.Safety -> {
            viewModel.sendPoiClickEvent(poiDetail, action.from, CruiseIngAction.AroundPlaceButton.VIA)
        }

        else -> {}
    }
}
