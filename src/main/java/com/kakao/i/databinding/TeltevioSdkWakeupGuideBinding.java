/*
 * Inflates or wraps the layout teltevio_sdk_wakeup_guide and exposes a close ImageButton, an
 * ImageView, a message TextView and the ConstraintLayout root. bind() looks the three children up
 * in a fixed order (close, img, then message) and stops at the first one missing. id is reassigned
 * before each lookup, so the NullPointerException names exactly that view. The binding is built
 * only when all three are found.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.R;

/**
 * Binds teltevio_sdk_wakeup_guide. close, img and message must all be present. The root must be a
 * ConstraintLayout, because it is cast twice in bind().
 */
public final class TeltevioSdkWakeupGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton close;

  @NonNull
  public final ImageView img;

  @NonNull
  public final ConstraintLayout teltevioSdkRelativelayout;

  @NonNull
  public final TextView message;

  private TeltevioSdkWakeupGuideBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton close, @NonNull ImageView img,
      @NonNull ConstraintLayout teltevioSdkRelativelayout, @NonNull TextView message) {
    this.rootView = rootView;
    this.close = close;
    this.img = img;
    this.teltevioSdkRelativelayout = teltevioSdkRelativelayout;
    this.message = message;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeltevioSdkWakeupGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeltevioSdkWakeupGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so bind() always receives the layout root and not the parent.
    // addView below attaches it when asked, and then parent must be non-null.
    View root = inflater.inflate(R.layout.teltevio_sdk_wakeup_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeltevioSdkWakeupGuideBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error names the missing view.
    int id;
    missingId: {
      id = R.id.close;
      ImageButton close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.img;
      ImageView img = ViewBindings.findChildViewById(rootView, id);
      // Example: if close is present but img is absent, id is R.id.img here, and the error message
      // ends with that resource's name.
      if (img == null) {
        break missingId;
      }

      // No lookup: teltevioSdkRelativelayout is the root view itself, despite its name. It is the
      // same object as getRoot().
      ConstraintLayout teltevioSdkRelativelayout = (ConstraintLayout) rootView;

      // The root cast above runs before this lookup. So a root that is not a ConstraintLayout
      // fails with ClassCastException even when message is also missing.
      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      return new TeltevioSdkWakeupGuideBinding((ConstraintLayout) rootView, close, img,
          teltevioSdkRelativelayout, message);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
