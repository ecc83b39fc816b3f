/*
 * Binds a copied list of strings to rows, marking the row whose index equals selectedIndex and
 * giving each SelectableItemViewHolder the same click listener.
 */
package app.result.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class OptionAdapter(
    private val selectedIndex: Int,
    private val itemClickListener: (Int) -> Unit,
) : RecyclerView.Adapter<BindingViewHolder<*>>() {

    private val items = mutableListOf<String>()

    override fun getItemCount(): Int = items.size

    fun setData(newData: List<String>) {
        // Replaces the contents instead of keeping the caller's list, then redraws every row.
        items.clear().also { items.addAll(newData) }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BindingViewHolder<*>, position: Int) {
        holder.bind(items[position], selectedIndex == position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<*> {
        return SelectableItemViewHolder.from(parent, itemClickListener)
    }
}
