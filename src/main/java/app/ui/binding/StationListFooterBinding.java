package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;
import app.search.SearchLocation;

/**
 * Base for the station list footer layout: the root view only, plus a search location variable.
 */
public abstract class StationListFooterBinding extends ViewDataBinding {
  /**
   * Written only by the subclass setter and read through getSearchLocation.
   */
  protected SearchLocation searchLocation;
  
  protected StationListFooterBinding(Object bindingComponent, View root, int localFieldCount) {
    super(bindingComponent, root, localFieldCount);
  }
  
  @Deprecated
  public static StationListFooterBinding bind(@NonNull View view, Object component) {
    // The cast assumes the view was inflated from the station list footer layout.
    return (StationListFooterBinding)ViewDataBinding.bind(component, view, LayoutIds.layout_station_list_footer);
  }
  
  public static StationListFooterBinding bind(@NonNull View view) {
    // Passes the default component set through DataBindingUtil.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static StationListFooterBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // With no parent, the root's layout params are left unresolved.
    return (StationListFooterBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_station_list_footer, null, false, component);
  }
  
  @NonNull
  public static StationListFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static StationListFooterBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
    // When attachToParent is true, the inflated root is added to parent.
    return (StationListFooterBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_station_list_footer, parent, attachToParent, component);
  }
  
  @NonNull
  public static StationListFooterBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }
  
  public SearchLocation getSearchLocation() {
    return this.searchLocation;
  }
  
  /**
   * Implementations decide whether storing a new location also marks the binding dirty.
   */
  public abstract void setSearchLocation(SearchLocation searchLocation);
}
