/*
 * Hides the view model's sheet, emits the search type carried by the action, then sends an AROUND
 * event matching the current guide type; other guide types send nothing.
 */
package app.blackbox

import app.cruise.CruiseIngAction
import app.cruise.DirectionIngEvent
import app.drive.model.DriveUIModel
import app.search.state.PoiSearchState

public suspend fun AroundStopCoroutine(viewModel: OppositeGuideViewModel, action: PoiSearchState) {
    viewModel.let {
        it.hide()
    }
    // The action must be a SearchSourceGroup, because any other PoiSearchState subtype makes this
    // cast throw.
    viewModel.emitSearchTypeEvent((action as PoiSearchState.SearchSourceGroup).type)

    when (viewModel.mutableGuideType.value) {
        is DriveUIModel.Type2.Drive -> {
            viewModel.sendPoiActionEvent(null, PoiSearchState.SelectSource.NONE, DirectionIngEvent.PlaceBtnAction.AROUND)
        }

        is DriveUIModel.Type2.Safety -> {
            viewModel.sendPoiClickEvent(null, PoiSearchState.SelectSource.NONE, CruiseIngAction.AroundPlaceButton.AROUND)
        }

        else -> {}
    }
}
