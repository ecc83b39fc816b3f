/*
 * Binds the teltevio_sdk_list_item_account layout, whose whole content is one SwitchCompat, so the
 * root and switchAccount are the same view. inflate builds the layout, and bind wraps its root
 * without any child lookup.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;

import com.kakao.i.R;

public final class TeltevioSdkListItemAccountBinding implements ViewBinding {
  @NonNull
  private final SwitchCompat rootView;

  @NonNull
  public final SwitchCompat switchAccount;

  private TeltevioSdkListItemAccountBinding(@NonNull SwitchCompat rootView,
      @NonNull SwitchCompat switchAccount) {
    this.rootView = rootView;
    this.switchAccount = switchAccount;
  }

  @Override
  @NonNull
  public SwitchCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static TeltevioSdkListItemAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeltevioSdkListItemAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.teltevio_sdk_list_item_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeltevioSdkListItemAccountBinding bind(@NonNull View rootView) {
    // This is the only check bind makes, since there are no children to find. A null root throws
    // here, and a root that is not a SwitchCompat throws ClassCastException below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    SwitchCompat switchAccount = (SwitchCompat) rootView;

    return new TeltevioSdkListItemAccountBinding((SwitchCompat) rootView, switchAccount);
  }
}
