/*
 * Binds one KeywordItem search result. On a tap it passes the item to the view model and then
 * sends one of two analytics events, chosen by isRegisterMode.
 */
package app.search.list

import android.view.View
import app.confirmdialog.DebounceClickListener
import app.electro.search.HomeAnalyticsTracker
import app.resources6.StringIds
import app.search.SearchDestinationItem.KeywordItem
import adapter.BaseViewHolder
import app.ui.binding.SearchDestinationResultItemBinding
import com.brisavik.navi.vertical.electro.presentation.ui.search.SearchViewModel

class SearchResultDestinationHolder(
    private val binding: SearchDestinationResultItemBinding,
    private val viewModel: SearchViewModel
) : BaseViewHolder<SearchDestinationResultItemBinding, KeywordItem>(binding) {

    override fun onBind(item: KeywordItem) {
        bindItem(item)
        bindClick(item)

        binding.executePendingBindings()
    }

    private fun bindItem(item: KeywordItem) {
        binding.item = item

        // This is the same choice the recent-search rows make: register mode shows the find
        // string, and any other case shows the arrive string.
        val resourceId = if (item.isRegisterMode) StringIds.electro_search_recent_search_find else StringIds.electro_search_recent_search_arrive

        binding.tvArrive.setText(resourceId)
    }

    private fun bindClick(item: KeywordItem) {
        binding.root.setOnClickListener(
            DebounceClickListener(
                View.OnClickListener {
                    viewModel.clickResultDestination(item)

                    // Register mode maps to the find event and any other case to the arrive event,
                    // so each tap sends exactly one event after the view model call.
                    if (item.isRegisterMode) {
                        HomeAnalyticsTracker.sendClickSearchFind()
                    } else {
                        HomeAnalyticsTracker.sendClickSearchArrive()
                    }
                },
                400L
            )
        )
    }
}
