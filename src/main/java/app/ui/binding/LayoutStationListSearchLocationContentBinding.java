/*
 * Shows a SearchLocation's name in textName. setSearchLocation stores the value, sets bit 0x1,
 * notifies the searchLocation property and requests a rebind, and invalidateAll sets bit 0x2.
 * executeBindings tests the mask 0x3, so either bit writes the name. The name is read only from a
 * non-null location; otherwise null is written. For example, setSearchLocation(null) leaves dirty
 * flags of 0x1, and 0x1 & 0x3 is nonzero, so textName receives null.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import app.resources6.DataBindingIds;
import app.resources6.ViewIds;
import app.search.SearchLocation;

public class LayoutStationListSearchLocationContentBinding extends ItemFocusableBinding {

  private static final IncludedLayouts INCLUDES;

  /**
   * Lists only the views bound by id, slots 2 to 5. The row container (slot 0) and textName (slot
   * 1) are found by their tags.
   */
  private static final SparseIntArray VIEW_ID_MAP;

  private long pendingFlags = -1L;

  public LayoutStationListSearchLocationContentBinding(
      DataBindingComponent bindingComponent, @NonNull View view) {
    // Six slots, indices 0 to 5, with no included layouts.
    this(bindingComponent, view, mapBindings(bindingComponent, view, 6, INCLUDES, VIEW_ID_MAP));
  }

  private LayoutStationListSearchLocationContentBinding(
      DataBindingComponent bindingComponent, View view, Object[] bindings) {
    super(bindingComponent, view, 0, (android.widget.ImageView) bindings[3], (androidx.constraintlayout.widget.ConstraintLayout) bindings[0], (android.view.View) bindings[5], (android.widget.TextView) bindings[4], (android.widget.TextView) bindings[2], (android.widget.TextView) bindings[1]);
    this.layoutWhole.setTag(null);
    // Clears the tags of the two tagged views after mapping.
    this.textName.setTag(null);
    setRootTag(view);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Sets only the full-rebind bit, which still falls inside the 0x3 mask tested by
      // executeBindings.
      pendingFlags = 0x2L;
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
    return false;
  }

  @Override
  public void setSearchLocation(@Nullable SearchLocation searchLocation) {
    this.searchLocation = searchLocation;
    synchronized(this) {
      // Marks the location dirty under the same lock that executeBindings uses to read the flags.
      pendingFlags |= 0x1L;
    }
    // Tells any property observers that searchLocation changed, then schedules executeBindings.
    notifyPropertyChanged(DataBindingIds.searchLocation);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object value) {
    boolean variableSet = true;
    if (DataBindingIds.searchLocation == variableId) {
      // Any id other than searchLocation returns false and stores nothing.
      setSearchLocation((SearchLocation) value);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    java.lang.String searchLocationName = null;
    // Reads the field before taking the flags, so this pass binds the location that was current at
    // that moment.
    app.search.SearchLocation searchLocation = this.searchLocation;
    synchronized(this) {
      // Taking and clearing the flags under one lock means that later setSearchLocation calls set
      // a new bit for the next pass.
      dirtyFlags = pendingFlags;
      pendingFlags = 0;
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // read searchLocation != null
        boolean searchLocationJavaLangObjectNull = false;
        // read searchLocation
        searchLocationJavaLangObjectNull = (searchLocation) != (null);
        if (searchLocationJavaLangObjectNull) {


            // read searchLocation.getName()
            searchLocationName = searchLocation.getName();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {

      // Runs whenever bit 0x1 or 0x2 was set, including when the location is null, so stale names
      // are cleared.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textName, searchLocationName);
    }
  }

    static {
        INCLUDES = null;
        VIEW_ID_MAP = new SparseIntArray();
        // Slots 2 to 5 here must match the indices cast in the private constructor.
        VIEW_ID_MAP.put(ViewIds.text_banner, 2);
        VIEW_ID_MAP.put(ViewIds.img_pin, 3);
        VIEW_ID_MAP.put(ViewIds.text_address, 4);
        VIEW_ID_MAP.put(ViewIds.line_bottom, 5);
    }

}
