package app.parking.filter

import androidx.compose.ui.graphics.Color
import app.parking.filter.FilterState2.Filter.ParkingOptionItem.ParkingOption

/** The filter row of the search-filter card: pass-type chips, option chips and the date chip. */
data class FilterState(
    val isToggleAll: Boolean,
    val isToggleParking: Boolean,
    val isToggleSeason: Boolean,
    val icon: Int,
    val typeName: String,
    val textColor: Color,
    val isTypeFilterVisible: Boolean,
    val options: List<FilterEntry>,
    val currentDateStr: String,
    val isSeasonValid: Boolean,
    val isFoldDetailOptionFilter: Boolean,
) {
    data class FilterEntry(
        val type: ParkingOption,
        val optionName: String,
        val selected: Boolean,
    )

    fun isSelectedOptionAtLeastOne(): Boolean = options.any { it.selected }

    /** isSeasonValid is set when the filter holds a date. */
    fun isSelectedDate(): Boolean = isSeasonValid
}
