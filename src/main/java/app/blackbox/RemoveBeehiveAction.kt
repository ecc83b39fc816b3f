/*
 * Removes a POI's beehive registration using its stored beehive id. On success it emits a success
 * toast and clears that id on matching entries of the search list state. A failed removal emits
 * the failure toast and leaves the state as it was.
 */
package app.blackbox

import kotlinx.coroutines.flow.update
import app.poi.model.PoiDetail
import app.poi.model.copyData
import app.search.state.PoiSearchState
import app.search.state.ToastEvent

class RemoveBeehiveAction(private val poiDetail: PoiDetail, private val viewModel: SearchViewModel2) {
    suspend operator fun invoke() {
        // A POI without a beehive id returns here with no removal call and no toast.
        val beehiveId = poiDetail.beehiveId ?: return // 벌집장소가 아닌것
        val result = viewModel.beehiveUseCase.removeBeehiveId(beehiveId)
        if (result.isSuccess) {
            viewModel.eventFlow.emit(ToastEvent.ShowToast(DriveEvent.SuccessRemoveBeehiveEvent))
            viewModel.searchInfoState.update { state ->
                when (state) {
                    is PoiSearchState.PoiListAction -> {
                        state.copy(poiDetailList = state.poiDetailList.map {
                            // Matching is by equality of the whole poi, and only a PoiListAction
                            // state is changed.
                            if (it.poi == poiDetail.poi) {
                                it.copyData(beehiveId = null)
                            } else {
                                it
                            }
                        })
                    }
                    else -> state
                }
            }
        } else {
            viewModel.eventFlow.emit(ToastEvent.ShowToast(DriveEvent.FailRemoveBeehiveEvent))
        }
    }
}
