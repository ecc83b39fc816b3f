/*
 * Supplies the concrete rebind logic for FrontPopupItemBinding. The constructor maps the inflated
 * tree into an eight-slot array, using slot 0 for the root container and slots 1 to 7 for the ids
 * in sViewsWithIds. It passes those slots to the superclass in its field order. dirtyFlags starts
 * with every bit set; invalidateAll resets it to 1 and requests a rebind, and executeBindings only
 * clears it.
 */
package app.ui.binding5;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.design.Id2;

public class FrontPopupItemBindingImpl extends FrontPopupItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  private static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    // Keys are view ids and values are array slots used by mapBindings. Slot 0 is left for the
    // root, which is read back below as container.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(Id2.card, 1);
    sViewsWithIds.put(Id2.image, 2);
    sViewsWithIds.put(Id2.tv_index, 3);
    sViewsWithIds.put(Id2.btn_layout, 4);
    sViewsWithIds.put(Id2.btn_first, 5);
    sViewsWithIds.put(Id2.divider, 6);
    sViewsWithIds.put(Id2.btn_second, 7);
  }

  private long dirtyFlags = -1L;

  public FrontPopupItemBindingImpl(DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private FrontPopupItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0, (TextView)bindings[5], (ConstraintLayout)bindings[4], (TextView)bindings[7], (CardView)bindings[1], (ConstraintLayout)bindings[0], (View)bindings[6], (ImageView)bindings[2], (TextView)bindings[3]);
    // Clears the tag left on the root once it has been mapped. setRootTag then records this
    // binding on the root view.
    this.container.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      dirtyFlags = 1;
    }
    requestRebind();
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
  public boolean setVariable(int variableId, Object variable) {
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
      this.dirtyFlags = 0;
    }
  }
}
