/*
 * Exposes the RecyclerView of the recent-search-station item layout and offers static factories
 * that wrap an inflated view or inflate the layout. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to their twins, and those twins call ViewDataBinding with
 * the layout id and cast the result. ItemMainRecentSearchStationBinding is the shown subclass that
 * supplies the list from slot 1 of its bindings.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.resources6.LayoutIds;

public abstract class MainRecentSearchStationItemBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvRecentSearchStations;
  
  /**
   * localFieldCount is 0 from the shown subclass, since it observes nothing.
   */
  protected MainRecentSearchStationItemBinding(Object bindingComponent, View root, int localFieldCount, RecyclerView rvRecentSearchStations) {
    super(bindingComponent, root, localFieldCount);
    this.rvRecentSearchStations = rvRecentSearchStations;
  }
  
  @Deprecated
  public static MainRecentSearchStationItemBinding bind(@NonNull View view, Object component) {
    // Works on a root already inflated from the recent-search-station item layout and creates no
    // views.
    return (MainRecentSearchStationItemBinding)ViewDataBinding.bind(component, view, LayoutIds.item_main_recent_search_station);
  }
  
  public static MainRecentSearchStationItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static MainRecentSearchStationItemBinding inflate(@NonNull LayoutInflater inflater, Object component) {
    // The inflated root has no parent and is not attached, so the caller must place it in the
    // hierarchy.
    return (MainRecentSearchStationItemBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.item_main_recent_search_station, null, false, component);
  }
  
  @NonNull
  public static MainRecentSearchStationItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
  
  @Deprecated
  @NonNull
  public static MainRecentSearchStationItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object component) {
    // Setting attachToParent adds the root to parent at once. Otherwise parent only fixes the
    // root's layout parameters, which suits adapters that attach rows later.
    return (MainRecentSearchStationItemBinding)ViewDataBinding.inflateInternal(inflater, LayoutIds.item_main_recent_search_station, parent, attachToParent, component);
  }
  
  @NonNull
  public static MainRecentSearchStationItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Supplies the default component, so callers do not need to know about DataBindingComponent.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }
}
