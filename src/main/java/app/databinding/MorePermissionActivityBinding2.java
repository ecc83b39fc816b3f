/*
 * Abstract binding for the more_permission_activity layout. It keeps the LinearLayout container, a
 * divider binding and ten permission-row bindings as final fields, all set once in the
 * constructor. The static bind and inflate overloads resolve the binding through ViewDataBinding
 * with the more_permission_activity layout id, using DataBindingUtil's default component when none
 * is given. The subclass implements setViewModel, and getViewModel returns whatever that setter
 * stored.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import app.permission.camera.CameraPermissionViewModel;
import app.resources4.LayoutRes;

/**
 * Binding for more_permission_activity. It holds one MoreDefaultBinding2 per permission row, a
 * divider under the notification row, and a variable typed as CameraPermissionViewModel.
 */
public abstract class MorePermissionActivityBinding2 extends ViewDataBinding {
  /**
   * The rows are reached through their own nested bindings, not as plain views inside this
   * container.
   */
  @NonNull
  public final LinearLayout baseContent;

  /**
   * ViewMoreLineBinding and MoreDefaultBinding2 are not imported, so Java resolves them from the
   * app.databinding package itself. Moving either class out of that package breaks this file.
   */
  @NonNull
  public final ViewMoreLineBinding lineUnderNotification;

  @NonNull
  public final MoreDefaultBinding2 permissionActivity;

  @NonNull
  public final MoreDefaultBinding2 permissionAddressBook;

  @NonNull
  public final MoreDefaultBinding2 permissionBluetooth;

  @NonNull
  public final MoreDefaultBinding2 permissionCamera;

  @NonNull
  public final MoreDefaultBinding2 permissionLocation;

  @NonNull
  public final MoreDefaultBinding2 permissionMic;

  @NonNull
  public final MoreDefaultBinding2 permissionNotification;

  @NonNull
  public final MoreDefaultBinding2 permissionOverlay;

  @NonNull
  public final MoreDefaultBinding2 permissionPhone;

  @NonNull
  public final MoreDefaultBinding2 permissionStorage;

  /**
   * Null until the subclass's setViewModel stores a value.
   */
  protected CameraPermissionViewModel viewModel;

  /**
   * The ten MoreDefaultBinding2 arguments share one type and are matched purely by position.
   * Swapping, say, permissionCamera and permissionMic compiles and then drives the wrong row.
   */
  protected MorePermissionActivityBinding2(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout baseContent, ViewMoreLineBinding lineUnderNotification,
      MoreDefaultBinding2 permissionActivity, MoreDefaultBinding2 permissionAddressBook,
      MoreDefaultBinding2 permissionBluetooth, MoreDefaultBinding2 permissionCamera,
      MoreDefaultBinding2 permissionLocation, MoreDefaultBinding2 permissionMic,
      MoreDefaultBinding2 permissionNotification, MoreDefaultBinding2 permissionOverlay,
      MoreDefaultBinding2 permissionPhone, MoreDefaultBinding2 permissionStorage) {
    // Only the local field count goes to the base class; the nested row bindings are simply kept
    // as fields here.
    super(_bindingComponent, _root, _localFieldCount);
    this.baseContent = baseContent;
    this.lineUnderNotification = lineUnderNotification;
    this.permissionActivity = permissionActivity;
    this.permissionAddressBook = permissionAddressBook;
    this.permissionBluetooth = permissionBluetooth;
    this.permissionCamera = permissionCamera;
    this.permissionLocation = permissionLocation;
    this.permissionMic = permissionMic;
    this.permissionNotification = permissionNotification;
    this.permissionOverlay = permissionOverlay;
    this.permissionPhone = permissionPhone;
    this.permissionStorage = permissionStorage;
  }

  /**
   * Shorthand for the two-argument bind with DataBindingUtil's default component.
   */
  public static MorePermissionActivityBinding2 bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MorePermissionActivityBinding2 inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Abstract, so storing the view model and any rebind are the subclass's job.
   */
  public abstract void setViewModel(CameraPermissionViewModel viewModel);

  public CameraPermissionViewModel getViewModel() {
    return viewModel;
  }

  @Deprecated
  public static MorePermissionActivityBinding2 bind(@NonNull View view, Object component) {
    // The cast assumes the more_permission_activity layout id resolves to a subclass of this type,
    // and throws ClassCastException at run time if it does not.
    return (MorePermissionActivityBinding2)ViewDataBinding.bind(component, view, LayoutRes.more_permission_activity);
  }

  @Deprecated
  @NonNull
  public static MorePermissionActivityBinding2 inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (MorePermissionActivityBinding2)ViewDataBinding.inflateInternal(inflater, LayoutRes.more_permission_activity, root, attachToRoot, component);
  }

  @NonNull
  public static MorePermissionActivityBinding2 inflate(@NonNull LayoutInflater inflater) {
    // Creates a root with no parent that is not attached, so the caller must add it to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MorePermissionActivityBinding2 inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // Passing null and false means the inflated root gets no parent layout params.
    return (MorePermissionActivityBinding2)ViewDataBinding.inflateInternal(inflater, LayoutRes.more_permission_activity, null, false, component);
  }
}
