/*
 * Lets DiffUtil compare old and new wrapped values, asking the optional ValueDiffCallback and
 * otherwise falling back to equals on the values.
 */
package app.common.ui

import androidx.recyclerview.widget.DiffUtil

@Suppress("UNCHECKED_CAST")
internal class ItemDiffCallback<T: Any>(
    private val oldItems: List<BaseAdapterItem>,
    private val newItems: List<BaseAdapterItem>,
    private val diffCallback: ValueDiffCallback<T>? = null,
) : DiffUtil.Callback() {

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // An out-of-range position gives null; without diffCallback, two nulls count as equal.
        val oldItem = oldItems.getOrNull(oldItemPosition)?.value as? T
        val newItem = newItems.getOrNull(newItemPosition)?.value as? T
        return diffCallback?.areContentsTheSame(oldItem, newItem) ?: (oldItem == newItem)
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val oldItem = oldItems.getOrNull(oldItemPosition)?.value as? T
        val newItem = newItems.getOrNull(newItemPosition)?.value as? T
        // Same fallback here, so without diffCallback the identity and content checks agree.
        return diffCallback?.areItemsTheSame(oldItem, newItem) ?: (oldItem == newItem)
    }

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size
}
