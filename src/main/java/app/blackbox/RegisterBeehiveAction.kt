/*
 * Registers a POI as a beehive place, then reads back its beehive id and stores it on matching
 * entries of the search list state. The success toast needs both a successful registration and a
 * non-null id from the lookup. Every other outcome emits the same failure toast and leaves the
 * state unchanged.
 */
package app.blackbox

import kotlinx.coroutines.flow.update
import app.poi.model.PoiDetail
import app.poi.model.copyData
import app.route2.toNPPoi
import app.search.state.PoiSearchState
import app.search.state.ToastEvent

class RegisterBeehiveAction(private val poiDetail: PoiDetail, private val viewModel: SearchViewModel2) {
    suspend operator fun invoke() {
        val nppPoi = poiDetail.poi.toNPPoi()
        val registResult = viewModel.beehiveUseCase.registerBeehiveId(nppPoi)
        if (registResult.isSuccess) {
            // The id is fetched with a separate call because only isSuccess of the registration
            // result is used.
            val result = viewModel.beehiveUseCase.getBeehiveId(nppPoi)
            val beehiveId = result.getOrNull()

            if (beehiveId != null) {

                viewModel.eventFlow.emit(ToastEvent.ShowToast(DriveEvent.SuccessRegistBeehiveEvent))
                viewModel.searchInfoState.update { state ->
                    when (state) {
                        is PoiSearchState.PoiListAction -> {
                            state.copy(poiDetailList = state.poiDetailList.map {
                                // Entries are matched by equality of the whole poi, not by poiId,
                                // and the update applies only while the state is PoiListAction.
                                if (it.poi == poiDetail.poi) {
                                    it.copyData(beehiveId = beehiveId)
                                } else {
                                    it
                                }
                            })
                        }
                        else -> state
                    }
                }
            } else {
                viewModel.eventFlow.emit(ToastEvent.ShowToast(DriveEvent.FailRegistBeehiveEvent))
            }
        } else {
            viewModel.eventFlow.emit(ToastEvent.ShowToast(DriveEvent.FailRegistBeehiveEvent))
        }
    }
}
