package app.blackbox

import app.poi.model.PoiDetail
import app.route2.toNPPoi

/**
 * Hides the sheet and emits the place, with its location when known, then runs emitCloseSearchInfoEvent.
 */
class PoiNavigateCoroutine(
    private val poiDetail: PoiDetail,
    private val viewModel: OppositeGuideViewModel,
) {
    suspend operator fun invoke() {
        val convetPoi = poiDetail.poi.toNPPoi()
        viewModel.hide()
        // With a known location the via-location event carries it; otherwise the no-location event
        // is sent. emitCloseSearchInfoEvent follows either.
        poiDetail.location?.let {
            viewModel.emitViaLocationEvent(convetPoi, location = it)
        } ?: run {
            viewModel.emitPoiEventNoLocation(convetPoi)
        }
        viewModel.emitCloseSearchInfoEvent()
    }
}
