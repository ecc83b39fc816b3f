/*
 * Shows one suggested keyword. A tap hands the keyword to the view model and then calls hideIme on
 * the tapped view.
 */
package app.search.list

import android.view.View
import app.confirmdialog.DebounceClickListener
import app.search.SearchSuggestItem
import adapter.BaseViewHolder
import app.toast.hideIme
import app.ui.binding.ItemSearchDestinationSuggestBinding
import com.brisavik.navi.vertical.electro.presentation.ui.search.SearchViewModel

class SuggestKeywordHolder(
    private val binding: ItemSearchDestinationSuggestBinding,
    private val viewModel: SearchViewModel
) : BaseViewHolder<ItemSearchDestinationSuggestBinding, SearchSuggestItem>(binding) {

    override fun onBind(item: SearchSuggestItem) {
        bindItem(item)
        bindClick(item)

        binding.executePendingBindings()
    }

    private fun bindItem(item: SearchSuggestItem) {
        binding.item = item
    }

    private fun bindClick(item: SearchSuggestItem) {
        // The listener is replaced on each bind, so the keyword captured by the lambda is always
        // the one currently bound.
        binding.root.setOnClickListener(
            DebounceClickListener(
                View.OnClickListener {
                    viewModel.clickSuggestKeyword(item)
                    // This runs after clickSuggestKeyword, so the view model gets the keyword
                    // before the keyboard call is made.
                    it.hideIme()
                },
                400L
            )
        )
    }
}
