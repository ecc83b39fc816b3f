/*
 * Abstract data-binding class for the recent-search station loading item that exposes its
 * ProgressBar as loadingView. The inflate and bind calls that take no component pass the library's
 * default component to deprecated overloads. Those overloads hand
 * item_main_recent_search_station_loading to ViewDataBinding, which builds the concrete binding
 * for that layout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import app.resources6.LayoutIds;

public abstract class RecentSearchStationLoadingBinding extends ViewDataBinding {
  @NonNull
  public final ProgressBar loadingView;

  /**
   * Only subclasses call this, passing the ProgressBar already found in the inflated layout.
   */
  protected RecentSearchStationLoadingBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ProgressBar loadingView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingView = loadingView;
  }

  @NonNull
  public static RecentSearchStationLoadingBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static RecentSearchStationLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static RecentSearchStationLoadingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecentSearchStationLoadingBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // The view is attached to root only when attachToRoot is true.
    return ViewDataBinding.<RecentSearchStationLoadingBinding>inflateInternal(inflater, LayoutIds.item_main_recent_search_station_loading, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static RecentSearchStationLoadingBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Inflates with no parent and never attaches the view.
    return ViewDataBinding.<RecentSearchStationLoadingBinding>inflateInternal(inflater, LayoutIds.item_main_recent_search_station_loading, null, false, component);
  }

  @Deprecated
  public static RecentSearchStationLoadingBinding bind(@NonNull View view, Object component) {
    // The cast holds only for a view inflated from item_main_recent_search_station_loading.
    return (RecentSearchStationLoadingBinding)bind(component, view, LayoutIds.item_main_recent_search_station_loading);
  }
}
