/*
 * Concrete ToolTipBookmarkBinding for a tooltip layout whose root ConstraintLayout holds a card, a
 * balloon text and an up arrow. The layout has no variables or observed fields, so a single dirty
 * bit is set by invalidateAll and cleared by executeBindings without touching any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources6.ViewIds;

import com.google.android.material.card.MaterialCardView;

public class LayoutToolTipBookmarkBinding extends ToolTipBookmarkBinding {
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  private static final SparseIntArray sparseViewIds = new SparseIntArray();
  static {
    // Slots 1 to 3 hold card, balloon text and arrow in this order; slot 0 is the root.
    sparseViewIds.put(ViewIds.cv_tool_tip, 1);
    sparseViewIds.put(ViewIds.tv_balloon, 2);
    sparseViewIds.put(ViewIds.tool_tip_arrow_up, 3);
  }

  private long dirtyFlags = -1L;

  public LayoutToolTipBookmarkBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includedLayouts, sparseViewIds));
  }

  private LayoutToolTipBookmarkBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The root at slot 0 is passed up as containerToolTip. The arrow (slot 3) is passed before the
    // text (slot 2) because that is the parent constructor's parameter order.
    super(bindingComponent, root, 0
        , (ConstraintLayout) bindings[0]
        , (MaterialCardView) bindings[1]
        , (ImageView) bindings[3]
        , (TextView) bindings[2]
        );
    // The root is held only through the inherited containerToolTip field, so its tag is cleared
    // there before setRootTag marks it.
    this.containerToolTip.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      return dirtyFlags != 0;
    }
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Accepts any id and ignores the value, as the layout has no variables.
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
