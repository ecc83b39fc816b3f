/*
 * Binds a placeholder cell in the recent-search grid by setting only its background, chosen from
 * the item's grid position via getViewBgRes; no data binding or click handler is attached.
 */
package app.recentsearch.ui

import adapter.BaseViewHolder
import app.bookmark.GridEntry
import app.grid.getViewBgRes
import app.ui.binding.ItemBookmarkRecentSearchPlaceholderBinding
import androidx.core.content.ContextCompat

class RecentItemHolder(
    private val binding: ItemBookmarkRecentSearchPlaceholderBinding,
) : BaseViewHolder<ItemBookmarkRecentSearchPlaceholderBinding, GridEntry.PlaceHolder>(binding) {

    override fun onBind(item: GridEntry.PlaceHolder) {
        val backgroundRes =
            item.gridPosition.getViewBgRes()

        binding.root.background = ContextCompat.getDrawable(
            itemView.context,
            backgroundRes
        )
    }
}
