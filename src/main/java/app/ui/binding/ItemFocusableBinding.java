/*
 * Abstract binding for a list-row layout holding a pin image, a whole-row container, a bottom line
 * and three text views, plus a searchLocation variable that subclasses apply through
 * setSearchLocation. LayoutStationListSearchLocationContentBinding in this package is one such
 * subclass; it writes the location's name into textName. All inflate and bind overloads target one
 * layout id, and the shorter forms fill in DataBindingUtil's default component and, where missing,
 * a null parent with no attachment.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources6.LayoutIds;
import app.search.SearchLocation;

public abstract class ItemFocusableBinding extends ViewDataBinding {

  @NonNull public final ImageView imgPin;

  @NonNull public final ConstraintLayout layoutWhole;

  @NonNull public final View lineBottom;

  @NonNull public final TextView textAddress;

  @NonNull public final TextView textBanner;

  @NonNull public final TextView textName;

  /**
   * Returned by getSearchLocation. It stays null until a subclass stores a value.
   */
  protected SearchLocation searchLocation;

  protected ItemFocusableBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgPin, ConstraintLayout layoutWhole, View lineBottom, TextView textAddress,
      TextView textBanner, TextView textName) {
    // The super constructor receives the local field count, which is the number of observables the
    // subclass watches.
    super(_bindingComponent, _root, _localFieldCount);
    this.imgPin = imgPin;
    this.layoutWhole = layoutWhole;
    this.lineBottom = lineBottom;
    this.textAddress = textAddress;
    this.textBanner = textBanner;
    this.textName = textName;
  }

  public abstract void setSearchLocation(@Nullable SearchLocation searchLocation);

  @Nullable
  public SearchLocation getSearchLocation() {
    return searchLocation;
  }

  @NonNull
  public static ItemFocusableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With attachToRoot false the row is not added to root, which suits adapters that attach rows
    // themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFocusableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The cast succeeds only if the binding produced for this layout id is this type or a
    // subclass.
    return (ItemFocusableBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_station_list_search_location_content, root, attachToRoot, component);
  }

  @NonNull
  public static ItemFocusableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemFocusableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned row is unattached.
    return (ItemFocusableBinding) ViewDataBinding.inflateInternal(inflater, LayoutIds.layout_station_list_search_location_content, null, false, component);
  }

  public static ItemFocusableBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ItemFocusableBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an existing view of this layout rather than inflating one.
    return (ItemFocusableBinding)bind(component, view, LayoutIds.layout_station_list_search_location_content);
  }
}
