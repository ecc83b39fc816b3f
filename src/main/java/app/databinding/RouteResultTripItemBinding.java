/*
 * Abstract data binding base for a trip item in a route result list. It holds three image views, a
 * name text and a nested distance binding, and it declares no binding variables. The static
 * inflate and bind methods pass this item's layout id to ViewDataBinding, which builds the
 * concrete subclass. The non-deprecated overloads supply DataBindingUtil's default component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brisavik.navi.base.view.NaviTextView;

import app.resources4.LayoutRes;

public abstract class RouteResultTripItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView tripItemAction;

  /**
   * Nested binding over the included distance layout; its own views are reached through this
   * field.
   */
  @NonNull
  public final RouteResultTripItemDistBinding tripItemDist;

  @NonNull
  public final AppCompatImageView tripItemHandle;

  @NonNull
  public final AppCompatImageView tripItemIc;

  @NonNull
  public final NaviTextView tripItemName;

  protected RouteResultTripItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView tripItemAction, RouteResultTripItemDistBinding tripItemDist, AppCompatImageView tripItemHandle,
      AppCompatImageView tripItemIc, NaviTextView tripItemName) {
    // The local field count comes from the subclass and tells the base class how many observable
    // fields it tracks.
    super(_bindingComponent, _root, _localFieldCount);
    this.tripItemAction = tripItemAction;
    this.tripItemDist = tripItemDist;
    this.tripItemHandle = tripItemHandle;
    this.tripItemIc = tripItemIc;
    this.tripItemName = tripItemName;
  }

  @Deprecated
  @NonNull
  public static RouteResultTripItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent, Object component) {
    // Inflates through the data binding library, so the returned object is the subclass created
    // for this layout id. attachToParent is forwarded unchanged.
    return ViewDataBinding.inflateInternal(inflater, LayoutRes.route_result_trip_item, parent, attachToParent, component);
  }

  @NonNull
  public static RouteResultTripItemBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Delegates to the deprecated overload with the default component, which may be null.
    return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static RouteResultTripItemBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Without a parent the item is detached and gets no layout params from a list container.
    return inflateInternal(inflater, LayoutRes.route_result_trip_item,
      null, false, component);
  }

  @NonNull
  public static RouteResultTripItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RouteResultTripItemBinding bind(@NonNull View view,
      Object component) {
    // The cast holds only when the view's root was inflated from route_result_trip_item.
    return (RouteResultTripItemBinding)ViewDataBinding.bind(component, view, LayoutRes.route_result_trip_item);
  }

  public static RouteResultTripItemBinding bind(@NonNull View view) {
    // Binds with the default component; see the deprecated overload for the layout requirement.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }
}
