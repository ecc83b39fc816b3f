/*
 * Binds the switch list-item layout, whose root is itself a SwitchCompat, so the binding holds the
 * same object as both its root and switchCompat. inflate hands the view to bind.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.kakao.i.R;

import androidx.viewbinding.ViewBinding;

public final class TeltevioSdkListItemSwitchBinding implements ViewBinding {
  @NonNull
  private final SwitchCompat rootView;

  @NonNull
  public final SwitchCompat switchCompat;

  private TeltevioSdkListItemSwitchBinding(@NonNull SwitchCompat rootView,
      @NonNull SwitchCompat switchCompat) {
    this.rootView = rootView;
    this.switchCompat = switchCompat;
  }

  @Override
  @NonNull
  public SwitchCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static TeltevioSdkListItemSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeltevioSdkListItemSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout parameters during inflation. The view is added afterwards when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.teltevio_sdk_list_item_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeltevioSdkListItemSwitchBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup happens. A root of any other type makes this cast throw ClassCastException.
    SwitchCompat switchCompat = (SwitchCompat) rootView;

    return new TeltevioSdkListItemSwitchBinding((SwitchCompat) rootView, switchCompat);
  }
}
