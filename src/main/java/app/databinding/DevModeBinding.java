/*
 * Binds a developer-mode layout's ten views into the parent binding's fields, but it declares no
 * bound variables. The constructor fills an 11-entry slot array: slot 0 is the root
 * ConstraintLayout and slots 1 to 10 come from the id table. It then passes the slots to the
 * superclass in that constructor's parameter order. setVariable returns true for any id, and
 * executeBindings only clears the dirty mask, so no view is ever written by this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.resources4.ViewIds2;

public class DevModeBinding extends DevRemoteConfigBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps each view id to its slot in the bindings array. The root is implied at slot 0, which
     * gives 11 slots in all.
     */
    private static final SparseIntArray VIEW_ID_INDEX;
    static {
        VIEW_ID_INDEX = new SparseIntArray();
        VIEW_ID_INDEX.put(ViewIds2.tv_desc, 1);
        VIEW_ID_INDEX.put(ViewIds2.sw_devmode, 2);
        VIEW_ID_INDEX.put(ViewIds2.nsv_content, 3);
        VIEW_ID_INDEX.put(ViewIds2.dev_remote_config_rv, 4);
        VIEW_ID_INDEX.put(ViewIds2.et_key, 5);
        VIEW_ID_INDEX.put(ViewIds2.et_title, 6);
        VIEW_ID_INDEX.put(ViewIds2.et_msg, 7);
        VIEW_ID_INDEX.put(ViewIds2.et_enddate, 8);
        VIEW_ID_INDEX.put(ViewIds2.btn_msg_save, 9);
        VIEW_ID_INDEX.put(ViewIds2.v_dim, 10);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    // long field to indicate when bindings are dirty
    private long mDirtyFlags = -1L;

    public DevModeBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count 11 must be one more than the highest index in VIEW_ID_INDEX (10).
        // Otherwise mapBindings has no room for v_dim.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 11, INCLUDES, VIEW_ID_INDEX));
    }
    private DevModeBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means no observables are watched. The casts follow the
        // superclass parameter order, not slot order: the Button in slot 9 is passed first, and
        // the RecyclerView in slot 4 second.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[9]
            , (androidx.recyclerview.widget.RecyclerView) bindings[4]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[6]
            , (androidx.core.widget.NestedScrollView) bindings[3]
            , (androidx.appcompat.widget.SwitchCompat) bindings[2]
            , (com.brisavik.navi.base.view.NaviTextView) bindings[1]
            , (android.view.View) bindings[10]
            );
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The root's own tag is cleared first, and then setRootTag stores this binding on the root
        // view.
        setRootTag(root);
        // Sets the mask to 0x1 and schedules a rebind. That rebind has nothing to apply except
        // clearing the mask.
        invalidateAll();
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
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Reports success for every id, including unknown ones, and stores nothing. A caller
        // cannot detect a misspelled variable here.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the mask is the whole rebind, and hasPendingBindings then reports false.
            mDirtyFlags = 0;
        }
    }
}
