/*
 * Concrete binding for the divider item. It maps the root ConstraintLayout and the divider view,
 * and has no expressions, variables or observed fields, so executeBindings only clears its dirty
 * flag. The flag still lets hasPendingBindings report true between invalidateAll and the next
 * pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources4.ViewIds2;

public class SearchSuggestionDivideItemBindingImpl extends SearchSuggestionDivideItemBinding {

    // Layouts Include
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags = -1L;
    @NonNull
    private final ConstraintLayout rootLayout;
    // Views Init
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The divider goes in slot 1; slot 0 is the root.
        sViewsWithIds.put(ViewIds2.v_last_divide, 1);
    }

    // Constructor
    public SearchSuggestionDivideItemBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: [0] root and [1] divider.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields (local field count 0), so no change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag; it marks a full invalidation.
            this.mDirtyFlags = 1L;
        }

        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return true;
    }

    // Private Constructor
    private SearchSuggestionDivideItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 local fields are observed; the divider comes from slot 1.
        super(bindingComponent, root, 0, (View) bindings[1]);

        // Root Layout Init
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag used during mapping from the root view.
        rootLayout.setTag(null);

        setRootTag(root);
        // Leaves a pending pass right after construction, which only clears the flag.
        invalidateAll();
    }

}
