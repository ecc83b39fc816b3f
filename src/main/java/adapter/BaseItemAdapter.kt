package adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * A list adapter whose holders bind the item at their position. Subclasses create the holders.
 */
abstract class BaseItemAdapter : RecyclerView.Adapter<BaseViewHolder<*, *>>() {
    private var items: List<Any> = emptyList()

    fun getItem(position: Int): Any = items[position]

    override fun getItemCount(): Int = items.size

    /**
     * Replaces the list and redraws every row.
     */
    fun setItems(newItems: List<Any>) {
        items = newItems.toList()
        notifyDataSetChanged()
    }

    /**
     * Replaces the list and redraws only the rows that changed; rows are the same when their items
     * are equal.
     */
    fun setItemsUsingDiffUtil(newItems: List<Any>) {
        val oldItems = items
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                oldItems[oldPosition] == newItems[newPosition]
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                oldItems[oldPosition] == newItems[newPosition]
        })
        items = newItems.toList()
        result.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*, *>, position: Int) {
        @Suppress("UNCHECKED_CAST")
        (holder as BaseViewHolder<*, Any>).onBind(items[position])
    }
}
