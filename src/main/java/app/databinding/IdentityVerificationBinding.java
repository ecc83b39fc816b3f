/*
 * Wraps the activity_identity_verification_navi layout in a view binding that holds its root
 * ConstraintLayout and one CustomWebViewLayout child. inflate builds the view tree and then calls
 * bind, which resolves the child by id before constructing the binding, so every instance holds
 * non-null views. A missing child makes bind throw rather than return a partial binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources4.LayoutRes;
import app.resources4.ViewIds2;

import com.brisavik.navi.view.webview.CustomWebViewLayout;

public final class IdentityVerificationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout dialogPublicTransLayout;

  @NonNull
  public final CustomWebViewLayout wvIdentity;

  private IdentityVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout dialogPublicTransLayout,
      @NonNull CustomWebViewLayout wvIdentity) {
    this.rootView = rootView;
    this.dialogPublicTransLayout = dialogPublicTransLayout;
    this.wvIdentity = wvIdentity;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IdentityVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IdentityVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false here and done by hand below, so bind always receives the layout's
    // own root rather than the parent; with attachToParent true a null parent fails on addView.
    View root = inflater.inflate(LayoutRes.activity_identity_verification_navi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IdentityVerificationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is the view exposed as dialogPublicTransLayout, so it is cast rather than
      // searched for, since findChildViewById looks only below the root.
      ConstraintLayout dialogPublicTransLayout = (ConstraintLayout) rootView;

      // id keeps the value of the last lookup, so after the break it names the view that was
      // absent.
      id = ViewIds2.wv_identity;
      CustomWebViewLayout wvIdentity = ViewBindings.findChildViewById(rootView, id);
      if (wvIdentity == null) {
        break missingId;
      }

      return new IdentityVerificationBinding((ConstraintLayout) rootView, dialogPublicTransLayout,
          wvIdentity);
    }
    // Converts the numeric id to its resource name so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
