/*
 * Binds a layout with a root container, an image and a text view, and no variables or expressions.
 * The root in slot 0 is kept in a private field rather than passed to the parent. The binding
 * cycle only sets bit 0x1 in invalidateAll and clears it in executeBindings, and no change
 * notification ever marks it dirty.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import app.resources6.ViewIds;

public class ItemMainRecentSearchStationEmptyBinding extends MainRecentSearchStationEmptyBinding {

  private static final IncludedLayouts INCLUDES;

  /**
   * Maps the image id to slot 1 and the text id to slot 2. The root in slot 0 is found by its tag.
   */
  private static final SparseIntArray sViewsWithIds;

  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * All bits set until invalidateAll in the constructor replaces them with 0x1.
   */
  private long pendingFlags = -1L;

  public ItemMainRecentSearchStationEmptyBinding(DataBindingComponent bindingComponent,
      @NonNull View view) {
    // Three slots, indices 0 to 2, with no included layouts.
    this(bindingComponent, view, mapBindings(bindingComponent, view, 3, INCLUDES, sViewsWithIds));
  }

  private ItemMainRecentSearchStationEmptyBinding(DataBindingComponent bindingComponent, View view,
      Object[] bindings) {
    // Zero local fields. Only slots 1 and 2 go to the parent.
    super(bindingComponent, view, 0, (android.widget.ImageView) bindings[1], (android.widget.TextView) bindings[2]);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the tag used to locate the root during mapping.
    this.rootLayout.setTag(null);
    setRootTag(view);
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
    // Nothing is bound, so a rebind only clears the flag.
    synchronized(this) {
      pendingFlags = 0;
    }
  }

    static {
        INCLUDES = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(ViewIds.iv_bookmarks_empty_add, 1);
        sViewsWithIds.put(ViewIds.tv_recent_destination_empty, 2);
    }

}
