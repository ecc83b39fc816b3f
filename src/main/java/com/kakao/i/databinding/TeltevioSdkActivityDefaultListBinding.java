/*
 * Binds the teltevio_sdk_activity_default_list layout, whose root is a ConstraintLayout, to typed
 * fields for the toolbar binding and the recycler view. inflate builds the layout and hands its
 * root to bind. bind finds the two required children in order and returns the holder, or throws
 * with the resource name of the first one missing.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.R;

public final class TeltevioSdkActivityDefaultListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the root view itself, so it is the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout teltevioSdkRelativelayout3;

  @NonNull
  public final TeltevioSdkToolbarBinding teltevioSdkToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  private TeltevioSdkActivityDefaultListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout teltevioSdkRelativelayout3,
      @NonNull TeltevioSdkToolbarBinding teltevioSdkToolbar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.teltevioSdkRelativelayout3 = teltevioSdkRelativelayout3;
    this.teltevioSdkToolbar = teltevioSdkToolbar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeltevioSdkActivityDefaultListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeltevioSdkActivityDefaultListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.teltevio_sdk_activity_default_list, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException. The
    // inflate call above passes false, so attaching happens only here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeltevioSdkActivityDefaultListBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a ConstraintLayout throws
      // ClassCastException even when every child is present.
      ConstraintLayout teltevioSdkRelativelayout3 = (ConstraintLayout) rootView;

      id = R.id.teltevio_sdk_toolbar;
      View teltevioSdkToolbar = ViewBindings.findChildViewById(rootView, id);
      if (teltevioSdkToolbar == null) {
        break missingId;
      }
      TeltevioSdkToolbarBinding binding_teltevioSdkToolbar = TeltevioSdkToolbarBinding.bind(teltevioSdkToolbar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new TeltevioSdkActivityDefaultListBinding((ConstraintLayout) rootView,
          teltevioSdkRelativelayout3, binding_teltevioSdkToolbar, recyclerView);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
