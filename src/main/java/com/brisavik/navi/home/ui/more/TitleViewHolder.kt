/*
 * Shows a title row from a data-binding layout: create inflates the layout and wraps it, then
 * onBind sets the title text.
 */
package com.brisavik.navi.home.ui.more

import android.view.LayoutInflater
import android.view.ViewGroup
import app.common.ui.BaseViewHolder
import app.databinding.RemoteConfigTitleBinding

class TitleViewHolder(private val binding: RemoteConfigTitleBinding) : BaseViewHolder<MoreItem.Title>(binding.root) {
    override fun onBind(item: MoreItem.Title) {
        binding.title = item.title
        // Runs the binding now so the new text appears in this bind, not on a later frame.
        binding.executePendingBindings()
    }

    companion object {
        fun create(parent: ViewGroup): TitleViewHolder {
            // Uses the parent for layout params without attaching the view to it.
            val binding = RemoteConfigTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return TitleViewHolder(binding)
        }
    }
}
