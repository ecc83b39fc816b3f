/*
 * Adapts SearchViewModel2.onChangeSortOption into a two-argument callback taking the sort filter
 * and the picker items chosen for it.
 */
package search.keyword

import app.picker.PickerItem
import app.search2.SearchFilter

internal class SortOptionFunctionRef(
        private val receiver: SearchViewModel2
) : (SearchFilter, List<PickerItem>) -> Unit {
    override fun invoke(sortOption: SearchFilter, selectedOption: List<PickerItem>) {
        receiver.onChangeSortOption(sortOption, selectedOption)
    }
}
