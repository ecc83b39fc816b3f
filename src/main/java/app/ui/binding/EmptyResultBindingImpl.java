/*
 * Concrete data binding for the empty-result layout that shows one String variable, msg, in a
 * TextView. Setting msg records a dirty bit and requests a rebind. executeBindings then takes and
 * clears the bits under the instance lock and writes the text only when msg changed or a full
 * rebind is pending. The image view is reached by id but no value is written to it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import app.resources6.DataBindingIds;
import app.resources6.ViewIds;
import androidx.databinding.adapters.TextViewBindingAdapter;

public class EmptyResultBindingImpl extends EmptyResultBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The image view sits at slot 2 of the array built by mapBindings, and the container and
        // tvMsg fill slots 0 and 1.
        sViewsWithIds.put(ViewIds.iv_result_empty, 2);
    }

    // Dirty flags: 0x1 msg, 0x2 full rebind.
    private long mDirtyFlags = -1L;
    public EmptyResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects the inflated views into a three-slot array, and the private
        // constructor casts each slot to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private EmptyResultBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.container.setTag(null);
        this.tvMsg.setTag(null);
        setRootTag(root);
        // A full rebind is left pending, so the first pass writes msg even if it was never set,
        // passing null to the TextView.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until the first executeBindings, and again after each setMsg.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Any id other than msg returns false, so the caller learns this layout has no such
        // variable.
        if (DataBindingIds.msg == variableId) {
            setMsg((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setMsg(String Msg) {
        this.msg = Msg;
        synchronized(this) {
            // The bit is ORed in under the lock, so a change made while executeBindings runs is
            // kept for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(DataBindingIds.msg);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The snapshot and the clear happen in one locked step, so no bit set by a setter is
            // lost between them.
            mDirtyFlags = 0;
        }
        java.lang.String msg = this.msg;

        if ((dirtyFlags & 0x3L) != 0) {

            // Example: setMsg("No results") sets bit 0x1, and 0x1 & 0x3 is non-zero, so the text
            // is written; with no bits set, the view is left alone.
            TextViewBindingAdapter.setText(this.tvMsg, msg);
        }
    }
}
