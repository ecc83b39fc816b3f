/*
 * Binds a trip distance item that has no variables or binding expressions; it only maps the root
 * and four child views into the fields of its parent class. Nothing is observed or computed, so
 * the binding pass just clears the dirty flag, and hasPendingBindings stays true only until that
 * first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brisavik.navi.base.view.NaviTextView;

import app.resources4.ViewIds2;

public class TripItemDistBindingImpl extends RouteResultTripItemDistBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each child view id to its index in the bindings array. Index 0 is left for the
        // root, giving five bindings in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds2.trip_item_dist_ic, 1);
        sViewsWithIds.put(ViewIds2.trip_item_dist_time, 2);
        sViewsWithIds.put(ViewIds2.trip_item_dist_bar, 3);
        sViewsWithIds.put(ViewIds2.trip_item_dist_distance, 4);
    }
    // views
    @NonNull
    private final ConstraintLayout the_stick;

    public TripItemDistBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private TripItemDistBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed, which is why onFieldChange always returns
        // false. The array indices follow the id table: 3 is the bar, 4 the distance, 1 the icon
        // and 2 the time.
        super(bindingComponent, root, 0
            , (View) bindings[3]
            , (NaviTextView) bindings[4]
            , (AppCompatImageView) bindings[1]
            , (NaviTextView) bindings[2]
            );
        // bindings
        this.the_stick = (ConstraintLayout) bindings[0];
        this.the_stick.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag used; any nonzero value counts as pending.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /**
     * Starts as all ones, but the constructor's invalidateAll sets it to 0x1 before any pass,
     * because field initializers run before the constructor body.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
