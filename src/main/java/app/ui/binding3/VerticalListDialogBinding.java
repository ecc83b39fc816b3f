/*
 * Concrete data binding for a list dialog layout that subclasses
 * VerticalBottomSheetListDialogBinding. Six slots are filled by mapBindings: 0 for the root and 1
 * to 5 for the two guidelines, icon, title and recycler view in viewsWithIds. It declares no
 * variables or expressions, so its dirty flag only tracks whether a rebind is pending.
 */
package app.ui.binding3;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.navigation2.VerticalCommonViewIds;

public class VerticalListDialogBinding extends VerticalBottomSheetListDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    static {
        // Each view's number here is the index the constructor reads it from, e.g. recycler_view
        // at 5 becomes bindings[5].
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(VerticalCommonViewIds.guide_start, 1);
        viewsWithIds.put(VerticalCommonViewIds.guide_end, 2);
        viewsWithIds.put(VerticalCommonViewIds.icon, 3);
        viewsWithIds.put(VerticalCommonViewIds.tv_title, 4);
        viewsWithIds.put(VerticalCommonViewIds.recycler_view, 5);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout root;

    public VerticalListDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Six is the root slot plus the five registered ids.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, includes, viewsWithIds));
    }
    private VerticalListDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passed in the parent constructor's order, so guide_end (slot 2) comes before guide_start
        // (slot 1), and the recycler view (5) comes before the title (4).
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.Guideline) bindings[2]
            , (androidx.constraintlayout.widget.Guideline) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[4]
            );
        this.root = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the root's layout tag, then setRootTag links the root view to this binding.
        this.root.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 and requests a rebind, so a rebind is pending until executeBindings
        // clears it.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound, so executing only resets the dirty flag.
            this.dirtyFlags = 0;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, java.lang.Object object, int localFieldId2) {
        // No observables are registered, so field changes never invalidate this binding.
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable java.lang.Object variable) {
        // Returns true for every variable id without storing anything.
        return true;
    }

    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
}
