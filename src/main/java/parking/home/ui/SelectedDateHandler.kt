/*
 * Caches a picked date-time under the currently selected filter type, then passes the same
 * date-time to the view model's filter state.
 */
package parking.home.ui

import androidx.compose.runtime.State
import org.threeten.bp.ZonedDateTime
import app.parking.filter.FilterCache
import app.parking.filter.FilterState2

internal class SelectedDateHandler(
    private val viewModel: ParkingHomeViewModel,
    private val filterState: State<FilterState2>,
) : (ZonedDateTime) -> Unit {

    override fun invoke(selectedDateTime: ZonedDateTime) {
        val selectedType = filterState.value.filter.selectedType
        // With no selected type, nothing is cached, but the view model is still updated.
        if (selectedType != null) FilterCache.cachedSelectedDate(
            selectedType,
            selectedDateTime
        )
        viewModel.updateFilterState(
            selectedDateTime = selectedDateTime
        )
    }
}
