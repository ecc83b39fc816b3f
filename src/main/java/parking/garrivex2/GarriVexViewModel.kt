/*
 * Exposes a screen state and one-off navigation events to observers. The state flow starts at
 * Idle, the only state defined. Events pass from updateUiEvent into a shared flow that observers
 * collect, so they are delivered once rather than kept as state.
 */
package parking.garrivex2

import androidx.lifecycle.viewModelScope
import com.brisavik.navi.vertical.parking.presentation.base.ParkingBaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.parking7.GarriVexRepository

class GarriVexViewModel(
    private val garriVexUseCase: GarriVexRepository
) : ParkingBaseViewModel() {

    sealed class UiState {
        object Idle : UiState()
    }

    private val mutableUiState = MutableStateFlow<UiState>(UiState.Idle)
    val uiState = mutableUiState.asStateFlow()

    sealed class UiEvent {
        data object MoveToGarriVexListEvent : UiEvent() {
            override fun toString(): String = "MoveToGarriVexListScreen"
        }

        data object MoveToGarriVexWaitingListEvent : UiEvent() {
            override fun toString(): String = "MoveToGarriVexWaitingListScreen"
        }

        data object OnBackPressedEvent : UiEvent() {
            override fun toString(): String = "OnBackPressed"
        }
    }

    /**
     * With no replay and no buffer, emit waits for current collectors, and an event sent while
     * nobody collects is lost.
     */
    private val mutableUiEvent = MutableSharedFlow<UiEvent>()
    val uiEvent = mutableUiEvent.asSharedFlow()

    /**
     * Launching in viewModelScope lets non-suspending callers send events; pending sends are
     * cancelled when the ViewModel is cleared.
     */
    fun updateUiEvent(uiEvent: UiEvent) = viewModelScope.launch {
        mutableUiEvent.emit(uiEvent)
    }
}
