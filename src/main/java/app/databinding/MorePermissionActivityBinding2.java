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
 * Binding for more_permission_activity. It holds one PermissionItemView per permission row, a
 * divider under the notification row, and a variable typed as CameraPermissionViewModel.
 */
public abstract class MorePermissionActivityBinding2 extends ViewDataBinding {
  @NonNull
  public final LinearLayout baseContent;

  /**
   * DividerLineView and PermissionItemView are not imported, so Java resolves them from the
   * app.databinding package itself. Moving either class out of that package breaks this file.
   */
  @NonNull
  public final DividerLineView lineUnderNotification;

  @NonNull
  public final PermissionItemView permissionActivity;

  @NonNull
  public final PermissionItemView permissionAddressBook;

  @NonNull
  public final PermissionItemView permissionBluetooth;

  @NonNull
  public final PermissionItemView permissionCamera;

  @NonNull
  public final PermissionItemView permissionLocation;

  @NonNull
  public final PermissionItemView permissionMic;

  @NonNull
  public final PermissionItemView permissionNotification;

  @NonNull
  public final PermissionItemView permissionOverlay;

  @NonNull
  public final PermissionItemView permissionPhone;

  @NonNull
  public final PermissionItemView permissionStorage;

  protected CameraPermissionViewModel viewModel;

  /**
   * The ten PermissionItemView arguments share one type and are matched purely by position.
   * Swapping, say, permissionCamera and permissionMic compiles and then drives the wrong row.
   */
  protected MorePermissionActivityBinding2(Object _bindingComponent, View _root,
      int _localFieldCount, LinearLayout baseContent, DividerLineView lineUnderNotification,
      PermissionItemView permissionActivity, PermissionItemView permissionAddressBook,
      PermissionItemView permissionBluetooth, PermissionItemView permissionCamera,
      PermissionItemView permissionLocation, PermissionItemView permissionMic,
      PermissionItemView permissionNotification, PermissionItemView permissionOverlay,
      PermissionItemView permissionPhone, PermissionItemView permissionStorage) {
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

  public static MorePermissionActivityBinding2 bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MorePermissionActivityBinding2 inflate(@NonNull LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The subclass implements the setter. getViewModel returns null until a view model has been set.
   */
  public abstract void setViewModel(CameraPermissionViewModel viewModel);

  public CameraPermissionViewModel getViewModel() {
    return viewModel;
  }

  @Deprecated
  public static MorePermissionActivityBinding2 bind(@NonNull View view, Object component) {
    // The cast only holds for a view inflated from more_permission_activity.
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
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MorePermissionActivityBinding2 inflate(@NonNull LayoutInflater inflater,
      Object component) {
    // No parent is given here, so the root is returned detached.
    return (MorePermissionActivityBinding2)ViewDataBinding.inflateInternal(inflater, LayoutRes.more_permission_activity, null, false, component);
  }
}
