/*
 * Concrete binding for the empty-bookmark item: mapBindings puts the root in slot 0 and the two
 * views with ids in slots 1 and 2. The constructor passes these views to the superclass in its
 * parameter order. With no variables or expressions, the dirty flag goes from -1 to 0x1 on
 * construction and to 0 once executeBindings runs.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources6.ViewIds;

public class ItemMainBookmarkEmptyBindingImpl extends ItemMainBookmarkEmptyBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    SparseIntArray viewIntArray = new SparseIntArray();
    sViewsWithIds = viewIntArray;
    // Slot table: the image is slot 1 and the text slot 2, matching the superclass argument order
    // below.
    viewIntArray.put(ViewIds.iv_bookmarks_empty, 1);
    sViewsWithIds.put(ViewIds.tv_recent_destination_empty_content, 2);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public ItemMainBookmarkEmptyBindingImpl(DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three slots: the root plus the two mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ItemMainBookmarkEmptyBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's mapping tag before setRootTag stores this binding on it.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
          // Overwrites the flag with its single bit, then requests a rebind whose only effect is
          // clearing it.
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
    // Nothing is stored; the method returns true for any id and value.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The local field count is 0, so there is never an observed field to react to.
    return false;
  }
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
  }

}
