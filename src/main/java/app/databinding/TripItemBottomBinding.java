/*
 * Binding for a row layout with a ConstraintLayout root and three id-mapped views, two
 * AppCompatImageViews and one NaviTextView, which are handed to the superclass. It has no
 * variables or observed fields. After construction its only state is the dirty flag, which
 * invalidateAll sets and executeBindings clears without touching any view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources4.ViewIds2;

public class TripItemBottomBinding extends RouteResultTripItemBottomBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  /**
   * Ids map to slots 1 to 3 of a four-slot bindings array; slot 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(ViewIds2.trip_item_bottom_ic, 1);
    sViewsWithIds.put(ViewIds2.trip_item_bottom_name, 2);
    sViewsWithIds.put(ViewIds2.trip_item_bottom_action, 3);
  }
    @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    /**
     * -1 keeps hasPendingBindings true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;
    public TripItemBottomBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
    private TripItemBottomBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0 means nothing is observed. Slots are passed out of id order: slot 3
    // (trip_item_bottom_action) first, then slot 1 (trip_item_bottom_ic) and slot 2
    // (trip_item_bottom_name).
    super(bindingComponent, root, 0
        , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
        , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
        , (com.brisavik.navi.base.view.NaviTextView) bindings[2]
        );
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);

    setRootTag(root);
    invalidateAll();
  }

    @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x1 is used, and executeBindings resets it to 0 without binding any view.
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
