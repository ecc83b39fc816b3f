/*
 * Builds the rows for recent-search edit items: every view type gets a RecentEditHolder over a
 * freshly inflated ItemRecentEditBinding, and each holder shares the adapter's SearchViewModel.
 */
package app.search.list

import android.view.LayoutInflater
import android.view.ViewGroup
import adapter.BaseItemAdapter
import adapter.BaseViewHolder
import databinding.ItemRecentEditBinding
import com.brisavik.navi.vertical.electro.presentation.ui.search.SearchViewModel

class RecentEditAdapter(
    private val viewModel: SearchViewModel
) : BaseItemAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*, *> {
        // Passing false for attachToParent lets RecyclerView add the inflated row to the parent
        // itself.
        return RecentEditHolder(
            ItemRecentEditBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            viewModel
        )
    }
}
