/*
 * Binds the teltevio_sdk_activity_hey_kakao_settings2 layout to typed fields: its ConstraintLayout
 * root (also kept under a second name), the toolbar binding and a recycler view. inflate creates
 * the layout and passes the root to bind. bind checks the toolbar and then the recycler view, and
 * returns the holder or throws naming the first missing id.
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

public final class TeltevioSdkActivityHeyKakaoSettings2Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as rootView; bind fills both fields from the one cast root.
   */
  @NonNull
  public final ConstraintLayout teltevioSdkRelativelayout2;

  @NonNull
  public final TeltevioSdkToolbarBinding teltevioSdkToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  private TeltevioSdkActivityHeyKakaoSettings2Binding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout teltevioSdkRelativelayout2,
      @NonNull TeltevioSdkToolbarBinding teltevioSdkToolbar, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.teltevioSdkRelativelayout2 = teltevioSdkRelativelayout2;
    this.teltevioSdkToolbar = teltevioSdkToolbar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeltevioSdkActivityHeyKakaoSettings2Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a parent and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeltevioSdkActivityHeyKakaoSettings2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.teltevio_sdk_activity_hey_kakao_settings2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeltevioSdkActivityHeyKakaoSettings2Binding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    missingId: {
      // Casting first means a wrong root type throws ClassCastException before any child is looked
      // up.
      ConstraintLayout teltevioSdkRelativelayout2 = (ConstraintLayout) rootView;

      id = R.id.teltevio_sdk_toolbar;
      View teltevioSdkToolbar = ViewBindings.findChildViewById(rootView, id);
      if (teltevioSdkToolbar == null) {
        break missingId;
      }
      TeltevioSdkToolbarBinding binding_teltevioSdkToolbar = TeltevioSdkToolbarBinding.bind(teltevioSdkToolbar);

      // Reached only once the toolbar was found, so if both views are missing the message names
      // teltevio_sdk_toolbar.
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new TeltevioSdkActivityHeyKakaoSettings2Binding((ConstraintLayout) rootView,
          teltevioSdkRelativelayout2, binding_teltevioSdkToolbar, recyclerView);
    }
    // getResourceName turns the id kept from the failed step into a readable package:type/entry
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
