/*
 * Shows a recent search destination and handles taps on it. The item's isRegisterMode flag chooses
 * both the label and whether an analytics event is sent, while the view model gets the tapped item
 * in every case.
 */
package app.search.list

import android.view.View
import app.confirmdialog.DebounceClickListener
import app.electro.search.HomeAnalyticsTracker
import app.resources6.StringIds
import app.search.RecentSearchItem
import adapter.BaseViewHolder
import app.ui.binding.ItemSearchDestinationDefaultBinding
import com.brisavik.navi.vertical.electro.presentation.ui.search.SearchViewModel

class RecentSearchHolder(
    private val binding: ItemSearchDestinationDefaultBinding,
    private val viewModel: SearchViewModel
) : BaseViewHolder<ItemSearchDestinationDefaultBinding, RecentSearchItem>(binding) {

    override fun onBind(item: RecentSearchItem) {
        bindItem(item)
        bindClick(item)

        binding.executePendingBindings()
    }

    private fun bindItem(item: RecentSearchItem) {
        binding.item = item

        // Register mode gives the find string and any other case gives the arrive string; for
        // example, isRegisterMode false shows electro_search_recent_search_arrive.
        val resourceId = if (item.isRegisterMode) StringIds.electro_search_recent_search_find else StringIds.electro_search_recent_search_arrive

        binding.tvArrive.setText(resourceId)
    }

    private fun bindClick(item: RecentSearchItem) {
        binding.root.setOnClickListener(
            DebounceClickListener(
                View.OnClickListener {
                    viewModel.clickRecentSearchDestination(item)

                    // Only the arrive case is tracked here, and it is sent after the view model
                    // call; register-mode taps send no analytics event from this holder.
                    if (!item.isRegisterMode) {
                        HomeAnalyticsTracker.sendClickSearchHistoryArrive()
                    }
                },
                400L
            )
        )
    }
}
