/*
 * Inflates or wraps the layout teltevio_sdk_toolbar and hands out its close ImageButton alongside
 * the Toolbar root. inflate() always routes through bind(), which needs only one lookup,
 * buttonClose. If that view is missing, bind() throws a NullPointerException carrying the resource
 * name of that id.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.R;

/**
 * Binds teltevio_sdk_toolbar. The layout root is itself the Toolbar, so getRoot() and
 * teltevioSdkToolbar hold the same view.
 */
public final class TeltevioSdkToolbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageButton buttonClose;

  @NonNull
  public final Toolbar teltevioSdkToolbar;

  private TeltevioSdkToolbarBinding(@NonNull Toolbar rootView, @NonNull ImageButton buttonClose,
      @NonNull Toolbar teltevioSdkToolbar) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.teltevioSdkToolbar = teltevioSdkToolbar;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static TeltevioSdkToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeltevioSdkToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params, since attach is false. The view is added by hand
    // below when attachToParent is set, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.teltevio_sdk_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeltevioSdkToolbarBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error names the missing view.
    int id;
    missingId: {
      id = R.id.buttonClose;
      ImageButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      // Reaching here means buttonClose was found. The cast throws ClassCastException if the root
      // is not a Toolbar, before any binding is made.
      Toolbar teltevioSdkToolbar = (Toolbar) rootView;

      return new TeltevioSdkToolbarBinding((Toolbar) rootView, buttonClose, teltevioSdkToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
