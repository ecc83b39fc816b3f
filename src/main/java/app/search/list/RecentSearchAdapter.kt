/*
 * Supplies RecentSearchHolder rows for recent searches; each row inflates
 * ItemSearchDestinationDefaultBinding without attaching it and gets the shared SearchViewModel,
 * which receives the taps.
 */
package app.search.list

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.BaseItemAdapter
import adapter.BaseViewHolder
import app.ui.binding.ItemSearchDestinationDefaultBinding
import com.brisavik.navi.vertical.electro.presentation.ui.search.SearchViewModel

class RecentSearchAdapter(
    private val viewModel: SearchViewModel
) : BaseItemAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*, *> {
        // viewType is not used, because this list has only one kind of row.
        return RecentSearchHolder(
            ItemSearchDestinationDefaultBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            viewModel
        )
    }
}
