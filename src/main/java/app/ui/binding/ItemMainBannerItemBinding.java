/*
 * Binds a card layout with no variables or expressions. The constructor maps five views: the card
 * root at slot 0, then a container, an image and two text views. The binding cycle only sets and
 * clears one dirty bit. invalidateAll sets 0x1 and requests a rebind, and executeBindings clears
 * it without touching any view.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.resources6.ViewIds;

public class ItemMainBannerItemBinding extends MainBannerItemBinding {

  private static final IncludedLayouts INCLUDES;

  /**
   * Maps view ids to slots 1 to 4. The root card in slot 0 is found by its tag instead.
   */
  private static final SparseIntArray sViewsWithIds;

  private long pendingFlags = -1L;

  public ItemMainBannerItemBinding(DataBindingComponent bindingComponent,
      @NonNull View view) {
    // Five slots, indices 0 to 4. INCLUDES is null because the layout includes nothing.
    this(bindingComponent, view, mapBindings(bindingComponent, view, 5, INCLUDES, sViewsWithIds));
  }

  private ItemMainBannerItemBinding(DataBindingComponent bindingComponent, View view,
      Object[] bindings) {
    // Zero local fields, because nothing is observed. bindings[4] is passed before bindings[3], so
    // the arguments follow the parent constructor's parameter order, not slot order.
    super(bindingComponent, view, 0, (com.google.android.material.card.MaterialCardView) bindings[0], (androidx.constraintlayout.widget.ConstraintLayout) bindings[1], (android.widget.ImageView) bindings[2], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[3]);
    this.bannerCardView.setTag(null);
    setRootTag(view);
    // The bit set here is cleared by the first executeBindings, after which hasPendingBindings
    // returns false.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      pendingFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if(pendingFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // There are no observed fields, so no change ever requests a rebind.
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    // Reports every variable id as accepted without storing the value.
    boolean variableSet = true;
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // No views are written, so clearing the flag is the whole effect of a rebind.
      pendingFlags = 0;
    }
  }

    static {
        INCLUDES = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.banner_container, 1);
        sViewsWithIds.put(ViewIds.iv_banner, 2);
        sViewsWithIds.put(ViewIds.tv_banner_title, 3);
        sViewsWithIds.put(ViewIds.tv_banner_sub_title, 4);
    }

}
