/*
 * Data binding for a list item whose icon, name, distance, description and divider views are
 * handed to the base class, with no variables bound. Rebinding only clears the dirty flag, and
 * every access to mDirtyFlags happens under this instance's lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources4.ViewIds2;

public class ListItemBinding extends ListItemBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the 7-entry array that mapBindings fills; slot 0 is the
        // root, so slots 1 to 6 match the casts in the private constructor, e.g. tv_desc at 5 is
        // cast to the description text view.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds2.iv_icon, 1);
        sViewsWithIds.put(ViewIds2.tv_name, 2);
        sViewsWithIds.put(ViewIds2.tv_dist, 3);
        sViewsWithIds.put(ViewIds2.v_desc_divide, 4);
        sViewsWithIds.put(ViewIds2.tv_desc, 5);
        sViewsWithIds.put(ViewIds2.v_last_divide, 6);
    }
    @NonNull
    private final ConstraintLayout rootView;

    public ListItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings has to run before the real constructor, so it is called in the this(...)
        // argument list and its array is passed on.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[4]
            , (android.view.View) bindings[6]
            );
        this.rootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's tag from the layout, then setRootTag records this binding on the root.
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit is enough to mark the binding dirty because there are no variables to
                // track.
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
    public boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id without storing the value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // nothing is bound here, so only the dirty flags are cleared
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
