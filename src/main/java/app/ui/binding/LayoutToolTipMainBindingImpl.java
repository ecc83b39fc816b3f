/*
 * Concrete binding for the tool-tip layout: the root container takes slot 0 and is passed as
 * containerToolTip, while the card, text and arrow take slots 1 to 3. There are no variables or
 * observable fields, so after lookup its only work is the dirty-flag cycle. The flag is set to 0x1
 * with a rebind requested on construction, then cleared in executeBindings.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources6.ViewIds;

public class LayoutToolTipMainBindingImpl extends LayoutToolTipMainBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    SparseIntArray viewIntArray = new SparseIntArray();
    sViewsWithIds = viewIntArray;
    viewIntArray.put(ViewIds.cv_tool_tip, 1);
    sViewsWithIds.put(ViewIds.tv_balloon, 2);
    sViewsWithIds.put(ViewIds.tool_tip_arrow_up, 3);
  }

  private long mDirtyFlags = -1L;

  public LayoutToolTipMainBindingImpl(DataBindingComponent bindingComponent, @NonNull View root) {
    // Four slots: 0 is the container, 1 the card, 2 the text and 3 the arrow.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private LayoutToolTipMainBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
        , (com.google.android.material.card.MaterialCardView) bindings[1]
        , (android.widget.ImageView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    // The root container's tag is cleared directly through the field holding slot 0.
    this.containerToolTip.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
          // One bit marks the binding pending until the posted rebind clears it.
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
    // Any id is reported as set; nothing is stored.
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
