/*
 * Commits the option list held in the shared Compose state to the view model's filter, whatever
 * Boolean it receives.
 */
package parking.home.ui

import androidx.compose.runtime.MutableState
import app.parking.filter.FilterState2

class FilterStateUpdateCallback(
    private val viewModel: ParkingHomeViewModel,
    private val state: MutableState<List<FilterState2.Filter.ParkingOptionItem>>
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        viewModel.updateFilterState(optionList = state.value)
    }
}
