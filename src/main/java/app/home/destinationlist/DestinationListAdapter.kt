/*
 * Feeds a grid of destinations with a sort header at adapter position 0. Each view type is a
 * layout id, so onCreateViewHolder can inflate it directly and pick a holder for it: destinations
 * with an id get checkable cells, and all other rows get empty placeholders. In edit mode the
 * checked destination ids are kept in editItems. View holders reach that list only through
 * EditController. Every check, uncheck or mode change reports the new selection count to
 * itemClickListener.
 */
package app.home.destinationlist

import android.view.LayoutInflater
import android.view.ViewGroup
import app.common.ui.BaseAdapter
import app.common.ui.BaseViewHolder
import app.config.server.KatecPoint
import app.destination.Destination2
import app.place2.MyPlaceViewModel
import app.resources4.R

class DestinationListAdapter(
    private val itemClickListener: ItemClickListener,
    private val placeViewModel: MyPlaceViewModel,
    private val locationProvider: (cbLocation: (pos: KatecPoint) -> Unit) -> Unit
) : BaseAdapter() {
    private val controller = EditController()
    var isEditMode: Boolean = false
        set(value) {
            if (!value) {
                editItems.clear()
            }
            itemClickListener.onSelectItemChanged(editItems.size)
            notifyDataSetChanged()
            field = value
        }

    /**
     * Holds the destination ids of the checked cells. It is filled and emptied through
     * EditController and the isEditMode setter.
     */
    val editItems: MutableList<String> = mutableListOf<String>()
    fun clearEditItems() {
        editItems.clear()
    }
    override fun getItemViewType(position: Int): Int {
        // Position 0 is always the sort header, whatever item is stored there.
        return when (position) {
            0 -> R.layout.item_place_list_top_content
            else -> when (val item = getItem(position)) {
                is Destination2 -> when (item.destinationId) {
                    // A destination without an id is drawn as an empty slot, not as a checkable
                    // place.
                    null -> R.layout.item_destination_grid_placeholder
                    else -> R.layout.item_destination_grid_check
                }
                else -> R.layout.item_destination_grid_placeholder
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return when (viewType) {
            R.layout.item_destination_grid_check ->
                PlaceViewHolder(
                    view,
                    controller,
                    itemClickListener,
                    locationProvider = locationProvider
                )
            R.layout.item_place_list_top_content -> SortOrderViewHolder(
                view,
                placeViewModel,
            )
            else -> PlaceholderViewHolder(view, controller)
        }
    }

    /**
     * Gives view holders a view of the adapter's edit state. Its reads always reflect the current
     * adapter values and are never copies.
     */
    inner class EditController : AdapterController {
        override val isEditMode: Boolean
            get() = this@DestinationListAdapter.isEditMode
        /**
         * Counts the header row at position 0. Holders subtract it to get grid positions.
         */
        override val dummyItemSize: Int
            get() = 1
        /**
         * The number of grid cells, excluding the header. For example, 7 adapter rows give 6 cells
         * for background calculation.
         */
        override val itemSize: Int
            get() = itemCount - dummyItemSize

        override fun isCheckedItem(id: String) = editItems.contains(id)

        override fun checkItem(id: String) {
            editItems.add(id)
            itemClickListener.onSelectItemChanged(editItems.size)
        }

        override fun unCheckItem(id: String) {
            editItems.remove(id)
            itemClickListener.onSelectItemChanged(editItems.size)
        }

    }

    interface ItemClickListener {
        fun onItemClick(index: Int)
        fun onItemDoubleClick(index: Int)
        fun onItemLongClick(index: Int)
        fun onSelectItemChanged(selectSize: Int)
    }

    interface AdapterController {
        val isEditMode: Boolean
        val dummyItemSize: Int
        val itemSize: Int
        fun isCheckedItem(id: String): Boolean
        fun checkItem(id: String)
        fun unCheckItem(id: String)
    }
}
