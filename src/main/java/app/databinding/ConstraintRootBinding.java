/*
 * Binds a layout whose only mapped view is a ConstraintLayout root and which has no variables or
 * observed fields. The constructor maps the root, clears its tag and calls invalidateAll, which
 * schedules executeBindings. That pass only resets the dirty flag that hasPendingBindings reports
 * on.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ConstraintRootBinding extends ViewMoreSpace12Binding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds = null;

  // views
  @NonNull
  private final ConstraintLayout root;

  /**
   * Starts with every bit set, so hasPendingBindings is true before the first binding pass.
   * invalidateAll narrows it to 1 and executeBindings clears it to 0.
   */
  private long mDirtyFlags = -1L;
  public ConstraintRootBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    // Uses one binding slot, holding the root at index 0. Both lookup tables are null because
    // nothing is included or found by view id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }
  private ConstraintRootBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Passes zero local field count, so no observable fields are registered and onFieldChange
    // never has anything to react to.
    super(bindingComponent, root, 0);
    this.root = (ConstraintLayout) bindings[0];
    this.root.setTag(null);
    setRootTag(root);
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
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
}
