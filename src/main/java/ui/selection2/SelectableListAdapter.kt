/*
 * Keeps the list of SelectableItem, flips their selected flags on tap and picks a radio or
 * checkbox holder by isUnique. Both holder types call back into itemClickListener. That listener
 * changes the items and refreshes the views, and getSelectedItemsPosition reads the result.
 */
package ui.selection2

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class SelectableListAdapter : RecyclerView.Adapter<BaseViewHolder<*>>() {

    private val items = mutableListOf<SelectableItem>()

    /**
     * Toggles the tapped item. When it becomes selected, a unique item clears every other item,
     * and a checkbox item clears every unique item. Example: with [A unique, B, C] and B and C on,
     * tapping A leaves only A on; tapping B next leaves only B on. Deselecting an item clears
     * nothing else.
     */
    private val itemClickListener: (position: Int) -> Unit = { position ->
        if (position != RecyclerView.NO_POSITION) {

            items[position].selected = !items[position].selected
            if (items[position].selected) {
                if (items[position].isUnique) setUnselectOtherItems(position)
                else setUnselectAllUniqueItems()
            }

            notifyItemChanged(position)
        }
    }

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int = if (items[position].isUnique) RADIO_TYPE else CHECK_TYPE

    /**
     * 선택된 아이템의 위치 목록을 얻어옴.
     */
    fun getSelectedItemsPosition(): List<Int> {
        // Returns indices in list order, or an empty list when nothing is selected.
        return items.indices.filter { i ->
            items[i].selected
        }
    }

    fun setData(newData: List<SelectableItem>) {
        items.clear()
        // The item objects are shared, not copied, so toggles also change the entries in the
        // caller's list.
        items.addAll(newData)
        notifyDataSetChanged()
    }

    /**
     * 모든 유일 값 아이템 체크해제
     */
    fun setUnselectAllUniqueItems() {
        items.filter { it.isUnique }.forEach { it.selected = false }
        notifyDataSetChanged()
    }

    /**
     * 선택한 아이템 외 모든 아이템 체크해제
     */
    fun setUnselectOtherItems(position: Int) {
        items.forEachIndexed { i, item ->
            if (i != position)
                item.selected = false
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        holder.bind(items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return if (viewType == RADIO_TYPE) {
            RadioViewHolder.from(parent, itemClickListener)
        } else {
            CheckboxViewHolder.from(parent, itemClickListener)
        }
    }

    class SelectableItem(
        val name: String,       // 아이템 이름
        var selected: Boolean,  // 아이템 선택 여부
        val isUnique: Boolean,    // 아이템 고유 선택 여부(Radio or Checkbox)
        val isNeedDimmed: Boolean,// 아이템 흐리게 표시가 필요한 여부
        val isNeedBottomLine: Boolean   // 구분선 추가 여부
    )

    /**
     *  RecyclerView.ViewHolder 생성시 View 구분하기 위한 ViewType
     */
    companion object {
        private const val RADIO_TYPE = 10001
        private const val CHECK_TYPE = 10002
    }

}
