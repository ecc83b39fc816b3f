/*
 * Inflates or wraps the layout teltevio_sdk_web_view and exposes its ProgressBar, the FrameLayout
 * webFrame and the WebView under a RelativeLayout root. bind() checks progressBar, webFrame and
 * webView in that order and stops at the first absent one. It casts the root only after all three
 * are found, so a missing child is reported before a wrong root type.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.R;

/**
 * Binds teltevio_sdk_web_view. The root must be a RelativeLayout, and progressBar, webFrame and
 * webView must all exist below it.
 */
public final class TeltevioSdkWebViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final FrameLayout webFrame;

  @NonNull
  public final WebView webView;

  private TeltevioSdkWebViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull FrameLayout webFrame, @NonNull WebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.webFrame = webFrame;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeltevioSdkWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeltevioSdkWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false at inflation. When attachToParent is true, the root is added to
    // parent afterwards, so parent must then be non-null.
    View root = inflater.inflate(R.layout.teltevio_sdk_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeltevioSdkWebViewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error names the missing view.
    int id;
    missingId: {
      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webFrame;
      FrameLayout webFrame = ViewBindings.findChildViewById(rootView, id);
      if (webFrame == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        // Example: with progressBar and webFrame found but no webView, id is R.id.webView when the
        // block is left, and that is the name in the error.
        break missingId;
      }

      // The RelativeLayout cast throws ClassCastException for any other root type. It is the last
      // step, after every lookup has succeeded.
      return new TeltevioSdkWebViewBinding((RelativeLayout) rootView, progressBar, webFrame, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
