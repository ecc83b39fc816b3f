/*
 * Binds the station-list footer layout, which has only its root view, and stores a SearchLocation
 * passed through setVariable. The constructor maps the single root slot and schedules a first
 * pass. executeBindings only clears the dirty flag, since no view reads the location here.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.resources6.DataBindingIds;
import app.search.SearchLocation;

public class LayoutStationListFooterBinding extends StationListFooterBinding {
  private static final ViewDataBinding.IncludedLayouts includes = null;
  
  private static final SparseIntArray viewIds = null;
  
  /**
   * Replaced by 2 in the constructor, then cleared by the first executeBindings.
   */
  private long dirtyFlags = -1L;
  
  @NonNull
  private final View rootView;
  
  public LayoutStationListFooterBinding(DataBindingComponent component, @NonNull View view) {
    // One slot, holding the root view.
    this(component, view, ViewDataBinding.mapBindings(component, view, 1, includes, viewIds));
  }
  
  private LayoutStationListFooterBinding(DataBindingComponent component, View view, Object[] bindings) {
    // No views or local fields are passed up; the superclass holds only the location.
    super(component, view, 0);
    this.rootView = (View)bindings[0];
    // The root's mapping tag is cleared so setRootTag can store this binding on it.
    this.rootView.setTag(null);
    setRootTag(view);
    invalidateAll();
  }
  
  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (this.dirtyFlags != 0L)
        return true; 
      return false;
    } 
  }
  
  @Override
  protected void executeBindings() {
    synchronized (this) {
      this.dirtyFlags = 0L;
      return;
    } 
  }
  
  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Bit 2 is the only bit this class sets.
      this.dirtyFlags = 2L;
    } 
    requestRebind();
  }
  
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  
  @Override
  public boolean setVariable(int variableId, Object variable) {
    boolean handled = true;
    // Only the searchLocation id is claimed; any other id returns false.
    if (DataBindingIds.searchLocation == variableId) {
      setSearchLocation((SearchLocation)variable);
    } else {
      handled = false;
    } 
    return handled;
  }
  
  @Override
  public void setSearchLocation(SearchLocation searchLocation) {
    // Stores the value without setting a dirty bit or requesting a rebind.
    this.searchLocation = searchLocation;
  }
}
