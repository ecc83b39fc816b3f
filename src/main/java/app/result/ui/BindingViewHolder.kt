/*
 * Base RecyclerView holder that keeps a data binding and uses its root view as the row view.
 */
package app.result.ui

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

abstract class BindingViewHolder<T : ViewDataBinding>(val binding: T) : RecyclerView.ViewHolder(binding.root) {
    abstract fun bind(item: Any, selected: Boolean)
}
