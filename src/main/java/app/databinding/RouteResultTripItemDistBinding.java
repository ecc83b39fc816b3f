/*
 * Abstract binding for one distance entry in a route result trip list, holding a bar view, an icon
 * and two text views, one for distance and one for time. It declares no variables, so it only
 * gives typed access to these views. The constructor is for subclasses and stores each view once.
 * The inflate and bind overloads all route to ViewDataBinding with route_result_trip_item_dist and
 * fill in the default component when none is given.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

import com.brisavik.navi.base.view.NaviTextView;

public abstract class RouteResultTripItemDistBinding extends ViewDataBinding {
  @NonNull
  public final View tripItemDistBar;

  @NonNull
  public final NaviTextView tripItemDistDistance;

  @NonNull
  public final AppCompatImageView tripItemDistIc;

  @NonNull
  public final NaviTextView tripItemDistTime;

  /**
   * _localFieldCount is passed straight to ViewDataBinding, where it sizes the table of observed
   * fields.
   */
  protected RouteResultTripItemDistBinding(Object _bindingComponent, View _root,
      int _localFieldCount, View tripItemDistBar, NaviTextView tripItemDistDistance,
      AppCompatImageView tripItemDistIc, NaviTextView tripItemDistTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tripItemDistBar = tripItemDistBar;
    this.tripItemDistDistance = tripItemDistDistance;
    this.tripItemDistIc = tripItemDistIc;
    this.tripItemDistTime = tripItemDistTime;
  }

  @NonNull
  public static RouteResultTripItemDistBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so that callers need not pass one; the four-argument form is
    // deprecated.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RouteResultTripItemDistBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (RouteResultTripItemDistBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.route_result_trip_item_dist, root, attachToRoot, component);
  }

  @NonNull
  public static RouteResultTripItemDistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static RouteResultTripItemDistBinding inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Inflates detached, with a null parent and false; the caller must add getRoot() to a view
    // hierarchy itself.
    return (RouteResultTripItemDistBinding)ViewDataBinding.inflateInternal(inflater, LayoutRes.route_result_trip_item_dist, null, false, component);
  }

  public static RouteResultTripItemDistBinding bind(@NonNull View view) {
    // Uses the default component and the trip distance layout id to build the binding for an
    // existing view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static RouteResultTripItemDistBinding bind(@NonNull View view, Object component) {
    return (RouteResultTripItemDistBinding)ViewDataBinding.bind(component, view, LayoutRes.route_result_trip_item_dist);
  }
}
