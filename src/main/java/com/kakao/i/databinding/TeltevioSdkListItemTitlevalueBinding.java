/*
 * Binds the title-value list-item layout: a ConstraintLayout root holding an ImageView plus title
 * and value TextViews. It also exposes the root a second time as top. Both inflate overloads
 * finish in bind, which looks up imageView, titleView and then valueView, and throws on the first
 * one it cannot find.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.kakao.i.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TeltevioSdkListItemTitlevalueBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ConstraintLayout top;

  @NonNull
  public final TextView valueView;

  private TeltevioSdkListItemTitlevalueBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView titleView, @NonNull ConstraintLayout top,
      @NonNull TextView valueView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.titleView = titleView;
    this.top = top;
    this.valueView = valueView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeltevioSdkListItemTitlevalueBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeltevioSdkListItemTitlevalueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent provides layout parameters only. The view is attached afterwards when attachToParent
    // is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.teltevio_sdk_list_item_titlevalue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeltevioSdkListItemTitlevalueBinding bind(@NonNull View rootView) {
    int id;
    // Because id is set before each lookup, a break reports the missing view. For example, if
    // imageView and titleView are found but valueView is not, the exception names the valueView
    // resource.
    missingId: {
      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // The root layout itself is the "top" view
      ConstraintLayout top = (ConstraintLayout) rootView;

      // top is assigned before this lookup, but a missing valueView still breaks to the exception,
      // so no binding is built with a missing child.
      id = R.id.valueView;
      TextView valueView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      // rootView is passed as both the root and top, so both fields refer to one ConstraintLayout.
      return new TeltevioSdkListItemTitlevalueBinding((ConstraintLayout) rootView, imageView,
          titleView, top, valueView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
