package parking.garrivex.waiting

import analytics.ParkingAnalytics
import androidx.lifecycle.viewModelScope
import app.navigation2.NaviVerticalStringIds
import app.parking.tracking2.handleApi
import app.parking7.GarriVexRepository
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import parking3.GarriVexWaiting

/**
 * The season-ticket waiting list (정기권 대기리스트): loads the user's waitings and cancels one.
 */
class ParkingGarriVexWaitingListViewModel(
    private val garriVexRepository: GarriVexRepository
) : ParkingBaseViewModel() {

    private val mutableUiState = MutableStateFlow<ParkingGarriVexUiState>(ParkingGarriVexUiState.Loading)
    val uiState: StateFlow<ParkingGarriVexUiState> = mutableUiState.asStateFlow()

    private val mutableUiEvent = MutableSharedFlow<ParkingGarriVexUiEvent>()
    val uiEvent: SharedFlow<ParkingGarriVexUiEvent> = mutableUiEvent.asSharedFlow()

    // The ref the screen was opened with (null unless it came from a link).
    var ref: String? = null
        private set

    sealed class ParkingGarriVexUiState {
        data object Loading : ParkingGarriVexUiState()
        data object Empty : ParkingGarriVexUiState()
        data class Success(val waitingList: List<GarriVexWaiting>) : ParkingGarriVexUiState()
    }

    sealed class ParkingGarriVexUiEvent {
        data object GoToWaitingListClick : ParkingGarriVexUiEvent()
    }

    fun updateUiEvent(event: ParkingGarriVexUiEvent) = viewModelScope.launch { mutableUiEvent.emit(event) }

    fun fetchGarriVexWaitingList(ref: String?) = viewModelScope.launch {
        this@ParkingGarriVexWaitingListViewModel.ref = ref
        mutableUiState.value = ParkingGarriVexUiState.Loading
        showProgress()
        loadWaitingList()
        hideProgress()
    }

    fun refreshGarriVexWaitingList() = viewModelScope.launch { loadWaitingList() }

    fun cancelGarriVexWaiting(waitingId: Int) = viewModelScope.launch {
        (uiState.value as? ParkingGarriVexUiState.Success)?.waitingList
            ?.firstOrNull { it.id == waitingId }
            ?.let { ParkingAnalytics.sendClickGarriVexWaitingListCancel(it) }
        showProgress()
        garriVexRepository.deleteGarriVexWaiting(waitingId).handleApi(
            onSuccess = {
                showToast(NaviVerticalStringIds.navi_vertical_parking_season_ticket_waiting_cancel_complete_toast)
                loadWaitingList()
            },
            onApiError = {
                showApiError(it.message)
                true
            },
            onError = {
                showApiError(it.message)
                true
            },
        )
        hideProgress()
    }

    private suspend fun loadWaitingList() {
        garriVexRepository.getGarriVexWaiting().handleApi(
            onSuccess = { list ->
                mutableUiState.value =
                    if (list.isEmpty()) ParkingGarriVexUiState.Empty else ParkingGarriVexUiState.Success(list)
            },
            onApiError = {
                showApiError(it.message)
                true
            },
            onError = {
                showApiError(it.message)
                true
            },
        )
    }
}
