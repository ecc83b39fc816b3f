/*
 * Shows destinations as a checkable list and keeps the checked destination ids in selectItems.
 * Every TagViewHolder reads and changes that list through selectionListener, and each change sends
 * the new count to the view model. updateSelectItems merges outside selections into the list and
 * then redraws all rows so they pick up the new check state.
 */
package place.tag.list

import android.view.LayoutInflater
import android.view.ViewGroup
import app.common.ui.BaseAdapter
import app.common.ui.BaseViewHolder
import app.destination.Destination2
import app.resources4.LayoutRes
import com.brisavik.navi.home.ui.place.tag.add.TagAddViewModel

class TagListAdapter(private val addViewModel: TagAddViewModel) : BaseAdapter() {

    interface SelectionListener {
        fun checkItem(item: Destination2)

        fun unCheckItem(item: Destination2)

        fun isCheckedItem(item: Destination2): Boolean
    }

    /**
     * Holds destination ids, not Destination2 objects, so checks are matched by id alone.
     */
    val selectItems: MutableList<String> = mutableListOf()

    fun updateSelectItems(items: List<Destination2>) {
        // For example, if selectItems is ["a"] and the items have ids a, b and b, only "b" is
        // added and the size becomes 2.
        selectItems.addAll(items.map { it.destinationId }.distinct().filterNot { it in selectItems })
        addViewModel.updateSelectItemSize(selectItems.size)
        // Rows already on screen must be rebound so their icons show the merged selection.
        notifyDataSetChanged()
    }

    private val selectionListener = object : SelectionListener {
        override fun checkItem(item: Destination2) {
            selectItems.add(item.destinationId)
            addViewModel.updateSelectItemSize(selectItems.size)
        }

        override fun unCheckItem(item: Destination2) {
            // Removes only the first matching id.
            selectItems.remove(item.destinationId)
            addViewModel.updateSelectItemSize(selectItems.size)
        }

        override fun isCheckedItem(item: Destination2): Boolean {
            return selectItems.firstOrNull { it == item.destinationId } != null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        return TagViewHolder(
            LayoutInflater.from(parent.context).inflate(LayoutRes.item_tag_list, parent, false),
            selectionListener
        )
    }
}
