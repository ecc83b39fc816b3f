/*
 * Abstract binding for the more notification center activity layout, holding the bindings of two
 * included layouts: the notification list layout and its empty-state layout. Every inflate and
 * bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same
 * layout resource. The overloads without a component fill in
 * DataBindingUtil.getDefaultComponent(). The library creates the concrete subclass for the layout,
 * and the result is cast to this type.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.resources4.LayoutRes;

public abstract class MoreNotificationCenterBinding2 extends ViewDataBinding {
  @NonNull
  public final MoreNotificationCenterBinding layoutMoreNotificationCenter;

  @NonNull
  public final LayoutMoreNotificationCenterEmptyBinding layoutMoreNotificationCenterEmpty;

  /**
   * Called only by a subclass; _localFieldCount is the number of observed fields that subclass
   * tracks.
   */
  protected MoreNotificationCenterBinding2(Object _bindingComponent, View _root,
      int _localFieldCount, MoreNotificationCenterBinding layoutMoreNotificationCenter,
      LayoutMoreNotificationCenterEmptyBinding layoutMoreNotificationCenterEmpty) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutMoreNotificationCenter = layoutMoreNotificationCenter;
    this.layoutMoreNotificationCenterEmpty = layoutMoreNotificationCenterEmpty;
  }

  @NonNull
  public static MoreNotificationCenterBinding2 inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreNotificationCenterBinding2 inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // With attachToRoot true the inflated view is added to root, so root must then be non-null.
    return (MoreNotificationCenterBinding2)ViewDataBinding.inflateInternal(inflater, LayoutRes.activity_more_notification_center, root, attachToRoot, component);
  }

  @NonNull
  public static MoreNotificationCenterBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static MoreNotificationCenterBinding2 inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // With no parent the root is inflated detached, and the caller must add getRoot() to a view
    // hierarchy.
    return (MoreNotificationCenterBinding2)ViewDataBinding.inflateInternal(inflater, LayoutRes.activity_more_notification_center, null, false, component);
  }

  public static MoreNotificationCenterBinding2 bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MoreNotificationCenterBinding2 bind(@NonNull View view, Object component) {
    // The layout id tells the library which binding class to create for view.
    return (MoreNotificationCenterBinding2)ViewDataBinding.bind(component, view, LayoutRes.activity_more_notification_center);
  }
}
