/*
 * Binds the title-and-button list-item layout: a ConstraintLayout root with two TextView children,
 * button and titleView. Inflation goes through bind, which looks up button before titleView and
 * throws as soon as one is missing.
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

public final class TeltevioSdkListItemTitleButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView button;

  @NonNull
  public final TextView titleView;

  private TeltevioSdkListItemTitleButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView button, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.button = button;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeltevioSdkListItemTitleButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeltevioSdkListItemTitleButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the parent's layout parameters apply without attaching.
    // attachToParent true then adds the view, and in that case parent must not be null.
    View root = inflater.inflate(R.layout.teltevio_sdk_list_item_title_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeltevioSdkListItemTitleButtonBinding bind(@NonNull View rootView) {
    int id;
    // A break leaves id at the lookup that failed. If button is present but titleView is absent,
    // getResourceName below turns the titleView id into the message text.
    missingId: {
      id = R.id.button;
      TextView button = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // button is typed as a TextView, so the view with that id must be a TextView or a subclass
      // of it. The root cast to ConstraintLayout throws ClassCastException for any other layout.
      return new TeltevioSdkListItemTitleButtonBinding((ConstraintLayout) rootView, button,
          titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
