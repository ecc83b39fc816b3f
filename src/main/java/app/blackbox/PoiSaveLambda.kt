/*
 * Handles a save toggle from a place sheet. The flag picks both the emitted event and the reported
 * button: true means emitPoiSelectEvent with SAVE, and false means emitPoiDetailEvent with DELETE.
 * Unlike the close and more handlers, it never hides the sheet.
 */
package app.blackbox

import app.cruise.CruiseIngAction
import app.cruise.DirectionIngEvent
import app.drive.model.DriveUIModel
import app.poi.model.PoiDetail
import app.search.state.PoiSearchState
import kotlinx.coroutines.launch

/**
 * Saves or deletes the place depending on the flag and sends the SAVE/DELETE analytics event.
 */
class PoiSaveLambda(
    private val viewModel: OppositeGuideViewModel,
    private val searchState: PoiSearchState,
) : (PoiDetail, Boolean) -> Unit {
    override fun invoke(
        nextPoi: PoiDetail,
        save: Boolean,
    ) {
        // The launched job is not awaited, so the report below can go out before the emit runs.
        viewModel.viewModelScope.launch {
            if (save) {
                viewModel.emitPoiSelectEvent(nextPoi)
            } else {
                viewModel.emitPoiDetailEvent(nextPoi)
            }
        }

        // For save = false, Drive reports DirectionIngEvent.PlaceBtnAction.DELETE and Safety
        // reports CruiseIngAction.AroundPlaceButton.DELETE. Other guide types send nothing, and a
        // searchState that is not a PoiListAction makes the cast throw.
        if (viewModel.mutableGuideType.value is DriveUIModel.Type2.Drive) {
            viewModel.sendPoiActionEvent(
                poiDetail = nextPoi,
                from = (searchState as PoiSearchState.PoiListAction).from,
                placeBtnAction =
                if (save) DirectionIngEvent.PlaceBtnAction.SAVE else DirectionIngEvent.PlaceBtnAction.DELETE,
            )
        } else if (viewModel.mutableGuideType.value is DriveUIModel.Type2.Safety) {
            viewModel.sendPoiClickEvent(
                poiDetail = nextPoi,
                from = (searchState as PoiSearchState.PoiListAction).from,
                placeBtnAction =
                if (save) CruiseIngAction.AroundPlaceButton.SAVE else CruiseIngAction.AroundPlaceButton.DELETE,
            )
        }
    }
}
