/*
 * Binds the recommendation list-item layout: a ConstraintLayout root with three TextView children
 * for contents, description and title. Both inflate overloads delegate to bind. bind resolves the
 * children in that fixed order and throws a NullPointerException naming the first one it cannot
 * find, so a returned binding never holds a null child.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TeltevioSdkListItemRecommendationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView contentsView;

  @NonNull
  public final TextView descriptionView;

  @NonNull
  public final TextView titleView;

  private TeltevioSdkListItemRecommendationBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView contentsView, @NonNull TextView descriptionView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.contentsView = contentsView;
    this.descriptionView = descriptionView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeltevioSdkListItemRecommendationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeltevioSdkListItemRecommendationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent for its layout parameters but not attached. It is
    // added explicitly only when attachToParent is true, and a null parent in that case fails at
    // addView.
    View root = inflater.inflate(R.layout.teltevio_sdk_list_item_recommendation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeltevioSdkListItemRecommendationBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it identifies the view that was
    // missing. For example, if contentsView and descriptionView exist but titleView does not, the
    // message names titleView.
    missingId: {
      id = R.id.contentsView;
      TextView contentsView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (contentsView == null) {
        break missingId;
      }

      id = R.id.descriptionView;
      TextView descriptionView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // rootView has to be a ConstraintLayout; otherwise this cast throws ClassCastException even
      // though the children were found.
      return new TeltevioSdkListItemRecommendationBinding((ConstraintLayout) rootView, contentsView,
          descriptionView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
