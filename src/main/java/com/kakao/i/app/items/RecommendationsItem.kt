/*
 * Hosts a nested list rebuilt from live recommendation groups. On each bind it swaps its single
 * stored observer for a new one tied to the view's context. Every emission flattens all groups
 * into category rows and surrounds them with a header, spacing and an optional trailing
 * description.
 */
package com.kakao.i.app.items

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.kakao.i.R
import com.kakao.i.app.KKAdapter
import com.kakao.i.appserver.response.RecommendationGroup
import com.kakao.i.databinding.TeltevioSdkRecommendationsBinding

internal class RecommendationsItem(private val recommendations: LiveData<List<RecommendationGroup>>, private val description: String?) : KKAdapter.ViewInjector {

    private var recommendationsObserver: Observer<List<RecommendationGroup>>? = null

    override fun layoutId() = R.layout.teltevio_sdk_recommendations

    override fun inject(viewHolder: KKAdapter.VH) = with(TeltevioSdkRecommendationsBinding.bind(viewHolder.itemView)) {
        // The view's context must be a LifecycleOwner, or this cast throws.
        val owner = root.context as LifecycleOwner
        // Each emission builds a new adapter that replaces the previous list. Each bind replaces
        // the observer of the bind before.
        recommendationsObserver?.let { recommendations.removeObserver(it) }
        recommendationsObserver = Observer<List<RecommendationGroup>> {
            recyclerView.adapter = KKAdapter.newInstance(mutableListOf<KKAdapter.ViewInjector>().apply {
                addAll(it.flatMap { group -> group.categories.orEmpty() }.flatMap { category ->
                    listOf(RecommendationItem(category), Margin(8, R.color.teltevio_sdk_list_color_ff))
                })
                // With no categories the adapter is empty and the description is skipped too. For
                // two categories the list is Divider, title, item, margin, item, margin, then
                // margin 12, Divider, margin 14, and finally the description with margin 30.
                if (isNotEmpty()) {
                    addAll(0, listOf(Divider(), TitleValueItem(root.context.getString(R.string.teltevio_sdk_say_this))))
                    addAll(listOf(Margin(12, R.color.teltevio_sdk_list_color_ff), Divider(), Margin(14)))
                    description?.let {
                        addAll(listOf(TextItem(it), Margin(30)))
                    }
                }
            })
        }.also { recommendations.observe(owner, it) }
    }

    fun getDescription(): String? = description
}
