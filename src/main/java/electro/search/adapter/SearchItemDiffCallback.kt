/*
 * Tells list diffing which search items are the same entry and whether their shown contents
 * changed, so list updates touch only rows that really changed.
 */
package electro.search.adapter

import app.common.ui.ValueDiffCallback
import app.checkpoint.SearchListItem

object SearchItemDiffCallback : ValueDiffCallback<SearchListItem> {

    override fun areContentsTheSame(oldItem: SearchListItem?, newItem: SearchListItem?): Boolean {
       // Placeholders and footers hold nothing to compare, so any two of them count as equal.
       // Headers, station items and empty states rely on equals. Mixed types are never equal.
       return when {
            (oldItem is SearchListItem.Placeholder && newItem is SearchListItem.Placeholder) -> true
           (oldItem is SearchListItem.SearchResult2.SearchResultHeader && newItem is SearchListItem.SearchResult2.SearchResultHeader) -> oldItem == newItem
           (oldItem is SearchListItem.SearchResult2.SearchResultItem2 && newItem is SearchListItem.SearchResult2.SearchResultItem2) -> oldItem == newItem
           (oldItem is SearchListItem.SearchResult2.SearchResultFooter && newItem is SearchListItem.SearchResult2.SearchResultFooter) -> true
           (oldItem is SearchListItem.SearchResult2.SearchResultEmpty && newItem is SearchListItem.SearchResult2.SearchResultEmpty) -> oldItem == newItem
            else -> false
        }
    }

    override fun areItemsTheSame(oldItem: SearchListItem?, newItem: SearchListItem?): Boolean {
       return when {
           (oldItem is SearchListItem.Placeholder && newItem is SearchListItem.Placeholder) -> true
           (oldItem is SearchListItem.SearchResult2 && newItem is SearchListItem.SearchResult2) -> oldItem.id == newItem.id
           else -> false
       }
    }
}
