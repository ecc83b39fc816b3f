/*
 * Drives vertical drag reordering through ItemTouchHelper and reports each stage to a drag
 * listener. `onStart` fires when a drag begins and `onDrag` fires for each accepted swap. `onDrop`
 * gets the item's position after each move, and `onFinish` fires when the state returns to idle.
 * Swipes do nothing.
 */
package trip.drag.ui

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.common.ui.SwipeDragCallback
import app.route.trip.TripBottomViewHolder

internal class DragCallback(private val listener: SwipeDragCallback.DragListener) : ItemTouchHelper.Callback() {

    /**
     * Set to false while a drag is active and back to true at idle. `getMovementFlags` reads it.
     */
    private var dragEnabled: Boolean = true

    /**
     * Drag and swipe both get up and down, or 0 for both while `dragEnabled` is false.
     */
    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        return makeMovementFlags(
            if (dragEnabled) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0,
            if (dragEnabled) ItemTouchHelper.UP or ItemTouchHelper.DOWN else 0
        )
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {

    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // An item can never be moved onto a TripBottomViewHolder. Returning false here means
        // `onMoved` is not called for that target.
        return if (target is TripBottomViewHolder) {
            false
        } else {
            listener.onDrag(viewHolder.bindingAdapterPosition, target.bindingAdapterPosition)

            true
        }
    }

    override fun onMoved(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        fromPos: Int,
        target: RecyclerView.ViewHolder,
        toPos: Int,
        x: Int,
        y: Int
    ) {
        // Takes the holder's position after the adapter has already moved it in `onDrag`. Each
        // move overwrites the last, so the final move before idle is the drop position.
        listener.onDrop(viewHolder.bindingAdapterPosition)
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y)
    }

    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        super.onSelectedChanged(viewHolder, actionState)

        // Other states, such as swipe, are ignored.
        when (actionState) {
            ItemTouchHelper.ACTION_STATE_DRAG -> {
                dragEnabled = false
                listener.onStart()
            }
            ItemTouchHelper.ACTION_STATE_IDLE -> {
                dragEnabled = true
                listener.onFinish()
            }
        }
    }
}
