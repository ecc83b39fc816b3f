package garrivex

import androidx.lifecycle.viewModelScope
import app.parking.deeplink.DeepLink
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import lorverio.ParkingPassApi
import parking3.GarriVex as SeasonTicket

/**
 * [장기권 목록] The user's season tickets: loads them and hands the screen's clicks on as events.
 */
class ParkingGarriVexListViewModel(
    private val parkingPassApi: ParkingPassApi
) : ParkingBaseViewModel() {

    private val mutableUiState = MutableStateFlow<UiState>(UiState.Loading)
    val uiState: StateFlow<UiState> = mutableUiState.asStateFlow()

    private val mutableUiEvent = MutableSharedFlow<UiEvent>()
    val uiEvent: SharedFlow<UiEvent> = mutableUiEvent.asSharedFlow()

    // The ref of the link the screen was opened with (null unless it came from a link).
    var ref: String? = null
        private set

    sealed class UiState {
        data object Loading : UiState()
        data object Empty : UiState()
        data class Success(val tickets: List<SeasonTicket>) : UiState()
    }

    sealed class UiEvent {
        data object FinishEvent : UiEvent()
        data object NavigateToParkingHome : UiEvent()
        data class OpenGarriVexDetail(val token: String) : UiEvent()
    }

    fun updateUiEvent(event: UiEvent) = viewModelScope.launch { mutableUiEvent.emit(event) }

    fun fetchSeasonTickets(deepLink: DeepLink?) = viewModelScope.launch {
        ref = deepLink?.ref
        mutableUiState.value = UiState.Loading
        showProgress()
        loadSeasonTickets()
        hideProgress()
    }

    fun refreshSeasonTickets() = viewModelScope.launch { loadSeasonTickets() }

    private suspend fun loadSeasonTickets() {
        try {
            val tickets = parkingPassApi.getSeasonTickets()
            mutableUiState.value = if (tickets.isEmpty()) UiState.Empty else UiState.Success(tickets)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            showApiError(e.message)
        }
    }
}
