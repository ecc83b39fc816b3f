/*
 * Maps each SearchListItem subtype in the search results list to its own row layout and view
 * holder. getItemViewType turns an item's class into a view type number, and onCreateViewHolder
 * turns that number back into the matching holder, so both methods must list the same five
 * subtypes. Each create helper inflates its binding against the parent without attaching it,
 * because the list attaches the row itself.
 */
package electro.search.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.BaseItemAdapter
import adapter.BaseViewHolder
import app.checkpoint.SearchListItem
import app.ui.binding.ComposeLoadingBinding
import app.ui.binding.ItemFocusableBinding
import app.ui.binding.LayoutStationListEmptyBinding
import app.ui.binding.StationListContentBinding
import app.ui.binding.StationListFooterBinding

class SearchResultAdapter : BaseItemAdapter() {
    private fun createFocusableViewHolder(inflater: LayoutInflater, parent: ViewGroup)
        = ItemFocusableBinding.inflate(inflater, parent, false).let { binding ->
            FocusableItemViewHolder(binding)
        }

    private fun createLoadingViewHolder(inflater: LayoutInflater, parent: ViewGroup)
        = ComposeLoadingBinding.inflate(inflater, parent, false).let { binding ->
            LoadingViewHolder(binding)
        }

    private fun createSearchLocationViewHolder(inflater: LayoutInflater, parent: ViewGroup)
        = LayoutStationListEmptyBinding.inflate(inflater, parent, false).let { binding ->
            SearchLocationViewHolder(binding)
        }

    private fun createStationViewHolder(inflater: LayoutInflater, parent: ViewGroup)
        = StationListContentBinding.inflate(inflater, parent, false).let { binding ->
            StationViewHolder(binding)
        }

    private fun createPlainViewHolder(inflater: LayoutInflater, parent: ViewGroup)
        = StationListFooterBinding.inflate(inflater, parent, false).let { binding ->
            PlainViewHolder(binding)
        }

    override fun getItemViewType(position: Int): Int {
        // The view type is the hash code of the item's Java class, and the same class object
        // always gives the same number. An item of any other subtype throws instead of getting a
        // blank row.
        return when (getItem(position)) {
            is SearchListItem.Placeholder -> SearchListItem.Placeholder::class.java.hashCode()
            is SearchListItem.SearchResult2.SearchResultHeader -> SearchListItem.SearchResult2.SearchResultHeader::class.java.hashCode()
            is SearchListItem.SearchResult2.SearchResultItem2 -> SearchListItem.SearchResult2.SearchResultItem2::class.java.hashCode()
            is SearchListItem.SearchResult2.SearchResultFooter -> SearchListItem.SearchResult2.SearchResultFooter::class.java.hashCode()
            is SearchListItem.SearchResult2.SearchResultEmpty -> SearchListItem.SearchResult2.SearchResultEmpty::class.java.hashCode()
            else -> throw IllegalStateException("Unknown MainContent Type! : ${getItem(position).javaClass.simpleName}")
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<*, *> {
        // Rows inflate with the parent's context, so they take on its theme.
        val inflater = LayoutInflater.from(parent.context)

        // Each branch must match a value that getItemViewType returns. A view type not listed here
        // throws, for example when a subtype is added to only one of the two methods.
        return when (viewType) {
            SearchListItem.Placeholder::class.java.hashCode() -> createLoadingViewHolder(inflater, parent)
            SearchListItem.SearchResult2.SearchResultHeader::class.java.hashCode() -> createFocusableViewHolder(inflater, parent)
            SearchListItem.SearchResult2.SearchResultItem2::class.java.hashCode() -> createStationViewHolder(inflater, parent)
            SearchListItem.SearchResult2.SearchResultFooter::class.java.hashCode() -> createPlainViewHolder(inflater, parent)
            SearchListItem.SearchResult2.SearchResultEmpty::class.java.hashCode() -> createSearchLocationViewHolder(inflater, parent)
            else -> throw IllegalStateException("Unknown MainContent Type!")
        }
    }
}
