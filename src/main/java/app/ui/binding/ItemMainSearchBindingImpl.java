/*
 * Concrete binding for item_main_search. Unlike the other item bindings here, the root at slot 0
 * is the card itself, passed to the superclass as cvSearch, so no separate root field is kept; the
 * views with ids fill slots 1 to 3. There are no variables or expressions, so the only
 * per-instance state is the dirty flag, which executeBindings clears.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources6.ViewIds;

public class ItemMainSearchBindingImpl extends ItemMainSearchBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    SparseIntArray viewIntArray = new SparseIntArray();
    sViewsWithIds = viewIntArray;
    viewIntArray.put(ViewIds.container_search, 1);
    sViewsWithIds.put(ViewIds.tv_search, 2);
    sViewsWithIds.put(ViewIds.iv_search, 3);
  }

  private long mDirtyFlags = -1L;

  public ItemMainSearchBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: 0 is the root card, 1 the container, 2 the text and 3 the icon.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private ItemMainSearchBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
        , (com.google.android.material.card.MaterialCardView) bindings[0]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    // The root's tag is cleared through cvSearch, which holds slot 0.
    this.cvSearch.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
          // A single bit marks the binding pending until executeBindings resets it.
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
    boolean variableSet = true;
    // Accepts any id and stores nothing.
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0L;
    }
  }

}
