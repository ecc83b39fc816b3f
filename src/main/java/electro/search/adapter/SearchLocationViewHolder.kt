/*
 * Binds the empty-result row by handing the item's search location to the data-binding layout and
 * flushing it, so the view shows the location at once.
 */
package electro.search.adapter

import adapter.BaseViewHolder
import app.checkpoint.SearchListItem
import app.ui.binding.LayoutStationListEmptyBinding

class SearchLocationViewHolder(
    private val binding: LayoutStationListEmptyBinding
) : BaseViewHolder<LayoutStationListEmptyBinding, SearchListItem.SearchResult2.SearchResultEmpty>(binding) {

    override fun onBind(item: SearchListItem.SearchResult2.SearchResultEmpty) {
        binding.searchLocation = item.searchLocation
        binding.executePendingBindings()
    }
}
