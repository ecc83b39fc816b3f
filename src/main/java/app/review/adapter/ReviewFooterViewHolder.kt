/*
 * Row holder for the review list footer, showing the empty-review layout; create inflates it
 * against the parent without attaching it, because RecyclerView adds the row itself.
 */
package app.review.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.composite.ViewCompositeReviewEmptyBinding

class ReviewFooterViewHolder(
    binding: ViewCompositeReviewEmptyBinding,
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): ReviewFooterViewHolder {
            return ReviewFooterViewHolder(
                ViewCompositeReviewEmptyBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                ),
            )
        }
    }
}
