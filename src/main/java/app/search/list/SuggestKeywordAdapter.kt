/*
 * Creates a SuggestKeywordHolder for every row; each holder inflates
 * ItemSearchDestinationSuggestBinding without attaching it to the parent and gets the same
 * SearchViewModel.
 */
package app.search.list

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.BaseItemAdapter
import adapter.BaseViewHolder
import app.ui.binding.ItemSearchDestinationSuggestBinding
import com.brisavik.navi.vertical.electro.presentation.ui.search.SearchViewModel

class SuggestKeywordAdapter(
    private val viewModel: SearchViewModel
) : BaseItemAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*, *> {
        // viewType is not used, because the suggestion list has only one kind of row.
        return SuggestKeywordHolder(
            ItemSearchDestinationSuggestBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            viewModel
        )
    }
}
