/*
 * Routes to the selected place as the new goal and reports an ARRIVE event for the current guide
 * type. The routing step runs in a launched coroutine, so the event below is sent without waiting
 * for it.
 */
package app.blackbox

import app.cruise.CruiseIngAction
import app.cruise.DirectionIngEvent
import app.drive.model.DriveUIModel
import app.poi.model.PoiDetail
import app.route2.NppPoi
import app.route2.toNPPoi
import app.search.state.PoiSearchState
import kotlinx.coroutines.launch

public fun ArrivePoiSelected(viewModel: OppositeGuideViewModel, action: PoiSearchState.PoiListAction, poiDetail: PoiDetail,) {
    // Read before launching, so the dialog check uses the vias present when the selection was
    // made.
    val list = viewModel.sdkRepository.trip?.vias
    val nPPoi: NppPoi = poiDetail.poi.toNPPoi()
    viewModel.viewModelScope.launch {
        // With via points on the trip, ask before replacing the goal
        if (!list.isNullOrEmpty()) {
            // Both callbacks passed here are empty.
            viewModel.showChangeGoalDialog(nPPoi, list, { }, { })
        } else {
            viewModel.let {
                it.hide()
            }
            viewModel.emitRouteEvent(nPPoi, null, false)
        }
    }

    when (viewModel.mutableGuideType.value) {
        is DriveUIModel.Type2.Drive -> {
            viewModel.sendPoiActionEvent(poiDetail, action.from, DirectionIngEvent.PlaceBtnAction.ARRIVE)
        }

        is DriveUIModel.Type2.Safety -> {
            viewModel.sendPoiClickEvent(poiDetail, action.from, CruiseIngAction.AroundPlaceButton.ARRIVE)
        }

        else -> {}
    }
}
