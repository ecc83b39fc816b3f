/*
 * Wraps the margin list-item layout as a plain View with no bound children, so bind only checks
 * for null. Both inflate overloads go through bind.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.R;

import androidx.viewbinding.ViewBinding;

public final class TeltevioSdkListItemMarginBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private TeltevioSdkListItemMarginBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TeltevioSdkListItemMarginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeltevioSdkListItemMarginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, only supplies layout parameters here. The view is added with addView
    // only if attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.teltevio_sdk_list_item_margin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeltevioSdkListItemMarginBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No cast is made, so a root of any view type is accepted.
    return new TeltevioSdkListItemMarginBinding(rootView);
  }
}
