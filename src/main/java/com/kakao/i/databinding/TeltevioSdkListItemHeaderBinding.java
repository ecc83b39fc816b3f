/*
 * Binds the header list-item layout, whose root is itself a TextView. Both inflate overloads pass
 * the inflated view to bind, which wraps it without any child lookup.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.kakao.i.R;

import androidx.viewbinding.ViewBinding;

public final class TeltevioSdkListItemHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView titleView;

  private TeltevioSdkListItemHeaderBinding(@NonNull TextView rootView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TeltevioSdkListItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeltevioSdkListItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.teltevio_sdk_list_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeltevioSdkListItemHeaderBinding bind(@NonNull View rootView) {
    // A null view fails here with the parameter name, because the annotation alone does not stop a
    // caller from passing null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // titleView and the root are the same TextView object. A root of any other type makes this
    // cast throw ClassCastException.
    TextView titleView = (TextView) rootView;

    return new TeltevioSdkListItemHeaderBinding((TextView) rootView, titleView);
  }
}
