/*
 * Calls hide() directly, without launching a coroutine, so the sheet is hidden before the
 * analytics call is made. The guide type picks both the analytics method and the enum of its
 * button value. The nullable place is passed through as it is.
 */
package app.blackbox

import app.cruise.CruiseIngAction
import app.cruise.DirectionIngEvent
import app.drive.model.DriveUIModel
import app.poi.model.PoiDetail
import app.search.state.PoiSearchState

/**
 * Hides the sheet and sends the CLOSE analytics event for the current guide type.
 */
class PoiCloseLambda(
    private val viewModel: OppositeGuideViewModel,
    private val searchState: PoiSearchState,
) : (PoiDetail?) -> Unit {
    override fun invoke(poiDetail: PoiDetail?) {
        viewModel.hide()

        // Drive uses the direction-guidance enum and Safety the cruise one. Any other guide type
        // sends nothing. searchState must be a PoiListAction, or the cast throws
        // ClassCastException.
        if (viewModel.mutableGuideType.value is DriveUIModel.Type2.Drive) {
            viewModel.sendPoiActionEvent(
                poiDetail = poiDetail,
                from = (searchState as PoiSearchState.PoiListAction).from,
                placeBtnAction = DirectionIngEvent.PlaceBtnAction.CLOSE,
            )
        } else if (viewModel.mutableGuideType.value is DriveUIModel.Type2.Safety) {
            viewModel.sendPoiClickEvent(
                poiDetail = poiDetail,
                from = (searchState as PoiSearchState.PoiListAction).from,
                placeBtnAction = CruiseIngAction.AroundPlaceButton.CLOSE,
            )
        }
    }
}
