/*
 * Binds the teltevio_sdk_activity_withdraw layout, a RelativeLayout root with a withdraw button, a
 * checkbox and a toolbar, to typed fields. inflate builds the layout and hands its root to bind.
 * bind finds the button, the checkbox and the toolbar in that order and wraps the toolbar in its
 * own binding. It then returns the holder, or throws naming the first id not found.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.R;

public final class TeltevioSdkActivityWithdrawBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button buttonWithdraw;

  @NonNull
  public final CheckBox checkbox;

  /**
   * Holds the nested toolbar binding rather than the toolbar's root view.
   */
  @NonNull
  public final TeltevioSdkToolbarBinding teltevioSdkToolbar;

  private TeltevioSdkActivityWithdrawBinding(@NonNull RelativeLayout rootView,
      @NonNull Button buttonWithdraw, @NonNull CheckBox checkbox,
      @NonNull TeltevioSdkToolbarBinding teltevioSdkToolbar) {
    this.rootView = rootView;
    this.buttonWithdraw = buttonWithdraw;
    this.checkbox = checkbox;
    this.teltevioSdkToolbar = teltevioSdkToolbar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeltevioSdkActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeltevioSdkActivityWithdrawBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the next step. When attachToParent is true, parent must not be null or
    // addView throws.
    View root = inflater.inflate(R.layout.teltevio_sdk_activity_withdraw, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeltevioSdkActivityWithdrawBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    missingId: {
      // Lookups stop at the first miss, so a layout lacking both the button and the checkbox
      // reports button_withdraw.
      id = R.id.button_withdraw;
      Button buttonWithdraw = ViewBindings.findChildViewById(rootView, id);
      if (buttonWithdraw == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.teltevio_sdk_toolbar;
      View teltevioSdkToolbar = ViewBindings.findChildViewById(rootView, id);
      if (teltevioSdkToolbar == null) {
        break missingId;
      }
      TeltevioSdkToolbarBinding binding_teltevioSdkToolbar = TeltevioSdkToolbarBinding.bind(teltevioSdkToolbar);

      // The RelativeLayout cast runs only after every child is found. A wrong root type therefore
      // shows up as ClassCastException, not as the missing-view message.
      return new TeltevioSdkActivityWithdrawBinding((RelativeLayout) rootView, buttonWithdraw,
          checkbox, binding_teltevioSdkToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
