/*
 * Resolves the two children of teltevio_sdk_list_item_checkbox, an ImageView and a TextView, under
 * a LinearLayout root. inflate creates the tree and delegates to bind, and bind can also be called
 * on an existing tree. Lookups run checkView then titleView, and the first absent id ends bind
 * with a NullPointerException naming it.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.R;

/**
 * Binding for teltevio_sdk_list_item_checkbox. Here checkView is an ImageView, while the
 * checkbox_left binding uses the same id for a CheckBox.
 */
public final class TeltevioSdkListItemCheckboxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkView;

  @NonNull
  public final TextView titleView;

  private TeltevioSdkListItemCheckboxBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView checkView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.checkView = checkView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the view is returned detached and its root layout_ attributes
   * are not resolved against a container.
   */
  @NonNull
  public static TeltevioSdkListItemCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the view is added with
   * parent.addView.
   */
  @NonNull
  public static TeltevioSdkListItemCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.teltevio_sdk_list_item_checkbox, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeltevioSdkListItemCheckboxBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // If checkView exists but titleView does not, id is left at R.id.titleView, and the break
    // sends it to the message below.
    missingId: {
      id = R.id.checkView;
      ImageView checkView = ViewBindings.findChildViewById(rootView, id);
      if (checkView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so bind fails with ClassCastException for any other root
      // type.
      return new TeltevioSdkListItemCheckboxBinding((LinearLayout) rootView, checkView, titleView);
    }
    // Resource name of whichever id was being searched when the break happened.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
