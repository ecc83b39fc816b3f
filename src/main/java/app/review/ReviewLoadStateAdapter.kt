package app.review

import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import app.review.adapter.ReviewFooterViewHolder
import app.review.adapter.ReviewHeaderViewHolder

/**
 * The row under the review list while a page loads (the loading layout) or after a failed page (the
 * empty layout).
 */
class ReviewLoadStateAdapter : LoadStateAdapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState): RecyclerView.ViewHolder =
        if (loadState is LoadState.Loading) {
            ReviewHeaderViewHolder.create(parent)
        } else {
            ReviewFooterViewHolder.create(parent)
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, loadState: LoadState) = Unit

    override fun getStateViewType(loadState: LoadState): Int = if (loadState is LoadState.Loading) 0 else 1
}
