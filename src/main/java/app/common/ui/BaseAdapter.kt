/*
 * Keeps RecyclerView rows as BaseAdapterItem-wrapped values and forwards binding and attach/detach
 * events to BaseViewHolder, which unwraps each value. Rows are replaced either with a full refresh
 * or by a DiffUtil pass through ItemDiffCallback.
 */
package app.common.ui

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

/**
 * 기본 어댑터
 */
abstract class BaseAdapter : RecyclerView.Adapter<BaseViewHolder<*>>() {

    /**
     * itemWrappers and getItems return this same list, not a copy.
     */
    private val items = mutableListOf<BaseAdapterItem>()

    /**
     * 어댑터 항목들
     */
    protected val itemWrappers: List<BaseAdapterItem>
        get() = items

    /**
     * 항목 추가
     */
    fun addItem(item: Any) {
        items.add(BaseAdapterItem(item))
        // Appending to 3 items makes size 4, so position 3 is reported.
        notifyItemInserted(items.size - 1)
    }

    /**
     * Sends no notification; the caller must notify the adapter, as with removeItem.
     */
    fun addItemNotNotify(index: Int, item: Any) {
        items.add(index, BaseAdapterItem(item))
    }

    /**
     * 항목 제거
     */
    fun clearItems() {
        items.clear()
        notifyDataSetChanged()
    }

    /**
     * 항목을 얻는다
     */
    fun getItem(index: Int) = items[index].value

    override fun getItemCount() = items.size

    fun getItems(): List<BaseAdapterItem> = items

    /**
     * 항목 제거
     */
    fun removeItem(index: Int) {
        items.removeAt(index)
    }

    /**
     * 항목들을 지정한다
     * [diffCallback]은 사용하지 않는다
     */
    fun setItems(items: List<Any>, notify: Boolean = true) {
        this.items.clear()
        this.items.addAll(items.map(::BaseAdapterItem))
        if (notify) notifyDataSetChanged()
    }

    fun <T:Any> setItemsUsingDiffUtil(items: List<Any>, diffCallback: ValueDiffCallback<T>? = null) {
        val newItems = items.map(::BaseAdapterItem)
        // The callback reads this.items as the old list, so the diff must finish before the clear
        // below; moves are not detected.
        val result = DiffUtil.calculateDiff(ItemDiffCallback(this.items, newItems, diffCallback), false)
        this.items.clear()
        this.items.addAll(newItems)
        result.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        holder.onBindBaseItem(items[position])
    }

    override fun onViewAttachedToWindow(holder: BaseViewHolder<*>) {
        super.onViewAttachedToWindow(holder)
        holder.onViewAttached()
    }

    override fun onViewDetachedFromWindow(holder: BaseViewHolder<*>) {
        // The detach hook runs before super, while the attach hook runs after it.
        holder.onViewDetached()
        super.onViewDetachedFromWindow(holder)
    }
}
