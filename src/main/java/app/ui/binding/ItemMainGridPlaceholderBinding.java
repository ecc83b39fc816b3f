/*
 * Binds a placeholder grid item layout that has no variables and no observed fields, so its
 * binding cycle only sets and clears a single dirty bit. The constructor maps just the root.
 * invalidateAll sets bit 1 and requests a rebind, and executeBindings clears that bit without
 * touching any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ItemMainGridPlaceholderBinding extends ItemMainGridPlaceholderBinding2
{
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray sViewsWithIds = null;
    private long dirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;
    
    public ItemMainGridPlaceholderBinding(final DataBindingComponent dataBindingComponent, @NonNull final View view) {
        // One slot and null tables mean only the root is mapped.
        this(dataBindingComponent, view, mapBindings(dataBindingComponent, view, 1, ItemMainGridPlaceholderBinding.INCLUDES, ItemMainGridPlaceholderBinding.sViewsWithIds));
    }
    
    private ItemMainGridPlaceholderBinding(final DataBindingComponent dataBindingComponent, final View view, final Object[] bindings) {
        // Zero local fields, matching onFieldChange, which never reports a change.
        super(dataBindingComponent, view, 0);
        this.dirtyFlags = -1L;
        this.rootLayout = (ConstraintLayout)bindings[0];
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }
    
    @Override
    public boolean hasPendingBindings() {
        // True only between an invalidateAll and the next executeBindings.
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
            return false;
        }
    }
    
    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        this.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        return false;
    }
    
    /**
     * Returns true for every variableId and stores nothing.
     */
    @Override
    public boolean setVariable(final int variableId, final Object variable) {
        return true;
    }
}
