package adapter

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * A row holder over a view binding; BaseItemAdapter hands it the item of its position.
 */
abstract class BaseViewHolder<B : ViewBinding, T>(binding: B) : RecyclerView.ViewHolder(binding.root) {
    abstract fun onBind(item: T)
}
