/*
 * Turns the picker's checked items into a sort filter and sends it to the view model, keeping the
 * multiple flag from the SortEvent that opened the picker.
 */
package parking.home.ui

import app.parking.filter.FilterState2
import app.parking.filter.FilterState2.Filter.ParkingSortItem.SortType
import app.picker.PickerItem

class FilterListCallback(
    private val viewModel: ParkingHomeViewModel,
    private val event: ParkingHomeViewModel.UiEvent
) : (List<PickerItem>) -> Unit {
    override fun invoke(result: List<PickerItem>) {
        val sortTypes = result.map {
            FilterState2.Filter.ParkingSortItem.SortOption(
                type = SortType.from(it.value ?: ""),
                isSelected = it.checked,
                imgUrl = it.imgUrl,
                darkImgUrl = it.darkImgUrl
            )
        }
        // This cast requires a SortEvent; any other UiEvent throws ClassCastException.
        val multiple = (event as ParkingHomeViewModel.UiEvent.SortEvent).sort.multiple
        // The first checked option wins. If none is checked, for example with an empty result, the
        // type falls back to RECOMMEND.
        val selectedType = sortTypes.firstOrNull {
            it.isSelected
        }?.type ?: SortType.RECOMMEND
        // optionList keeps every option with its checked flag, not only the selected one.
        val sort = FilterState2.Filter.ParkingSortItem(
            multiple = multiple,
            type = selectedType,
            optionList = sortTypes
        )
        viewModel.updateFilterState(sort = sort)
    }
}
