/*
 * A reorderable trip list that is its own drag listener, driven by DragCallback. `onStart`
 * notifies the delegate and hides distances on item rows. `onDrag` moves the item in the backing
 * list as it is dragged, and `onDrop` records where it lands. `onFinish` reports the whole move to
 * the delegate once, or shows distances again when nothing moved. The two position fields carry
 * state through one drag and are cleared at finish.
 */
package trip.drag.ui

import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.BaseAdapter
import app.common.ui.BaseViewHolder
import app.common.ui.SwipeDragCallback
import app.route.trip.TripItemViewHolder
import app.route4.RouteResultTripItem
import trip.listener.TripEventListener

class DraggableTripAdapter(
    val getViewHolders: () -> List<RecyclerView.ViewHolder>,
    val tripDelegate: TripEventListener
): BaseAdapter(), SwipeDragCallback.DragListener {

    /**
     * The callback calls back into this adapter, and `touchHelper` is handed to every holder
     * created below.
     */
    private val dragCallback: DragCallback = DragCallback(this)
    // Drag & Drop
    val touchHelper: ItemTouchHelper = ItemTouchHelper(dragCallback)

    // drag & drop
    private var dragFromPosition: Int? = null
    private var dropToPosition: Int? = null

    /**
     * The cast throws if the wrapper at that position holds another type.
     */
    private fun getTripItemAt(position: Int): RouteResultTripItem {
        return itemWrappers[position].value as RouteResultTripItem
    }

    override fun onDrag(pre_position: Int, cur_position: Int) {
        // Only the first swap sets the origin. For example, swaps 1→2 then 2→3 leave the origin at
        // 1.
        if (dragFromPosition == null) {
            dragFromPosition = pre_position
        }

        val item = getItem(pre_position)
        // A target past the end is ignored. For example, with A,B,C, `onDrag(0,1)` removes A and
        // inserts it silently at 1, giving B,A,C, and then signals a single move.
        if (itemCount > cur_position) {
            removeItem(pre_position)
            addItemNotNotify(cur_position, item)
            notifyItemMoved(pre_position, cur_position)
        }
    }

    override fun onDrop(position: Int) {
        dropToPosition = position
    }

    override fun onFinish() {
        // No delegate call is made if there was no drop or the item returned to its start.
        // Distances are shown again only in that branch.
        if (dragFromPosition != null && dropToPosition != null && dragFromPosition != dropToPosition) {
            val fromPosition = dragFromPosition!!
            val toPosition = dropToPosition!!

            tripDelegate.onDropTrip(fromPosition, toPosition)
        } else {
            getViewHolders.invoke().forEach { viewHolder ->
                if (viewHolder is TripItemViewHolder) {
                    viewHolder.showDistance()
                }
            }
        }
        // Cleared so the next drag records a fresh origin.
        dragFromPosition = null
        dropToPosition = null
    }

    override fun onStart() {
        tripDelegate.onDragStart()

        getViewHolders.invoke().forEach { viewHolder ->
            if (viewHolder is TripItemViewHolder) {
                viewHolder.hideDistance()
            }
        }
    }

    // 기타
    override fun onBindViewHolder(holder: BaseViewHolder<*>, position: Int) {
        (holder as TripItemViewHolder).onBind(getTripItemAt(position), position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<*> {
        // Every view type gets a TripItemViewHolder.
        return TripItemViewHolder.newInstance(parent, touchHelper, tripDelegate)
    }
}
