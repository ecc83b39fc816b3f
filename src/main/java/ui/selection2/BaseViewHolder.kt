/*
 * Base holder that keeps a data binding; each subclass must draw one SelectableItem in bind.
 */
package ui.selection2

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T : ViewDataBinding>(
    val binding: T
) : RecyclerView.ViewHolder(binding.root) {
    abstract fun bind(item: SelectableListAdapter.SelectableItem)
}
