/*
 * Wraps the teltevio_sdk_list_item_basic_text layout, whose root is itself the only bound view:
 * one TextView exposed both through getRoot and as title.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.kakao.i.R;

public final class TeltevioSdkListItemBasicTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView title;

  private TeltevioSdkListItemBasicTextBinding(@NonNull TextView rootView, @NonNull TextView title) {
    this.rootView = rootView;
    this.title = title;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TeltevioSdkListItemBasicTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeltevioSdkListItemBasicTextBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.teltevio_sdk_list_item_basic_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeltevioSdkListItemBasicTextBinding bind(@NonNull View rootView) {
    // The @NonNull annotation is not enforced at run time for Java callers, hence the explicit
    // check. There are no children to look up, so the only other failure is the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup is done, because the root view is the title. Both fields end up as the same
    // instance, and a root that is not a TextView throws ClassCastException here.
    TextView title = (TextView) rootView;

    return new TeltevioSdkListItemBasicTextBinding((TextView) rootView, title);
  }
}
