/*
 * Emits the chosen place with its list index, then reports a NEXT event for the current guide
 * type.
 */
package app.blackbox

import app.cruise.CruiseIngAction
import app.cruise.DirectionIngEvent
import app.drive.model.DriveUIModel
import app.poi.model.PoiDetail
import app.search.state.PoiSearchState
import kotlinx.coroutines.launch

public fun NextPoiSelected(viewModel: OppositeGuideViewModel, action: PoiSearchState.PoiListAction, poiDetail: PoiDetail,index: Int,) {
    // The emission runs in a launched coroutine, so the event below is sent without waiting for
    // it.
    viewModel.viewModelScope.launch { viewModel.emitIndexedPoiEvent(index, poiDetail) }

    when (viewModel.mutableGuideType.value) {
        is DriveUIModel.Type2.Drive -> {
            viewModel.sendPoiActionEvent(poiDetail, action.from, DirectionIngEvent.PlaceBtnAction.NEXT)
        }

        is DriveUIModel.Type2.Safety -> {
            viewModel.sendPoiClickEvent(poiDetail, action.from, CruiseIngAction.AroundPlaceButton.NEXT)
        }

        else -> {}
    }
}
