/*
 * Concrete binding for the recent-search edit layout: mapBindings fills four slots, the root at 0
 * and the views with ids at 1 to 3. The constructor hands those views to the superclass. It tracks
 * nothing observable and has no variables, so a rebind only resets the dirty flag to 0.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources6.ViewIds;

public class LayoutElectroSearchRecentEditBindingImpl extends LayoutElectroSearchRecentEditBinding {
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  private static final SparseIntArray sViewsWithIds;

  static {
    SparseIntArray viewIntArray = new SparseIntArray();
    sViewsWithIds = viewIntArray;
    // Slot numbers follow this table, not the field order: tv_del_all is slot 2 and tv_del is slot
    // 3.
    viewIntArray.put(ViewIds.rv_recent_search_destinations_edit, 1);
    sViewsWithIds.put(ViewIds.tv_del_all, 2);
    sViewsWithIds.put(ViewIds.tv_del, 3);
  }

  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

  private long mDirtyFlags = -1L;

  public LayoutElectroSearchRecentEditBindingImpl(DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Four slots: the root plus three mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }

  private LayoutElectroSearchRecentEditBindingImpl(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // tvDel comes from bindings[3] and tvDelAll from bindings[2], matching the id table above.
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[2]
        );
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    // Clears the root's mapping tag; setRootTag then ties this binding to the root.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
          // Overwrites with one bit and requests a rebind that only clears it.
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
