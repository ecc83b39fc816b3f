/*
 * Binds the route result screen, which has no variables and no observed data. Three views found by
 * id fill slots 1–3, and the touch-intercepting root fills slot 0. The constructor hands these to
 * the parent's fields in the parent's argument order. A binding pass only clears the dirty flag
 * that the constructor's invalidateAll set, and setVariable accepts any id without storing
 * anything.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources4.ViewIds2;

import com.brisavik.navi.home.ui.route.fragment.InterceptTouchEventConstraintLayout;
import com.brisavik.navi.home.ui.route.view.TripView;

public class RouteResultBinding extends RouteResultFragmentBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 1 is read back as a ComposeView and slot 3 as a TripView, so each id here must name
        // a view of that type or the constructor's casts fail.
        sViewsWithIds.put(ViewIds2.route_result_screen, 1);
        sViewsWithIds.put(ViewIds2.route_result_board_dimmed, 2);
        sViewsWithIds.put(ViewIds2.route_result_trip, 3);
    }

    public RouteResultBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private RouteResultBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The dimmed board at slot 2 is passed before the screen at slot 1 because the parent's
        // parameters come in that order.
        super(bindingComponent, root,
                0, (InterceptTouchEventConstraintLayout) bindings[0],
                (View) bindings[2], (ComposeView) bindings[1],
                (TripView) bindings[3]);
        this.rootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting any non-zero value is what makes hasPendingBindings true until the next
            // executeBindings.
            mDirtyFlags = 1;
        }
        // rebind
        requestRebind();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
