/*
 * Concrete data binding for a route trip item row that includes a nested distance layout. The
 * constructor maps six slots, with slot 1 holding the included binding, registers that binding as
 * contained, and invalidates both. Dirty state, pending checks, the lifecycle owner and binding
 * execution are all forwarded to the nested binding, so the row and its include refresh together.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;

import app.resources4.LayoutRes;
import app.resources4.ViewIds;
import app.resources4.ViewIds2;

import com.brisavik.navi.base.view.NaviTextView;

public class RouteTripItemBinding extends RouteResultTripItemBinding {
    /**
     * One include is registered at root slot 0: the distance layout, whose binding lands in slot 1
     * of the six-slot array.
     */
    private static final IncludedLayouts includes = new IncludedLayouts(6);
    private static final SparseIntArray viewsWithIds;
    /**
     * Bit values: invalidateAll sets 2, and a change reported by the nested binding sets 1. For
     * example, invalidateAll followed by such a change leaves 3, and executeBindings clears it to
     * 0.
     */
    private long dirtyFlags = -1;

    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        includes.setIncludes(0, new String[]{"route_result_trip_item_dist"}, new int[]{1}, new int[]{LayoutRes.route_result_trip_item_dist});
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(ViewIds2.trip_item_ic, 2);
        viewsWithIds.put(ViewIds2.trip_item_name, 3);
        viewsWithIds.put(ViewIds2.trip_item_handle, 4);
        viewsWithIds.put(ViewIds2.trip_item_action, 5);
    }

    public RouteTripItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }

    private RouteTripItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field 0 for the nested distance binding, which
        // onFieldChange relies on.
        super(bindingComponent, root, 1, (AppCompatImageView) bindings[5], (RouteResultTripItemDistBinding) bindings[1], (AppCompatImageView) bindings[4], (AppCompatImageView) bindings[2], (NaviTextView) bindings[3]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setContainedBinding(this.tripItemDist);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigned rather than OR-ed, so any earlier bit 1 is replaced by 2 before the nested
            // binding is also invalidated.
            this.dirtyFlags = 2;
        }
        this.tripItemDist.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding also counts, so the row reports pending even when its
        // own flags are 0.
        if (this.tripItemDist.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.tripItemDist.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeTripItemDist((RouteResultTripItemDistBinding) object, fieldId);
    }

    private boolean onChangeTripItemDist(RouteResultTripItemDistBinding realmSet2, int fieldId) {
        // Only a whole-object change of the nested binding sets bit 1; any other field id is
        // ignored and returns false.
        if (fieldId == ViewIds._all) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
        // Runs the nested binding's pending work after clearing this row's flags, since the row
        // has no bound expressions of its own.
        executeBindingsOn(this.tripItemDist);
    }
}
