/*
 * Reports drag gestures on a RecyclerView to a DragListener and fades items while they are swiped.
 * getMovementFlags allows up/down dragging and swiping only while the draggable flag is set.
 * onSelectedChanged clears that flag when a drag begins and sets it again when the gesture goes
 * idle, calling onStart and onFinish around the drag. During the drag, onMove passes each from/to
 * adapter position pair to onDrag, and onMoved reports the dragged item's position to onDrop.
 * onSwiped does nothing.
 */
package app.common.ui;

import android.graphics.Canvas;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeDragCallback extends ItemTouchHelper.Callback {

    private boolean draggable = true;
    /**
     * The listener is called with no null check, so it must be non-null before the first gesture
     * reaches this callback.
     */
    private DragListener listener;

    public SwipeDragCallback(DragListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView,
        @NonNull RecyclerView.ViewHolder viewHolder,
        @NonNull RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper that the move happened, which leads it to call
        // onMoved next.
        listener.onDrag(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onMoved(@NonNull RecyclerView recyclerView,
        @NonNull RecyclerView.ViewHolder viewHolder,
        int fromPos,
        @NonNull RecyclerView.ViewHolder target,
        int toPos,
        int x,
        int y) {
        listener.onDrop(viewHolder.getAdapterPosition());
        super.onMoved(recyclerView, viewHolder, fromPos, target, toPos, x, y);
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int swipeDir) {

    }

    @Override
    public void onChildDraw(@NonNull Canvas c,
        @NonNull RecyclerView recyclerView,
        @NonNull
        RecyclerView.ViewHolder viewHolder,
        float dx,
        float dy,
        int actionState,
        boolean isActive) {
        // Fade the item out as it is swiped away
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            // Alpha falls linearly with horizontal offset. For example, a dx of 270 on a list 1080
            // pixels wide gives 1 - 0.25 = 0.75.
            float alpha = 1.0f - Math.abs(dx) / recyclerView.getWidth();
            viewHolder.itemView.setAlpha(alpha);
        }

        // The base implementation still applies the dx/dy translation, so the item moves as well
        // as fading.
        super.onChildDraw(c, recyclerView, viewHolder, dx, dy, actionState, isActive);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView,
        @NonNull RecyclerView.ViewHolder viewHolder) {
        // Drag and swipe use the same UP|DOWN mask. When draggable is false, makeMovementFlags(0,
        // 0) blocks every gesture on the item.
        int dragFls = draggable ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        int swipeFls = draggable ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : 0;
        return makeMovementFlags(dragFls, swipeFls);
    }

    @Override
    public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // Movement is disabled while an item is being dragged and re-enabled once idle
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            draggable = true;
            listener.onFinish();
        } else if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            draggable = false;
            listener.onStart();
        }
    }

    /**
     * A value set here is overwritten by onSelectedChanged at the next drag start or idle
     * transition.
     */
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    /**
     * onStart and onFinish bracket a drag, onDrag fires for each accepted move, and onDrop follows
     * each completed move.
     */
    public interface DragListener {
        void onStart();

        void onFinish();

        void onDrag(int fromPosition, int toPosition);

        void onDrop(int position);
    }
}
