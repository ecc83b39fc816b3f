/*
 * Shows one tag row and sends taps on it to the shared settings view model. The listener captures
 * the item passed to `bind`, and each rebind replaces it, so a recycled row reports its current
 * item.
 */
package destination.tag.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.MoreWidgetAddTagItemBinding
import app.viewmodel.route.WidgetAddTagItem
import app.viewmodel.route.WidgetSettingViewModel

class TagItemViewHolder(private val binding: MoreWidgetAddTagItemBinding, private val viewModel: WidgetSettingViewModel): RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun from(parent: ViewGroup, viewModel: WidgetSettingViewModel): TagItemViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = MoreWidgetAddTagItemBinding.inflate(layoutInflater, parent, false)
            return TagItemViewHolder(binding, viewModel)
        }

        private fun onTagClicked(holder: TagItemViewHolder, tagItem: WidgetAddTagItem, view: View) {
            holder.viewModel.clickWidgetTagItem(tagItem)
        }
    }

    fun bind(tagItem: WidgetAddTagItem) {
        binding.item = tagItem
        // Applies the new item to the views at once, so a recycled row does not briefly show its
        // previous item.
        binding.executePendingBindings()

        binding.root.setOnClickListener {
            onTagClicked(this, tagItem, it)
        }
    }
}
