/*
 * Concrete binding for the empty-review layout, which has a root view and nothing else to bind.
 * Construction maps just the root into a one-slot array, clears the root's tag, records this
 * binding on the root and requests a first pass. With no variables or fields, each pass only
 * resets the dirty flag that hasPendingBindings reads.
 */
package app.binding.composite;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class ViewCompositeReviewEmptyBindingImpl extends ViewCompositeReviewEmptyBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;
  static {
    // Null because no child view carries an id this binding needs, so only the root is mapped.
    sViewsWithIds = null;
  }

  @NonNull
  private final View mboundView0;

  /**
   * Starts at -1 so the binding counts as pending until the first pass clears it to 0.
   */
  private long mDirtyFlags = -1L;

  public ViewCompositeReviewEmptyBindingImpl(DataBindingComponent bindingComponent,
      @NonNull View root) {
    // One slot, for the root alone.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
  }

  private ViewCompositeReviewEmptyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0);
    this.mboundView0 = (View) bindings[0];
    // Clears the root's tag once the array is filled; setRootTag then stores this binding on the
    // same view.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return mDirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {

    // Stores nothing and returns true for any variable id.
    return true;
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
