/*
 * Resets the shared option-list state to the options carried by a ShowFilterOptions event,
 * whatever Boolean it receives.
 */
package parking.home.ui

import androidx.compose.runtime.MutableState
import app.parking.filter.FilterState2

class FilterOptionListCallback(
    private val event: ParkingHomeViewModel.UiEvent,
    private val state: MutableState<List<FilterState2.Filter.ParkingOptionItem>>
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // Any other event type throws ClassCastException here.
        state.value = (event as ParkingHomeViewModel.UiEvent.ShowFilterOptions).optionList
    }
}
