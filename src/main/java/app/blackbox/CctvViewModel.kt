/*
 * Holds the CCTV panel state and updates it from a player URL request for the selected CCTV.
 * selectCCTV cancels the previous request, then maps each result from the repository's flow to a
 * loading, model or error state. setType, hideTopCCTV and onReceiveError change the state
 * directly, without cancelling a running request.
 */
package app.blackbox

import app.poi.model.CctvData
import app.drive.model.DriveUIModel
import app.drive.model.isPanning
import app.guidance.CctvPlayerUrlFetcher
import app.poi.model.CctvUrl
import app.poi.model.PoiCctv
import app.res.theme.RequestResult
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class CctvViewModel(
    urlUseCase: CctvPlayerUrlFetcher,
) : GuideBaseViewModel() {

    private val uiState = MutableStateFlow<CctvData>(CctvData.CctvIdleState)
    val data: StateFlow<CctvData> = uiState.asStateFlow()

    private val repository: CctvPlayerUrlFlow = CctvPlayerUrlFlow(urlUseCase)

    private var loadingRequest: Pair<String, Job>? = null

    override fun setType(type: DriveUIModel.Type2) {
        // The panel is reset to idle on any type change except panning, so a shown CCTV stays up
        // while the map is panned.
        if (!type.isPanning()) {
            uiState.value = CctvData.CctvIdleState
        }
    }

    fun hideTopCCTV() {
        uiState.value = CctvData.CctvIdleState
    }

    /**
     * 플레이어만 실패한 경우 보여줄 모델
     * 썸네일 정보는 아직 남아있기때문에 유실 방지를위해 같이 들고있는다
     */
    fun onReceiveError(model: CctvData.CctvModel) {
        uiState.value = model.run { CctvData.CctvErrorState(poiCCTV = poiCCTV, type = type) }
    }

    /**
     * 요청값에 대한 플레이어 유알엘 값을 요청한다
     */
    suspend fun selectCCTV(poiCctv: PoiCctv) {

        // The id is compared only when the state is CctvModel, so selecting the same CCTV while it
        // is loading or in error starts a new request.
        if ((uiState.value as? CctvData.CctvModel)?.poiCCTV?.id == poiCctv.id) {
            return
        }

        // Cancelling the old job keeps late results for an earlier CCTV from overwriting the new
        // one's state.
        loadingRequest?.let { (_, job) ->
            job.cancel()
        }
        loadingRequest = null

        // The launch returns at once, so loadingRequest is stored while collection runs, and
        // selectCCTV suspends until the flow ends or is cancelled.
        coroutineScope {

            val job = launch {

                repository.request(poiCctv.id).collect {

                    when (it) {

                        is RequestResult.Loading -> {

                            uiState.value = CctvData.CctvLoadingState(poiCctv)
                        }
                        is RequestResult.Failure -> {

                            val url = it.data.url

                            // A failure that still carries a url is shown as a playable model;
                            // without one it becomes an error state.
                            if (url != null) {

                                uiState.value = CctvData.CctvModel(
                                    poiCCTV = poiCctv,
                                    url = url,
                                    type = it.data.type
                                )
                            } else {

                                uiState.value = CctvData.CctvErrorState(
                                    poiCCTV = poiCctv,
                                    type = it.data.type
                                )
                            }
                        }
                        is RequestResult.Empty -> {

                            // An empty result has no type of its own, so NONE is used.
                            uiState.value = CctvData.CctvErrorState(
                                poiCCTV = poiCctv,
                                type = CctvUrl.CctvUrlType.NONE
                            )
                        }
                    }
                }
            }

            loadingRequest = poiCctv.id to job
        }
    }

    override fun setOrientation(isPortrait: Boolean) { }
}
