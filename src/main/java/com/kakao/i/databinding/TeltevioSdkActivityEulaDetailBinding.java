/*
 * Binds the teltevio_sdk_activity_eula_detail layout, a RelativeLayout root holding a toolbar, a
 * progress bar and a web view, to typed fields. inflate builds the layout and passes its root to
 * bind. bind finds the three children in that order and returns the holder, or throws with the
 * name of the first id it could not find.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.R;

public final class TeltevioSdkActivityEulaDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as the toolbar's binding, so the toolbar's inner views are reached through it rather
   * than through this class.
   */
  @NonNull
  public final TeltevioSdkToolbarBinding teltevioSdkToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webView;

  private TeltevioSdkActivityEulaDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull TeltevioSdkToolbarBinding teltevioSdkToolbar, @NonNull ProgressBar progressBar,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.teltevioSdkToolbar = teltevioSdkToolbar;
    this.progressBar = progressBar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeltevioSdkActivityEulaDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeltevioSdkActivityEulaDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout params. If attachToParent
    // is true and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.teltevio_sdk_activity_eula_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeltevioSdkActivityEulaDetailBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.teltevio_sdk_toolbar;
      View teltevioSdkToolbar = ViewBindings.findChildViewById(rootView, id);
      if (teltevioSdkToolbar == null) {
        break missingId;
      }
      TeltevioSdkToolbarBinding binding_teltevioSdkToolbar = TeltevioSdkToolbarBinding.bind(teltevioSdkToolbar);

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root is assumed to be a RelativeLayout. Any other type throws ClassCastException after
      // all lookups succeed.
      return new TeltevioSdkActivityEulaDetailBinding((RelativeLayout) rootView,
          binding_teltevioSdkToolbar, progressBar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
