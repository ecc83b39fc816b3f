/*
 * Adapts one entry of a lazy list to SearchFilterItem, deriving isFirst and isLast from its index
 * and forwarding the three click callbacks under their item-level names.
 */
package vertical.common.compose

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import search.ui.SearchFilter
import search.ui.SearchFilterSlot
import search.ui.SearchFilterType

class SearchFilterListItem(
    private val index: Int,
    private val filters: List<SearchFilter>,
    private val filter: SearchFilter,
    private val onSlotClick: ((SearchFilterSlot) -> Unit),
    private val onTypeClick: ((SearchFilterType) -> Unit),
    private val onTypeIndexClick: ((SearchFilterType, Int) -> Unit),
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // With three filters, index 0 gets isFirst and index 2 gets isLast; a single filter gets
        // both.
        SearchFilterItem(
            modifier = Modifier,
            isFirst = index == 0,
            isLast = index == filters.lastIndex,
            filter = filter,
            onSlotClick = onSlotClick,
            onFilterClick = onTypeClick,
            onFilterIndexClick = onTypeIndexClick,
        )
    }
}
