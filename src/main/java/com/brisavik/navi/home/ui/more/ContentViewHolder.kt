/*
 * Binds one content row to its data-bound layout and forwards real toggles of the row's switch to
 * the item's own onSwitchChanged, along with the holder's adapter position. The create factory
 * inflates without attaching to the parent, and each onBind installs a fresh listener that
 * captures the item just bound.
 */
package com.brisavik.navi.home.ui.more

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import app.common.ui.BaseViewHolder
import com.brisavik.navi.home.ui.more.MoreItem as DevRemoteConfigData
import app.databinding.MoreItemBaseBinding

class ContentViewHolder(
    private val binding: MoreItemBaseBinding
) : BaseViewHolder<DevRemoteConfigData.Content>(binding.root) {

    companion object {
        fun create(parent: ViewGroup): ContentViewHolder {
            return ContentViewHolder(
                MoreItemBaseBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            )
        }
    }

    private fun onEnableSwitchChanged(item: DevRemoteConfigData.Content, button: CompoundButton, isChecked: Boolean) {
        // Ignores a change that already matches the item's selected flag, so only a real mismatch
        // reaches the item's callback.
        if (item.selected == isChecked) return
        item.onSwitchChanged(bindingAdapterPosition, isChecked)
    }

    override fun onBind(item: DevRemoteConfigData.Content) {
        binding.setContent(item)
        binding.executePendingBindings()
        binding.swEnable.setOnCheckedChangeListener { button, isChecked ->
            onEnableSwitchChanged(item, button, isChecked)
        }
    }
}
