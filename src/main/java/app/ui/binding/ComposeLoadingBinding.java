/*
 * Wraps the station-list loading layout, which holds a single ComposeView, and holds a
 * SearchLocation value for the subclass. The static factories either bind an inflated root or
 * inflate the layout. Each form without a component uses DataBindingUtil.getDefaultComponent() and
 * delegates to its twin, which casts the ViewDataBinding result to this type.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.compose.ui.platform.ComposeView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;
import app.search.SearchLocation;

public abstract class ComposeLoadingBinding extends ViewDataBinding {
  @NonNull
  public final ComposeView composeLoading;
  
  /**
   * Null until setSearchLocation runs. The subclass decides whether setting it schedules any view
   * update.
   */
  protected SearchLocation searchLocation;
  
  /**
   * The composeLoading view comes from the subclass's binding slots. localFieldCount tells
   * ViewDataBinding how many observable sources the subclass tracks.
   */
  protected ComposeLoadingBinding(Object bindingComponent, View root, int localFieldCount, ComposeView composeLoading) {
    super(bindingComponent, root, localFieldCount);
    this.composeLoading = composeLoading;
  }
  
  @Deprecated
  public static ComposeLoadingBinding bind(@NonNull View view, Object component) {
    // Expects a view inflated from the loading layout; it does not inflate anything itself.
    return (ComposeLoadingBinding)ViewDataBinding.bind(component, view, LayoutIds.layout_station_list_loading);
  }
  
  public static ComposeLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static ComposeLoadingBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // The root is created without a parent and left detached, so the caller must add it to the
    // hierarchy.
    return (ComposeLoadingBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_station_list_loading, null, false, component);
  }
  
  @NonNull
  public static ComposeLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static ComposeLoadingBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
    // With attachToParent set, the root is added to parent during inflation; otherwise parent only
    // shapes the root's layout parameters.
    return (ComposeLoadingBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_station_list_loading, parent, attachToParent, component);
  }
  
  @NonNull
  public static ComposeLoadingBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }
  
  public SearchLocation getSearchLocation() {
    return this.searchLocation;
  }
  
  /**
   * Implemented by the subclass, which alone knows whether the new location triggers a rebind.
   */
  public abstract void setSearchLocation(SearchLocation searchLocation);
}
