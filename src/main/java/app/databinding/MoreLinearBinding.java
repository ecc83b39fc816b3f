/*
 * Data binding for a layout whose only mapped view is its LinearLayout root. It holds no variables
 * and observes no fields, so executeBindings only clears the dirty flag. Construction maps one
 * view slot, clears the root's tag, tags the root with this binding and schedules a first rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class MoreLinearBinding extends MapTagViewBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  private static final SparseIntArray sViewsWithIds = null;
    @NonNull
  private final LinearLayout rootLayout;
    /**
     * Starts at -1 (all bits set), so hasPendingBindings returns true before the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

  
  public MoreLinearBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
    private MoreLinearBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

    @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x1 is used; any non-zero value counts as a pending rebind.
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

    @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0L) {
            return true;
        }
    }
    return false;
  }

    @Override
  public boolean setVariable(int variableId, Object variable)  {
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
}
