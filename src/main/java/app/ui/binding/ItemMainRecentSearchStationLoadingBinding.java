/*
 * Concrete binding for a loading row whose root ConstraintLayout holds one ProgressBar. The layout
 * has no variables or observed fields. The bind cycle therefore consists of setting one dirty bit
 * in invalidateAll, reporting it in hasPendingBindings, and clearing it in executeBindings.
 * Nothing else changes on screen.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources6.ViewIds;

public class ItemMainRecentSearchStationLoadingBinding extends RecentSearchStationLoadingBinding {
  private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

  /**
   * Slot 1 of the bindings array receives the ProgressBar found by this id. Slot 0 is the root
   * container.
   */
  private static final SparseIntArray sparseViewIds = new SparseIntArray();
  static {
    sparseViewIds.put(ViewIds.loading_view, 1);
  }

  @NonNull
  private final ConstraintLayout rootContainer;

  private long dirtyFlags = -1L;

  public ItemMainRecentSearchStationLoadingBinding(DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Two slots, root plus the progress bar; a larger mapped id would not fit.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 2, includedLayouts, sparseViewIds));
  }

  private ItemMainRecentSearchStationLoadingBinding(DataBindingComponent bindingComponent,
      View root, Object[] bindings) {
    // The zero local field count means no observable objects are registered for change callbacks.
    super(bindingComponent, root, 0
        , (ProgressBar) bindings[1]
        );
    this.rootContainer = (ConstraintLayout) bindings[0];
    // Clearing the tag lets setRootTag mark the root so a later bind finds this binding.
    this.rootContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // A fresh invalidate replaces any earlier flags with the one bit, then requestRebind
      // schedules executeBindings.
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
    return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // Only the flag reset is needed, because there is no expression to evaluate.
    synchronized(this) {
      this.dirtyFlags = 0;
    }
  }
}
