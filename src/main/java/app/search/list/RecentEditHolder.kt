/*
 * Binds one RecentSearchEditItem to its layout and sends a tap on the row to the view model as an
 * edit request for that item's poiId.
 */
package app.search.list

import android.view.View
import app.confirmdialog.DebounceClickListener
import app.search.RecentSearchEditItem
import adapter.BaseViewHolder
import databinding.ItemRecentEditBinding
import com.brisavik.navi.vertical.electro.presentation.ui.search.SearchViewModel

class RecentEditHolder(
    private val binding: ItemRecentEditBinding,
    private val viewModel: SearchViewModel
) : BaseViewHolder<ItemRecentEditBinding, RecentSearchEditItem>(binding) {

    override fun onBind(item: RecentSearchEditItem) {
        bindItem(item)
        bindClick(item)

        // Applies the data-binding changes now rather than on the next frame, so a recycled row
        // shows the new item before it is laid out.
        binding.executePendingBindings()
    }

    private fun bindItem(item: RecentSearchEditItem) {
        binding.item = item
    }

    private fun bindClick(item: RecentSearchEditItem) {
        // This runs on every bind and replaces the listener of the row's previous item, so a tap
        // always reports the poiId currently shown.
        binding.root.setOnClickListener(
            DebounceClickListener(
                View.OnClickListener {
                    viewModel.clickRecentSearchDestinationEdit(item.poiId)
                },
                400L
            )
        )
    }
}
