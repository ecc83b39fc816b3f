/*
 * Adapter driven by BindingItem: each position reports its item's viewType, and a new holder
 * inflates the layout of the first item with that type.
 */
package binding

import android.view.ViewGroup
import app.common.ui.BaseAdapter

open class BindingAdapter : BaseAdapter() {

    // Finds the layout of the first binding item with this view type.
    private val Int.layoutId: Int
        get() = itemWrappers
            .mapNotNull { it.value as? BindingItem }
            .first { it.viewType == this }
            .layoutId

    open fun getBindingItem(position: Int): BindingItem = getItem(position) as BindingItem

    override fun getItemViewType(position: Int): Int = getBindingItem(position).viewType

    /**
     * Throws if no current item has this viewType.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder<*> =
        BindingViewHolder.newInstance(parent, viewType.layoutId)
}
