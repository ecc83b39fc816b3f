/*
 * Renders one row of a two-row filter list inside a lazy list, where index 0 means the All filter
 * and any other index means TParking. The row shows as selected when the current option already
 * holds that filter.
 */
package poi.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.search.state.SearchListOption

class FilterItemContent(
    private val option: SearchListOption,
    private val onClick: (SearchListOption) -> Unit,
    private val isDark: Boolean
) : @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override operator fun invoke(item: LazyItemScope, index: Int) {
        val type = if (index == 0) SearchListOption.FilterType.All else SearchListOption.FilterType.TParking
        // A click hands the callback this copy, so only the filter changes and sort and other
        // fields keep their current values.
        val selectedOption = option.copy(filter = type)

        val label = filterLabel(type)
        val isSelected = if (index == 0) option.filter == SearchListOption.FilterType.All else option.filter == SearchListOption.FilterType.TParking
        val modifier = Modifier.clickable {
            onClick(selectedOption)
        }
        SearchTypeListItemContent(
            modifier = modifier,
            label = label,
            selected = isSelected,
            isDark = isDark
        )
    }
}
