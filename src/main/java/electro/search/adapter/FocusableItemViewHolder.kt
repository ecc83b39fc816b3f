/*
 * Binds a search result header row: the header's search location goes to the data-binding layout,
 * and the row background follows the focused flag.
 */
package electro.search.adapter

import adapter.BaseViewHolder
import androidx.core.content.ContextCompat
import app.checkpoint.SearchListItem
import app.navigation2.ColorResources
import app.ui.binding.ItemFocusableBinding

class FocusableItemViewHolder(
    private val binding: ItemFocusableBinding
) : BaseViewHolder<ItemFocusableBinding, SearchListItem.SearchResult2.SearchResultHeader>(binding) {

    private fun bindFocusableItem(item: SearchListItem.SearchResult2.SearchResultHeader) {
        binding.searchLocation = item.searchLocation
        // Both cases set a color, so a recycled row never keeps the previous item's highlight.
        val color = if (item.focused) ColorResources.bg2 else ColorResources.white
        binding.layoutWhole.setBackgroundColor(ContextCompat.getColor(itemView.context, color))
    }

    override fun onBind(item: SearchListItem.SearchResult2.SearchResultHeader) {
        bindFocusableItem(item)
        binding.executePendingBindings()
    }
}
