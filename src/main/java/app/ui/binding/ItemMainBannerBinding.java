/*
 * Binds the main banner item layout, whose only bound view is a ViewPager, with no variables or
 * observable sources. The constructor maps the views, and invalidateAll marks the binding dirty.
 * executeBindings then only clears the flag, since nothing depends on data.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import app.resources6.ViewIds;

public class ItemMainBannerBinding extends MainBannerItemBinding2 {
  private static final ViewDataBinding.IncludedLayouts includes;
  
  private static final SparseIntArray viewIds;
  
  /**
   * The initial -1 is replaced by 1 in the constructor and cleared on the first pass.
   */
  private long dirtyFlags = -1L;
  
  @NonNull
  private final ConstraintLayout rootLayout;
  
  static {
    includes = null;
    SparseIntArray sparseIntArray = new SparseIntArray();
    viewIds = sparseIntArray;
    sparseIntArray.put(ViewIds.vp_banners, 1);
  }
  
  public ItemMainBannerBinding(DataBindingComponent component, @NonNull View view) {
    // Two slots: slot 0 is the root ConstraintLayout and slot 1 is the pager.
    this(component, view, ViewDataBinding.mapBindings(component, view, 2, includes, viewIds));
  }
  
  private ItemMainBannerBinding(DataBindingComponent component, View view, Object[] bindings) {
    // Zero local fields, because nothing observable is bound.
    super(component, view, 0, (ViewPager)bindings[1]);
    this.rootLayout = (ConstraintLayout)bindings[0];
    // Clears the mapping tag left on the root before the binding itself is stored as the root's
    // tag.
    this.rootLayout.setTag(null);
    setRootTag(view);
    invalidateAll();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags == 0L)
        return false; 
      return true;
    } 
  }
  
  @Override
  protected void executeBindings() {
    // There are no view expressions, so a pass only marks the binding clean, and
    // hasPendingBindings then reports false.
    synchronized (this) {
      this.dirtyFlags = 0L;
      return;
    } 
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      this.dirtyFlags = 1L;
    } 
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // Reports true for any id, although no value is stored.
    return true;
  }
}
