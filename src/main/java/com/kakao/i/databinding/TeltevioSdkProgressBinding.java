/*
 * Binds the progress layout, whose root is itself a LottieAnimationView from the Lottie library.
 * That view is exposed both as the root and as progressBar, and inflate hands it to bind.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.kakao.i.R;

import androidx.viewbinding.ViewBinding;

public final class TeltevioSdkProgressBinding implements ViewBinding {
  @NonNull
  private final LottieAnimationView rootView;

  @NonNull
  public final LottieAnimationView progressBar;

  private TeltevioSdkProgressBinding(@NonNull LottieAnimationView rootView,
      @NonNull LottieAnimationView progressBar) {
    this.rootView = rootView;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LottieAnimationView getRoot() {
    return rootView;
  }

  @NonNull
  public static TeltevioSdkProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeltevioSdkProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent only takes its layout parameters. The view is added to parent when
    // attachToParent is true, and that case needs a non-null parent.
    View root = inflater.inflate(R.layout.teltevio_sdk_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeltevioSdkProgressBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child lookup is made. A root that is not a LottieAnimationView makes this cast throw
    // ClassCastException.
    LottieAnimationView progressBar = (LottieAnimationView) rootView;

    return new TeltevioSdkProgressBinding((LottieAnimationView) rootView, progressBar);
  }
}
