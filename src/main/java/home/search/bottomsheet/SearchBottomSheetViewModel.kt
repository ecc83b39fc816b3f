/*
 * Holds the search bottom sheet's layout measurements and sheet state so they survive
 * configuration changes. Layout values come in through updateUiState and go out as the uiState
 * StateFlow. Requests to move the sheet go out as one-off SheetValue events on
 * changeBottomSheetValueEvent, which the UI collects and applies. The scaffold state is created
 * once here, and isNotHalfExpanded reads the sheet's current value from it.
 */
package home.search.bottomsheet

import androidx.compose.material.DrawerState
import androidx.compose.material.DrawerValue
import androidx.compose.material.SnackbarHostState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.scaffold.NaviBottomSheetState
import app.ui.scaffold.NaviScaffoldState
import app.ui.scaffold.SheetValue
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class SearchBottomSheetViewModel : ViewModel() {

    /**
     * Every field starts as portrait with zero sizes until updateUiState supplies measured values.
     */
    data class UiState(
        val isPortrait: Boolean = true,
        val maxHeight: Int = 0,
        val listBottomPadding: Int = 0,
        val statusbarHeight: Int = 0,
        val rootHeight: Int = 0
    )

    private val mutableUiState = MutableStateFlow(UiState())
    val uiState = mutableUiState.asStateFlow()

    /**
     * This flow has no replay and no buffer, so emit suspends until every current collector takes
     * the value, and a value emitted while nothing collects is dropped.
     */
    private val mutableChangeBottomSheetValueEvent = MutableSharedFlow<SheetValue>()
    val changeBottomSheetValueEvent = mutableChangeBottomSheetValueEvent.asSharedFlow()

    /**
     * Kept in the ViewModel so sheet and drawer state outlive recomposition and configuration
     * changes. The sheet starts half expanded, and confirmStateChange accepts every transition.
     */
    val searchBottomSheetScaffoldState = NaviScaffoldState(
        drawerState = DrawerState(initialValue = DrawerValue.Closed),
        bottomSheetState = NaviBottomSheetState(
            initialValue = SheetValue.Half_expanded,
            confirmStateChange = { true }
        ),
        snackbarHostState = SnackbarHostState()
    )

    /**
     * Launching in viewModelScope lets a non-suspending caller emit, and the coroutine is
     * cancelled along with the ViewModel.
     */
    fun changeBottomSheetValue(value: SheetValue) {
        viewModelScope.launch {
            mutableChangeBottomSheetValueEvent.emit(value)
        }
    }

    fun isNotHalfExpanded() =
        searchBottomSheetScaffoldState.bottomSheetState.currentValue != SheetValue.Half_expanded

    fun updateUiState(
        isPortrait: Boolean? = null,
        maxHeight: Int? = null,
        listBottomPadding: Int? = null,
        statusbarHeight: Int? = null,
        rootHeight: Int? = null
    ) = viewModelScope.launch {
        // A null argument keeps the current field, so updateUiState(maxHeight = 800) on the
        // defaults yields UiState(true, 800, 0, 0, 0). A copy equal to the current state does not
        // notify collectors, since StateFlow skips equal values.
        val state = uiState.value
        mutableUiState.emit(
            state.copy(
                isPortrait = isPortrait ?: state.isPortrait,
                maxHeight = maxHeight ?: state.maxHeight,
                listBottomPadding = listBottomPadding ?: state.listBottomPadding,
                statusbarHeight = statusbarHeight ?: state.statusbarHeight,
                rootHeight = rootHeight ?: state.rootHeight
            )
        )
    }
}
