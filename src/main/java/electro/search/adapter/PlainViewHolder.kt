/*
 * Binds the footer row, which takes no data from its item. onBind only flushes pending
 * data-binding changes so the static layout renders at once.
 */
package electro.search.adapter

import adapter.BaseViewHolder
import app.checkpoint.SearchListItem
import app.ui.binding.StationListFooterBinding

class PlainViewHolder(
    private val binding: StationListFooterBinding
) : BaseViewHolder<StationListFooterBinding, SearchListItem.SearchResult2.SearchResultFooter>(binding) {

    override fun onBind(item: SearchListItem.SearchResult2.SearchResultFooter) {
        binding.executePendingBindings()
    }
}
