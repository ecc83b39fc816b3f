/*
 * Row holder for the review list header, showing the loading layout; create inflates it without
 * attaching it to the parent, and the binding is not stored, so nothing is bound afterwards.
 */
package app.review.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.composite.ViewCompositeReviewLoadingBinding

class ReviewHeaderViewHolder(
    binding: ViewCompositeReviewLoadingBinding,
) : RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun create(parent: ViewGroup): ReviewHeaderViewHolder {
            return ReviewHeaderViewHolder(
                ViewCompositeReviewLoadingBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                ),
            )
        }
    }
}
