/*
 * Renders one row of a two-row sort list inside a lazy list, with index 0 meaning Distance and any
 * other index meaning Price. A row counts as selected when the current option already uses that
 * sort, and a click hands the callback a copy of the option with only the sort replaced.
 */
package poi.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.search.state.SearchListOption

class SortItemContent(
    private val option: SearchListOption,
    private val onClick: (SearchListOption) -> Unit,
    private val isDark: Boolean
) : @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override operator fun invoke(item: LazyItemScope, index: Int) {
        val type = if (index == 0) SearchListOption.SortType.Distance else SearchListOption.SortType.Price
        val selectedOption = option.copy(sort = type)

        val label = sortLabel(type)
        val isSelected = if (index == 0) option.sort == SearchListOption.SortType.Distance else option.sort == SearchListOption.SortType.Price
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
