/*
 * Binds an editable recent-search station cell: onBind sets the data-binding item and a background
 * chosen from the grid position, then attaches a debounced click that passes the station id to
 * BookmarkViewModel.
 */
package app.recentsearch.ui

import android.view.View
import adapter.BaseViewHolder
import app.bookmark.GridEntry
import app.confirmdialog.DebounceClickListener
import app.grid.getViewBgRes
import app.ui.binding.ItemBookmarkRecentSearchEditBinding
import androidx.core.content.ContextCompat
import com.brisavik.navi.vertical.electro.presentation.ui.bookmark.BookmarkViewModel

internal class RecentBookmarkHolder(
    private val binding: ItemBookmarkRecentSearchEditBinding,
    private val viewModel: BookmarkViewModel,
) : BaseViewHolder<ItemBookmarkRecentSearchEditBinding, GridEntry.StationEdit>(binding) {

    override fun onBind(item: GridEntry.StationEdit) {
        bindItem(item)
        bindClickListener(item)
    }

    private fun bindItem(item: GridEntry.StationEdit) {
        binding.item = item

        val backgroundRes = item.gridPosition.getViewBgRes()

        with(binding) {
            root.background = ContextCompat.getDrawable(
                itemView.context,
                backgroundRes
            )

            // Applies the new item to the views right away instead of on the next frame, so a
            // recycled view does not briefly show old data.
            executePendingBindings()
        }
    }

    private fun bindClickListener(item: GridEntry.StationEdit) {
        // A new listener is set on every bind, replacing the one bound to the item this recycled
        // view showed before.
        binding.root.setOnClickListener(
            DebounceClickListener(
                onClickListener = View.OnClickListener {
                    viewModel.clickRecentSearchEditItem(item.stationId)
                },
                thresholdTimeMillis = 400L
            )
        )
    }
}
