/*
 * Binds the layout_station_list_empty layout, exposing its LinearLayout and TextView, to a
 * SearchLocation value. The location is kept in mSearchLocation: setSearchLocation is left
 * abstract for a subclass, and getSearchLocation returns the field as is. The inflate overloads
 * build the view tree, while the bind overloads attach to a tree that already exists. The shorter
 * forms supply DataBindingUtil's default component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;
import app.search.SearchLocation;

public abstract class LayoutStationListEmptyBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutNoneStation;

  @NonNull
  public final TextView textNoneStation;

  /**
   * Starts as null; the constructor leaves it unset.
   */
  protected SearchLocation mSearchLocation;

  protected LayoutStationListEmptyBinding(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout layoutNoneStation, TextView textNoneStation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutNoneStation = layoutNoneStation;
    this.textNoneStation = textNoneStation;
  }

  public abstract void setSearchLocation(SearchLocation searchLocation);

  public SearchLocation getSearchLocation() {
    // No copy or default is made, so callers must handle a null location.
    return mSearchLocation;
  }

  @NonNull
  public static LayoutStationListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutStationListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // attachToRoot decides whether the inflated view is also added to root.
    return ViewDataBinding.<LayoutStationListEmptyBinding>inflateInternal(inflater, LayoutIds.layout_station_list_empty, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutStationListEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LayoutStationListEmptyBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Without a parent, the returned view gets no layout parameters from one.
    return ViewDataBinding.<LayoutStationListEmptyBinding>inflateInternal(inflater, LayoutIds.layout_station_list_empty, null, false, component);
  }

  public static LayoutStationListEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutStationListEmptyBinding bind(@NonNull View view, Object component) {
    // The layout id keys the lookup that makes this cast valid.
    return (LayoutStationListEmptyBinding)bind(component, view, LayoutIds.layout_station_list_empty);
  }
}
