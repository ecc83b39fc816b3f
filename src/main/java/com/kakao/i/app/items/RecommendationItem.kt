/*
 * Shows one category as a card with its name, each recommendation message in curly quotes on its
 * own line, and an optional description that is hidden when absent.
 */
package com.kakao.i.app.items

import android.view.View
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.appserver.response.Category
import com.kakao.i.appserver.response.Recommendation
import com.kakao.i.databinding.TeltevioSdkListItemRecommendationBinding

internal class RecommendationItem(private val category: Category) : KKAdapter.ViewInjector {

    private object RecommendationMessageQuoter : (Recommendation) -> CharSequence {
        override fun invoke(p1: Recommendation) = "“" + p1.displayMessage + "”"
    }

    override fun layoutId() = R.layout.teltevio_sdk_list_item_recommendation

    override fun inject(viewHolder: KKAdapter.VH) = with(TeltevioSdkListItemRecommendationBinding.bind(viewHolder.itemView)) {
        titleView.text = category.name
        // Messages A and B give “A”, a newline, then “B”; a null recommendation list sets the text
        // to null.
        contentsView.text = category.recommendations?.joinToString(separator = "\n", transform = RecommendationMessageQuoter)
        // A null or blank description hides the view with GONE, so a reused view does not keep an
        // earlier description.
        category.description
            ?.takeIf { it.isNotBlank() }
            ?.let {
                descriptionView.visibility = View.VISIBLE
                descriptionView.text = it
            }
            ?: kotlin.run {
                descriptionView.visibility = View.GONE
            }
    }
}
