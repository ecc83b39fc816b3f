/*
 * Abstract binding for the layout_more_notification_center layout, with no bound variables. It
 * exposes a nested binding for an included divider layout and a BaseRecyclerView. The static
 * factories inflate that layout or bind an existing view. Calls that omit the component use
 * DataBindingUtil.getDefaultComponent() and pass through the deprecated overloads to
 * ViewDataBinding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

import com.brisavik.navi.base.view.recyclerview.BaseRecyclerView;

public abstract class MoreNotificationCenterBinding extends ViewDataBinding {
  /**
   * This is a binding object rather than a view, so the divider's own views are reached through
   * its fields.
   */
  @NonNull
  public final ViewMoreLineBinding dividerViewMoreLine;

  @NonNull
  public final BaseRecyclerView rvNotifications;

  protected MoreNotificationCenterBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ViewMoreLineBinding dividerViewMoreLine, BaseRecyclerView rvNotifications) {
    // _localFieldCount is passed straight to ViewDataBinding as the number of observed fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.dividerViewMoreLine = dividerViewMoreLine;
    this.rvNotifications = rvNotifications;
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static MoreNotificationCenterBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies the layout params, and attachToRoot decides whether the inflated view is added
    // to it, as with LayoutInflater.
    return ViewDataBinding.inflateInternal(inflater, LayoutRes.layout_more_notification_center, root, attachToRoot, component);
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  @NonNull
  public static MoreNotificationCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and does not attach, so the caller must add the returned root.
    return ViewDataBinding.inflateInternal(inflater, LayoutRes.layout_more_notification_center, null, false, component);
  }

  /**
   * This method receives DataBindingComponent instance as type Object.
   */
  @Deprecated
  public static MoreNotificationCenterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from layout_more_notification_center.
    return (MoreNotificationCenterBinding)ViewDataBinding.bind(component, view, LayoutRes.layout_more_notification_center);
  }

  public static MoreNotificationCenterBinding bind(@NonNull View view) {
    // Non-deprecated form that supplies the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MoreNotificationCenterBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MoreNotificationCenterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }
}
