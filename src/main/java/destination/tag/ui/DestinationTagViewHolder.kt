/*
 * Shows one destination row and forwards taps on it to the shared settings view model. `from`
 * inflates the binding without attaching it to the parent. `bind` stores a display copy of the
 * item in the binding and sets the click listener. The click handler reads the item back from the
 * binding, so the view model gets that display copy rather than the argument passed to `bind`.
 */
package destination.tag.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.AddDestinationItemBinding
import app.viewmodel.route.WidgetAddDestinationItem
import app.viewmodel.route.WidgetSettingViewModel

class DestinationTagViewHolder(private val binding: AddDestinationItemBinding, private val viewModel: WidgetSettingViewModel): RecyclerView.ViewHolder(binding.root) {

    companion object {
        fun from(parent: ViewGroup, viewModel: WidgetSettingViewModel): DestinationTagViewHolder {
            val layoutInflater = LayoutInflater.from(parent.context)
            val binding = AddDestinationItemBinding.inflate(layoutInflater, parent, false)
            return DestinationTagViewHolder(binding, viewModel)
        }

        private fun onItemClicked(holder: DestinationTagViewHolder, view: View) {
            holder.binding.item?.let {
                holder.viewModel.clickWidgetDestinationItem(it)
            }
        }
    }

    private fun setClickListener() {
        with(binding) {
            root.setOnClickListener { onItemClicked(this@DestinationTagViewHolder, it) }
        }
    }

    fun bind(tagItem: WidgetAddDestinationItem) {
        // Two fixed ids get fixed display labels in place of their own name. Every other id keeps
        // its name, but it is still copied, so the binding always holds a new object.
        binding.item = when (tagItem.destinationId) {
            "_home" -> tagItem.copy(destinationName = "우리집")
            "_work" -> tagItem.copy(destinationName = "회사")
            else -> tagItem.copy(destinationName = tagItem.destinationName)
        }

        binding.executePendingBindings()
        // Each bind replaces the row's listener. The listener reads `binding.item` at click time,
        // so a recycled row reports the item it shows now.
        setClickListener()
    }
}
