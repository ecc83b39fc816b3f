package app.review

import android.view.ViewGroup
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import app.review.adapter.ReviewItemViewHolder
import app.review2.Review

/**
 * The paged review rows; each row is bound with its position so the first one loses its top padding.
 */
class ReviewAdapter : PagingDataAdapter<Review, ReviewItemViewHolder>(diffCallback) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewItemViewHolder =
        ReviewItemViewHolder.create(parent)

    override fun onBindViewHolder(holder: ReviewItemViewHolder, position: Int) {
        getItem(position)?.let { holder.onBind(it, position) }
    }

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<Review>() {
            override fun areItemsTheSame(oldItem: Review, newItem: Review): Boolean =
                oldItem.reviewId == newItem.reviewId

            override fun areContentsTheSame(oldItem: Review, newItem: Review): Boolean =
                oldItem == newItem
        }
    }
}
