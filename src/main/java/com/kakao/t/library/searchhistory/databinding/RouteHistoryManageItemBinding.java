/*
 * Binds the route history management row, whose ConstraintLayout root holds a CheckBox plus a dot
 * ImageView and a TextView for each of origin and destination. The inflate overloads inflate the
 * row layout, optionally add it to the parent, and hand the root to bind. Bind resolves the five
 * children by id in a fixed order and returns a binding only when every one is present. A root
 * lacking any of them yields a NullPointerException carrying the resource name of the first
 * missing id.
 */
package com.kakao.t.library.searchhistory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.t.library.searchhistory.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class RouteHistoryManageItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox check;

  @NonNull
  public final ImageView destinationDot;

  @NonNull
  public final TextView destinationText;

  @NonNull
  public final ImageView originDot;

  @NonNull
  public final TextView originText;

  private RouteHistoryManageItemBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox check,
      @NonNull ImageView destinationDot, @NonNull TextView destinationText,
      @NonNull ImageView originDot, @NonNull TextView originText) {
    this.rootView = rootView;
    this.check = check;
    this.destinationDot = destinationDot;
    this.destinationText = destinationText;
    this.originDot = originDot;
    this.originText = originText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteHistoryManageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteHistoryManageItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Parent is passed only for layout params; attaching is left to the check below, so bind
    // always receives the freshly inflated root.
    View root = inflater.inflate(R.layout.route_history_manage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteHistoryManageItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each step records its id before the lookup, so a break leaves id pointing at the view that
    // failed. If check and destination_dot resolve but destination_text does not, the thrown
    // message names destination_text and the remaining lookups are skipped.
    missingId: {
      id = R.id.check;
      CheckBox check = ViewBindings.findChildViewById(rootView, id);
      if (check == null) {
        break missingId;
      }

      id = R.id.destination_dot;
      ImageView destinationDot = ViewBindings.findChildViewById(rootView, id);
      if (destinationDot == null) {
        break missingId;
      }

      id = R.id.destination_text;
      TextView destinationText = ViewBindings.findChildViewById(rootView, id);
      if (destinationText == null) {
        break missingId;
      }

      id = R.id.origin_dot;
      ImageView originDot = ViewBindings.findChildViewById(rootView, id);
      if (originDot == null) {
        break missingId;
      }

      id = R.id.origin_text;
      TextView originText = ViewBindings.findChildViewById(rootView, id);
      if (originText == null) {
        break missingId;
      }

      return new RouteHistoryManageItemBinding((ConstraintLayout) rootView, check, destinationDot,
          destinationText, originDot, originText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
