/*
 * Resolves the children of teltevio_sdk_list_item_bottom: a ConstraintLayout item holding two
 * Barrier helpers, a copy button, a placeholder view, a logo and several text views. inflate
 * builds the tree and calls bind, or a caller binds an existing tree directly. bind checks
 * children one by one and stops at the first absent id. The exception is bottomContainer, which is
 * taken from the root itself and so can never be missing.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.R;

/**
 * Binding for teltevio_sdk_list_item_bottom. bottomContainer and getRoot() are the same
 * ConstraintLayout instance.
 */
public final class TeltevioSdkListItemBottomBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Barrier is a ConstraintLayout helper whose position follows the views it references. It is
   * looked up and bound like any other child.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final ConstraintLayout bottomContainer;

  @NonNull
  public final Button buttonCopyId;

  @NonNull
  public final View dummyView;

  @NonNull
  public final TextView teltevioSdkTextview;

  @NonNull
  public final TextView teltevioSdkTextview2;

  @NonNull
  public final TextView teltevioSdkTextviewAccount;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView textAccount;

  @NonNull
  public final TextView textAccountEmail;

  @NonNull
  public final TextView textAppUserId;

  @NonNull
  public final TextView textVersion;

  private TeltevioSdkListItemBottomBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull Barrier barrier2,
      @NonNull ConstraintLayout bottomContainer, @NonNull Button buttonCopyId,
      @NonNull View dummyView, @NonNull TextView teltevioSdkTextview,
      @NonNull TextView teltevioSdkTextview2, @NonNull TextView teltevioSdkTextviewAccount,
      @NonNull ImageView logo, @NonNull TextView textAccount, @NonNull TextView textAccountEmail,
      @NonNull TextView textAppUserId, @NonNull TextView textVersion) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.barrier2 = barrier2;
    this.bottomContainer = bottomContainer;
    this.buttonCopyId = buttonCopyId;
    this.dummyView = dummyView;
    this.teltevioSdkTextview = teltevioSdkTextview;
    this.teltevioSdkTextview2 = teltevioSdkTextview2;
    this.teltevioSdkTextviewAccount = teltevioSdkTextviewAccount;
    this.logo = logo;
    this.textAccount = textAccount;
    this.textAccountEmail = textAccountEmail;
    this.textAppUserId = textAppUserId;
    this.textVersion = textVersion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and leaves the view detached, so the root's layout_ attributes are not
   * resolved against any container.
   */
  @NonNull
  public static TeltevioSdkListItemBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since the view is attached with
   * parent.addView.
   */
  @NonNull
  public static TeltevioSdkListItemBottomBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the inflater return the layout's root ConstraintLayout itself, with
    // layout params built for parent when one is given.
    View root = inflater.inflate(R.layout.teltevio_sdk_list_item_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeltevioSdkListItemBottomBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported below.
    int id;
    // As in the other bindings, id is set before each findChildViewById call, so a break carries
    // the failing id out of the block.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      // Not looked up, because the root view plays this role. No id is assigned and this step
      // cannot break. If rootView is not a ConstraintLayout, bind throws ClassCastException here,
      // before any later lookup runs.
      ConstraintLayout bottomContainer = (ConstraintLayout) rootView;

      id = R.id.buttonCopyId;
      Button buttonCopyId = ViewBindings.findChildViewById(rootView, id);
      if (buttonCopyId == null) {
        break missingId;
      }

      id = R.id.dummy_view;
      View dummyView = ViewBindings.findChildViewById(rootView, id);
      if (dummyView == null) {
        break missingId;
      }

      id = R.id.teltevio_sdk_textview;
      TextView teltevioSdkTextview = ViewBindings.findChildViewById(rootView, id);
      if (teltevioSdkTextview == null) {
        break missingId;
      }

      id = R.id.teltevio_sdk_textview2;
      TextView teltevioSdkTextview2 = ViewBindings.findChildViewById(rootView, id);
      if (teltevioSdkTextview2 == null) {
        break missingId;
      }

      id = R.id.teltevio_sdk_textview_account;
      TextView teltevioSdkTextviewAccount = ViewBindings.findChildViewById(rootView, id);
      if (teltevioSdkTextviewAccount == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.textAccount;
      TextView textAccount = ViewBindings.findChildViewById(rootView, id);
      if (textAccount == null) {
        break missingId;
      }

      id = R.id.textAccountEmail;
      TextView textAccountEmail = ViewBindings.findChildViewById(rootView, id);
      if (textAccountEmail == null) {
        break missingId;
      }

      id = R.id.textAppUserId;
      TextView textAppUserId = ViewBindings.findChildViewById(rootView, id);
      if (textAppUserId == null) {
        break missingId;
      }

      id = R.id.textVersion;
      TextView textVersion = ViewBindings.findChildViewById(rootView, id);
      if (textVersion == null) {
        break missingId;
      }

      // rootView fills both the root slot and bottomContainer, so callers can reach the container
      // under either name.
      return new TeltevioSdkListItemBottomBinding((ConstraintLayout) rootView, barrier, barrier2,
          bottomContainer, buttonCopyId, dummyView, teltevioSdkTextview, teltevioSdkTextview2,
          teltevioSdkTextviewAccount, logo, textAccount, textAccountEmail, textAppUserId,
          textVersion);
    }
    // If, say, logo is absent, the seven lookups before it pass, id holds R.id.logo, and its
    // resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
