/*
 * Binds one destination row to a WidgetAddDestinationItem: the item's name, address and distance
 * text go into three text views, and its selected flag goes to the left icon. Setting the item or
 * invalidating sets a dirty bit under the object lock and requests a rebind. executeBindings later
 * takes and clears those bits, reads the item once and pushes its values to the views.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.resources4.ViewIds2;
import app.resources4.ViewIds;
import app.viewmodel.route.WidgetAddDestinationItem;

import com.brisavik.navi.base.view.NaviTextView;
import com.brisavik.navi.home.util.ViewExtensionsKt;

public class DestinationItemBinding extends AddDestinationItemBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the bottom_line id to slot 5 of the bindings array so mapBindings can find that view by
   * id. The constructor hands bindings[5] to the base class, and no binding expression touches it.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(ViewIds2.bottom_line, 5);
  }
  // views
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Dirty bits: 0x1 means the item changed and 0x2 means a full rebind was requested. Starting at
   * -1 leaves every bit set until the constructor's invalidateAll replaces the value with 0x2.
   */
  private long mDirtyFlags = -1L;

  public DestinationItemBinding(DataBindingComponent bindingComponent, @NonNull View root) {
    // 6 is the number of view slots, indices 0 to 5, and slot 0 is the root layout.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private DestinationItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (View) bindings[5]
        , (NaviTextView) bindings[3]
        , (NaviTextView) bindings[4]
        , (View) bindings[1]
        , (NaviTextView) bindings[2]
        );
    // Each bound view's tag is cleared once mapBindings has located it.
    this.descTextview.setTag(null);
    this.distTextview.setTag(null);
    this.leftIc.setTag(null);
    this.rootLayout = (ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.titleTextview.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // This assigns rather than ORs. Because executeBindings tests the mask 0x3, this bit alone
      // makes every view refresh.
      mDirtyFlags = 0x2L;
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
    // Only the item id is accepted. Any other id returns false and leaves the binding untouched.
    if (ViewIds.item == variableId) {
      setItem((WidgetAddDestinationItem) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable WidgetAddDestinationItem Item) {
    this.item = Item;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(ViewIds.item);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      // Reading and clearing in one locked step means a setter that runs during binding sets a
      // fresh bit and schedules another pass instead of being lost.
      mDirtyFlags = 0;
    }
    final WidgetAddDestinationItem item = this.item;
    boolean selectBoolean = false;
    String itemDestinationAddress = null;
    String itemDestinationDistanceText = null;
    String itemDestinationName = null;

    // 0x3 covers both the item bit and the full-rebind bit. For example, after setItem the flags
    // are 0x1, 0x1 & 0x3 is nonzero, so the values are read.
    if ((dirtyFlags & 0x3L) != 0) {


        // With a null item the three texts stay null and the selection stays false, so the views
        // are cleared rather than left showing an earlier destination.
        if (item != null) {
            // read item.selected
            selectBoolean = item.isSelected();
            // read item.destinationAddress
            itemDestinationAddress = item.getDestinationAddress();
            // read item.destinationDistanceText
            itemDestinationDistanceText = item.getDestinationDistanceText();
            // read item.destinationName
            itemDestinationName = item.getDestinationName();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        TextViewBindingAdapter.setText(this.descTextview, itemDestinationAddress);
        TextViewBindingAdapter.setText(this.distTextview, itemDestinationDistanceText);
        ViewExtensionsKt.selectCheckbox(this.leftIc, selectBoolean);
        TextViewBindingAdapter.setText(this.titleTextview, itemDestinationName);
    }
  }

}
