/*
 * Binds the layout_more_notification_center_empty layout, which exposes no view fields and no
 * variables. Its only job is to provide the inflate and bind entry points. Every overload routes
 * to the data-binding base class with that one layout id, and the overloads without a component
 * use DataBindingUtil's default component.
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

public abstract class LayoutMoreNotificationCenterEmptyBinding extends ViewDataBinding {
  protected LayoutMoreNotificationCenterEmptyBinding(Object _bindingComponent, View _root,
      int _localFieldCount) {
    // Zero or more local fields are decided by the subclass. No view references are stored at this
    // level.
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LayoutMoreNotificationCenterEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component so that inflation always goes through the deprecated
    // four-argument form.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static LayoutMoreNotificationCenterEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutMoreNotificationCenterEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id is the only thing specific to this class. root and attachToRoot are forwarded
    // untouched to inflateInternal.
    return ViewDataBinding.<LayoutMoreNotificationCenterEmptyBinding>inflateInternal(inflater, LayoutRes.layout_more_notification_center_empty, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static LayoutMoreNotificationCenterEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent, so the view is neither attached nor given parent layout params.
    return ViewDataBinding.<LayoutMoreNotificationCenterEmptyBinding>inflateInternal(inflater, LayoutRes.layout_more_notification_center_empty, null, false, component);
  }

  public static LayoutMoreNotificationCenterEmptyBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutMoreNotificationCenterEmptyBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Looks up the binding for the given view under this layout id. The cast assumes the view was
    // inflated from layout_more_notification_center_empty.
    return (LayoutMoreNotificationCenterEmptyBinding)bind(component, view, LayoutRes.layout_more_notification_center_empty);
  }
}
