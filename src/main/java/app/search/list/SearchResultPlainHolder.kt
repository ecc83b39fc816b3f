/*
 * Binds an EmptyItem into the result header layout; this holder only displays the item and adds no
 * click behavior.
 */
package app.search.list

import adapter.BaseViewHolder
import app.search.SearchDestinationItem.EmptyItem
import app.ui.binding.ItemSearchDestinationResultHeaderBinding
import com.brisavik.navi.vertical.electro.presentation.ui.search.SearchViewModel

class SearchResultPlainHolder(
    private val binding: ItemSearchDestinationResultHeaderBinding,
    private val viewModel: SearchViewModel
) : BaseViewHolder<ItemSearchDestinationResultHeaderBinding, EmptyItem>(binding) {

    override fun onBind(item: EmptyItem) {
        bindItem(item)
        bindClick(item)

        binding.executePendingBindings()
    }

    private fun bindItem(item: EmptyItem) {
        binding.item = item
    }

    /**
     * This is empty, so rows of this kind get no click listener from this holder.
     */
    private fun bindClick(item: EmptyItem) {
    }
}
