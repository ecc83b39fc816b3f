/*
 * Abstract binding for a layout with one title text view and an item variable of type
 * GridItem.Station, which concrete subclasses apply through setItem. Each static inflate and bind
 * overload resolves to one layout id, either inflating it through inflateInternal or binding an
 * existing view. The overloads without a component argument use DataBindingUtil's default
 * component.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.charger2.GridItem;
import app.resources6.LayoutIds;

public abstract class RecentSearchTitleBinding extends ViewDataBinding {

  @NonNull public final TextView tvRecentStationTitle;

  /**
   * Returned by getItem. It stays null until a subclass stores a value.
   */
  protected GridItem.Station item;

  protected RecentSearchTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvRecentStationTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvRecentStationTitle = tvRecentStationTitle;
  }

  public abstract void setItem(@Nullable GridItem.Station item);

  @Nullable
  public GridItem.Station getItem() {
    return item;
  }

  @NonNull
  public static RecentSearchTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the view is not added to root, which suits adapters that attach item
    // views themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecentSearchTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast succeeds only if the binding produced for this layout id is a subclass of this
    // type.
    return (RecentSearchTitleBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.item_main_recent_search_station_item, root, attachToRoot, component);
  }

  @NonNull
  public static RecentSearchTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RecentSearchTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the view is returned unattached.
    return (RecentSearchTitleBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.item_main_recent_search_station_item, null, false, component);
  }

  public static RecentSearchTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RecentSearchTitleBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view of this layout instead of inflating one.
    return (RecentSearchTitleBinding)bind(component, view, LayoutIds.item_main_recent_search_station_item);
  }
}
