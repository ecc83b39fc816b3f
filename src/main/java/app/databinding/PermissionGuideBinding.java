/*
 * Binds the layout_permission_guide layout to a view binding whose root is a RelativeLayout and
 * whose 29 public final fields each hold one child view found by id. inflate builds the tree and
 * hands it to bind, and bind looks up every child in a fixed order, calling the private
 * constructor only once all of them are found. Every instance therefore holds non-null references
 * for all 29 views. A layout lacking any one of these ids makes bind throw, naming the first
 * missing id in lookup order.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources4.LayoutRes;
import app.resources4.ViewIds2;

import com.brisavik.navi.base.view.NaviButton;
import com.brisavik.navi.base.view.NaviTextView;

public final class PermissionGuideBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it already typed as
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The three layout_permission RelativeLayouts are the first ids bind searches for; like every
   * field below, each is final and assigned once in the constructor.
   */
  @NonNull
  public final RelativeLayout layoutPermissionBluetooth;

  @NonNull
  public final RelativeLayout layoutPermissionNotification;

  @NonNull
  public final RelativeLayout layoutPermissionStorage;

  /**
   * The only NaviButton in the binding; bind searches for it right after the three layout groups
   * and before any ImageView.
   */
  @NonNull
  public final NaviButton permissionGuideBtnCheck;

  /**
   * The ImageView fields run from bluetooth to storage in the alphabetical order of their id
   * names, which is also the order bind resolves them in.
   */
  @NonNull
  public final ImageView permissionGuideIvBluetooth;

  @NonNull
  public final ImageView permissionGuideIvCamera;

  @NonNull
  public final ImageView permissionGuideIvContacts;

  @NonNull
  public final ImageView permissionGuideIvLocation;

  /**
   * The logo icon has no matching text field, unlike most icons here, which pair with a
   * permissionGuideTv field of the same suffix.
   */
  @NonNull
  public final ImageView permissionGuideIvLogo;

  @NonNull
  public final ImageView permissionGuideIvMic;

  @NonNull
  public final ImageView permissionGuideIvNotification;

  @NonNull
  public final ImageView permissionGuideIvOverlay;

  @NonNull
  public final ImageView permissionGuideIvPhone;

  @NonNull
  public final ImageView permissionGuideIvPhysical;

  @NonNull
  public final ImageView permissionGuideIvStorage;

  /**
   * Looked up after all eleven ImageViews and before all twelve NaviTextViews, following the same
   * alphabetical order of id names used throughout bind.
   */
  @NonNull
  public final RelativeLayout permissionGuideRlContent;

  @NonNull
  public final NaviTextView permissionGuideTvBluetooth;

  @NonNull
  public final NaviTextView permissionGuideTvCamera;

  /**
   * Camera is the only suffix with a second text view; bind looks this one up directly after
   * permissionGuideTvCamera.
   */
  @NonNull
  public final NaviTextView permissionGuideTvCameraDesc;

  @NonNull
  public final NaviTextView permissionGuideTvContacts;

  @NonNull
  public final NaviTextView permissionGuideTvLocation;

  /**
   * The message text has no matching icon field; its position in the lookup order falls between
   * location and mic.
   */
  @NonNull
  public final NaviTextView permissionGuideTvMessage;

  @NonNull
  public final NaviTextView permissionGuideTvMic;

  @NonNull
  public final NaviTextView permissionGuideTvNotification;

  @NonNull
  public final NaviTextView permissionGuideTvOverlay;

  @NonNull
  public final NaviTextView permissionGuideTvPhone;

  @NonNull
  public final NaviTextView permissionGuideTvPhysical;

  @NonNull
  public final NaviTextView permissionGuideTvStorage;

  /**
   * Typed as plain View, so callers get only the View API for it; its id is the last one bind
   * searches for.
   */
  @NonNull
  public final View permissionGuideVLine;

  /**
   * Private, so bind is its only caller and passes views already checked for null, which keeps the
   * NonNull markers true. Parameter order matches the field order and the call in bind, so a new
   * view must be added at the same place in all three.
   */
  private PermissionGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutPermissionBluetooth,
      @NonNull RelativeLayout layoutPermissionNotification,
      @NonNull RelativeLayout layoutPermissionStorage, @NonNull NaviButton permissionGuideBtnCheck,
      @NonNull ImageView permissionGuideIvBluetooth, @NonNull ImageView permissionGuideIvCamera,
      @NonNull ImageView permissionGuideIvContacts, @NonNull ImageView permissionGuideIvLocation,
      @NonNull ImageView permissionGuideIvLogo, @NonNull ImageView permissionGuideIvMic,
      @NonNull ImageView permissionGuideIvNotification, @NonNull ImageView permissionGuideIvOverlay,
      @NonNull ImageView permissionGuideIvPhone, @NonNull ImageView permissionGuideIvPhysical,
      @NonNull ImageView permissionGuideIvStorage,
      @NonNull RelativeLayout permissionGuideRlContent,
      @NonNull NaviTextView permissionGuideTvBluetooth,
      @NonNull NaviTextView permissionGuideTvCamera,
      @NonNull NaviTextView permissionGuideTvCameraDesc,
      @NonNull NaviTextView permissionGuideTvContacts,
      @NonNull NaviTextView permissionGuideTvLocation,
      @NonNull NaviTextView permissionGuideTvMessage, @NonNull NaviTextView permissionGuideTvMic,
      @NonNull NaviTextView permissionGuideTvNotification,
      @NonNull NaviTextView permissionGuideTvOverlay, @NonNull NaviTextView permissionGuideTvPhone,
      @NonNull NaviTextView permissionGuideTvPhysical,
      @NonNull NaviTextView permissionGuideTvStorage, @NonNull View permissionGuideVLine) {
    this.rootView = rootView;
    this.layoutPermissionBluetooth = layoutPermissionBluetooth;
    this.layoutPermissionNotification = layoutPermissionNotification;
    this.layoutPermissionStorage = layoutPermissionStorage;
    this.permissionGuideBtnCheck = permissionGuideBtnCheck;
    this.permissionGuideIvBluetooth = permissionGuideIvBluetooth;
    this.permissionGuideIvCamera = permissionGuideIvCamera;
    this.permissionGuideIvContacts = permissionGuideIvContacts;
    this.permissionGuideIvLocation = permissionGuideIvLocation;
    this.permissionGuideIvLogo = permissionGuideIvLogo;
    this.permissionGuideIvMic = permissionGuideIvMic;
    this.permissionGuideIvNotification = permissionGuideIvNotification;
    this.permissionGuideIvOverlay = permissionGuideIvOverlay;
    this.permissionGuideIvPhone = permissionGuideIvPhone;
    this.permissionGuideIvPhysical = permissionGuideIvPhysical;
    this.permissionGuideIvStorage = permissionGuideIvStorage;
    this.permissionGuideRlContent = permissionGuideRlContent;
    this.permissionGuideTvBluetooth = permissionGuideTvBluetooth;
    this.permissionGuideTvCamera = permissionGuideTvCamera;
    this.permissionGuideTvCameraDesc = permissionGuideTvCameraDesc;
    this.permissionGuideTvContacts = permissionGuideTvContacts;
    this.permissionGuideTvLocation = permissionGuideTvLocation;
    this.permissionGuideTvMessage = permissionGuideTvMessage;
    this.permissionGuideTvMic = permissionGuideTvMic;
    this.permissionGuideTvNotification = permissionGuideTvNotification;
    this.permissionGuideTvOverlay = permissionGuideTvOverlay;
    this.permissionGuideTvPhone = permissionGuideTvPhone;
    this.permissionGuideTvPhysical = permissionGuideTvPhysical;
    this.permissionGuideTvStorage = permissionGuideTvStorage;
    this.permissionGuideVLine = permissionGuideVLine;
  }

  /**
   * Returns the same object bind received as rootView, cast to RelativeLayout once before
   * construction.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root receives no layout params from a container, and the caller must add
    // getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when asked to, because attaching here would make inflate
    // return the parent; the view is added by hand below, and a null parent with attachToParent
    // true throws on addView.
    View root = inflater.inflate(LayoutRes.layout_permission_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionGuideBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; it is read only after a break, where it names the
    // view that was not found.
    int id;
    // Each failed lookup leaves this labeled block early, skipping the constructor and reaching
    // the exception below; running off its end cannot happen, since the block ends in a return.
    missingId: {
      id = ViewIds2.layout_permission_bluetooth;
      // findChildViewById searches below the root, not the root itself, and its generic result is
      // cast to the variable's type, so a view of another class under this id throws
      // ClassCastException here instead of the missing-view error.
      RelativeLayout layoutPermissionBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (layoutPermissionBluetooth == null) {
        break missingId;
      }

      id = ViewIds2.layout_permission_notification;
      RelativeLayout layoutPermissionNotification = ViewBindings.findChildViewById(rootView, id);
      if (layoutPermissionNotification == null) {
        break missingId;
      }

      id = ViewIds2.layout_permission_storage;
      RelativeLayout layoutPermissionStorage = ViewBindings.findChildViewById(rootView, id);
      if (layoutPermissionStorage == null) {
        break missingId;
      }

      id = ViewIds2.permission_guide_btn_check;
      NaviButton permissionGuideBtnCheck = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideBtnCheck == null) {
        break missingId;
      }

      // Example: if only permission_guide_iv_mic is absent, the ten lookups before it succeed, id
      // holds ViewIds2.permission_guide_iv_mic at the break, the later ids are never searched, and
      // the message names that id.
      id = ViewIds2.permission_guide_iv_bluetooth;
      ImageView permissionGuideIvBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideIvBluetooth == null) {
        break missingId;
      }

      id = ViewIds2.permission_guide_iv_camera;
      ImageView permissionGuideIvCamera = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideIvCamera == null) {
        break missingId;
      }

      id = ViewIds2.permission_guide_iv_contacts;
      ImageView permissionGuideIvContacts = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideIvContacts == null) {
        break missingId;
      }

      id = ViewIds2.permission_guide_iv_location;
      ImageView permissionGuideIvLocation = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideIvLocation == null) {
        break missingId;
      }

      id = ViewIds2.permission_guide_iv_logo;
      ImageView permissionGuideIvLogo = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideIvLogo == null) {
        break missingId;
      }

      id = ViewIds2.permission_guide_iv_mic;
      ImageView permissionGuideIvMic = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideIvMic == null) {
        break missingId;
      }

      id = ViewIds2.permission_guide_iv_notification;
      ImageView permissionGuideIvNotification = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideIvNotification == null) {
        break missingId;
      }

      id = ViewIds2.permission_guide_iv_overlay;
      ImageView permissionGuideIvOverlay = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideIvOverlay == null) {
        break missingId;
      }

      id = ViewIds2.permission_guide_iv_phone;
      ImageView permissionGuideIvPhone = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideIvPhone == null) {
        break missingId;
      }

      id = ViewIds2.permission_guide_iv_physical;
      ImageView permissionGuideIvPhysical = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideIvPhysical == null) {
        break missingId;
      }

      id = ViewIds2.permission_guide_iv_storage;
      ImageView permissionGuideIvStorage = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideIvStorage == null) {
        break missingId;
      }

      // A RelativeLayout nested inside the root; finding it by id does not check where it sits in
      // the tree, only that it is somewhere below the root.
      id = ViewIds2.permission_guide_rl_content;
      RelativeLayout permissionGuideRlContent = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideRlContent == null) {
        break missingId;
      }

      id = ViewIds2.permission_guide_tv_bluetooth;
      NaviTextView permissionGuideTvBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideTvBluetooth == null) {
        break missingId;
      }

      id = ViewIds2.permission_guide_tv_camera;
      NaviTextView permissionGuideTvCamera = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideTvCamera == null) {
        break missingId;
      }

      // Depends on the id name permission_guide_tv_camera_desc; renaming it in the layout without
      // changing ViewIds2 makes bind throw on every call.
      id = ViewIds2.permission_guide_tv_camera_desc;
      NaviTextView permissionGuideTvCameraDesc = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideTvCameraDesc == null) {
        break missingId;
      }

      id = ViewIds2.permission_guide_tv_contacts;
      NaviTextView permissionGuideTvContacts = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideTvContacts == null) {
        break missingId;
      }

      id = ViewIds2.permission_guide_tv_location;
      NaviTextView permissionGuideTvLocation = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideTvLocation == null) {
        break missingId;
      }

      // Same pattern as every other lookup: the first null result ends the search, so at most one
      // missing id is ever reported per call.
      id = ViewIds2.permission_guide_tv_message;
      NaviTextView permissionGuideTvMessage = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideTvMessage == null) {
        break missingId;
      }

      id = ViewIds2.permission_guide_tv_mic;
      NaviTextView permissionGuideTvMic = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideTvMic == null) {
        break missingId;
      }

      id = ViewIds2.permission_guide_tv_notification;
      NaviTextView permissionGuideTvNotification = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideTvNotification == null) {
        break missingId;
      }

      id = ViewIds2.permission_guide_tv_overlay;
      NaviTextView permissionGuideTvOverlay = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideTvOverlay == null) {
        break missingId;
      }

      id = ViewIds2.permission_guide_tv_phone;
      NaviTextView permissionGuideTvPhone = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideTvPhone == null) {
        break missingId;
      }

      id = ViewIds2.permission_guide_tv_physical;
      NaviTextView permissionGuideTvPhysical = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideTvPhysical == null) {
        break missingId;
      }

      id = ViewIds2.permission_guide_tv_storage;
      NaviTextView permissionGuideTvStorage = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideTvStorage == null) {
        break missingId;
      }

      // Last lookup; only when it also succeeds does control reach the constructor call.
      id = ViewIds2.permission_guide_v_line;
      View permissionGuideVLine = ViewBindings.findChildViewById(rootView, id);
      if (permissionGuideVLine == null) {
        break missingId;
      }

      // The root cast assumes the layout's top-level view is a RelativeLayout; any other root type
      // throws ClassCastException before a binding exists.
      return new PermissionGuideBinding((RelativeLayout) rootView, layoutPermissionBluetooth,
          layoutPermissionNotification, layoutPermissionStorage, permissionGuideBtnCheck,
          permissionGuideIvBluetooth, permissionGuideIvCamera, permissionGuideIvContacts,
          permissionGuideIvLocation, permissionGuideIvLogo, permissionGuideIvMic,
          permissionGuideIvNotification, permissionGuideIvOverlay, permissionGuideIvPhone,
          permissionGuideIvPhysical, permissionGuideIvStorage, permissionGuideRlContent,
          permissionGuideTvBluetooth, permissionGuideTvCamera, permissionGuideTvCameraDesc,
          permissionGuideTvContacts, permissionGuideTvLocation, permissionGuideTvMessage,
          permissionGuideTvMic, permissionGuideTvNotification, permissionGuideTvOverlay,
          permissionGuideTvPhone, permissionGuideTvPhysical, permissionGuideTvStorage,
          permissionGuideVLine);
    }
    // Turns the numeric id from the failed lookup into its resource name; getResourceName throws
    // Resources.NotFoundException if the id has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the name in package:type/entry form, so a log
    // shows exactly which id the layout lacked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
