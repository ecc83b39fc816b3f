/*
 * Binds the main filter dialog layout, whose root is itself the ComposeView that holds the dialog
 * content. There are no variables or tracked sources, so passes only clear the dirty flag that the
 * constructor's invalidateAll sets.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class LayoutElectroMainFilterDialogBinding extends MainFilterDialogBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;
  
  /**
   * Null because the root is the only view, reached through slot 0 without an id lookup.
   */
  private static final SparseIntArray viewIds = null;
  
  private long dirtyFlags = -1L;
  
  public LayoutElectroMainFilterDialogBinding(DataBindingComponent component, @NonNull View view) {
    // A single slot, since the root is the content view.
    this(component, view, ViewDataBinding.mapBindings(component, view, 1, includes, viewIds));
  }
  
  private LayoutElectroMainFilterDialogBinding(DataBindingComponent component, View view, Object[] bindings) {
    // The ComposeView in slot 0 is both the root and containerFilterDialogContent.
    super(component, view, 0, (ComposeView)bindings[0]);
    // Clears the root's mapping tag before setRootTag stores this binding on it.
    this.containerFilterDialogContent.setTag(null);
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
    // Only resets the flags; no view depends on data.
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
    // Accepts any variable id, but keeps nothing.
    return true;
  }
}
