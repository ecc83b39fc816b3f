/*
 * Binds one Review into a list row; onBind fills the text and rating, and the position overload
 * also sets vertical padding so the first row sits flush at the top.
 */
package app.review.adapter

import adapter.BaseViewHolder
import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.composite.ViewCompositeReviewItemBinding
import app.review2.Review
import app.review2.ReviewDateFormatter
import app.util2.DeviceUtils
import kotlin.math.min

class ReviewItemViewHolder(
    private val binding: ViewCompositeReviewItemBinding,
) : BaseViewHolder<ViewCompositeReviewItemBinding, Review>(binding) {

    override fun onBind(item: Review) {
        binding.tvProviderName.text = item.nickName

        // A null createAt shows an empty string rather than leaving a recycled row's old date.
        binding.tvUpdateTime.text = item.createAt?.let { createAt ->
            ReviewDateFormatter.formatReviewDate(createAt.time, binding.root.context)
        } ?: ""

        binding.tvContent.text = item.content

        // Caps the rating at 5, so 7 becomes 5; values at or below 5 pass unchanged.
        val safeScore = min(5, item.score)

        binding.vRate.setRate(safeScore)
    }

    fun onBind(item: Review, position: Int) {
        onBind(item)

        val isFirst = position == 0

        // Position 0 gets top 0 and bottom 20dp; any later position gets 20dp on both; the sides
        // get 0.
        binding.layoutReview.setPadding(
            0,
            if (isFirst) 0 else DeviceUtils.dpToPx(binding.layoutReview.context, 20f),
            0,
            DeviceUtils.dpToPx(binding.layoutReview.context, 20f),
        )
    }

    companion object {
        fun create(parent: ViewGroup): ReviewItemViewHolder {
            return ReviewItemViewHolder(
                ViewCompositeReviewItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false,
                ),
            )
        }
    }
}
