/*
 * Resolves the four named children of teltevio_sdk_list_item_account_talk into fields, either from
 * a fresh inflate or from an existing tree passed to bind. Lookups run in the order arrow,
 * teltevio_sdk_textview4, panelTalkAttention, switchAccount. The first absent child ends bind with
 * a NullPointerException naming its id. The root must be a LinearLayout for the final cast to
 * succeed.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.R;

/**
 * Binding for teltevio_sdk_list_item_account_talk. Once bind returns, all four view fields are
 * non-null.
 */
public final class TeltevioSdkListItemAccountTalkBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton arrow;

  @NonNull
  public final TextView teltevioSdkTextview4;

  @NonNull
  public final ConstraintLayout panelTalkAttention;

  @NonNull
  public final SwitchCompat switchAccount;

  private TeltevioSdkListItemAccountTalkBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton arrow, @NonNull TextView teltevioSdkTextview4,
      @NonNull ConstraintLayout panelTalkAttention, @NonNull SwitchCompat switchAccount) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.teltevioSdkTextview4 = teltevioSdkTextview4;
    this.panelTalkAttention = panelTalkAttention;
    this.switchAccount = switchAccount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent and leaves the view detached, so the root's layout_ attributes are
   * not resolved against any container.
   */
  @NonNull
  public static TeltevioSdkListItemAccountTalkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, because the view is added with parent.addView
   * after inflating with attachToRoot false.
   */
  @NonNull
  public static TeltevioSdkListItemAccountTalkBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.teltevio_sdk_list_item_account_talk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeltevioSdkListItemAccountTalkBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // Each lookup assigns id first. For example, with arrow present but teltevio_sdk_textview4
    // absent, id is left at R.id.teltevio_sdk_textview4 when the break jumps to the exception
    // below.
    missingId: {
      id = R.id.arrow;
      ImageButton arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.teltevio_sdk_textview4;
      TextView teltevioSdkTextview4 = ViewBindings.findChildViewById(rootView, id);
      if (teltevioSdkTextview4 == null) {
        break missingId;
      }

      id = R.id.panelTalkAttention;
      ConstraintLayout panelTalkAttention = ViewBindings.findChildViewById(rootView, id);
      if (panelTalkAttention == null) {
        break missingId;
      }

      id = R.id.switchAccount;
      SwitchCompat switchAccount = ViewBindings.findChildViewById(rootView, id);
      if (switchAccount == null) {
        break missingId;
      }

      return new TeltevioSdkListItemAccountTalkBinding((LinearLayout) rootView, arrow,
          teltevioSdkTextview4, panelTalkAttention, switchAccount);
    }
    // Converts the failing numeric id into its resource name, so the message names the view rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
