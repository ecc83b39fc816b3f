/*
 * Inflates or wraps the layout teltevio_sdk_simple_recyclerview and exposes its RecyclerView
 * through a typed handle. Both inflate overloads end in bind(). bind() looks the RecyclerView up
 * under the root and throws a NullPointerException naming the id when it is absent. Otherwise it
 * builds the binding around the root and that view.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.R;

/**
 * Binds teltevio_sdk_simple_recyclerview. bind() casts the root to ConstraintLayout, so that
 * layout's root must be one.
 */
public final class TeltevioSdkSimpleRecyclerviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  private TeltevioSdkSimpleRecyclerviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeltevioSdkSimpleRecyclerviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeltevioSdkSimpleRecyclerviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes attach as false, so the inflater uses parent only for layout params.
    // Attaching, when asked, is done by addView just after. The returned root is the inflated
    // view, not the parent.
    View root = inflater.inflate(R.layout.teltevio_sdk_simple_recyclerview, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must not be null. The one-argument inflate passes null
      // with false, so it never reaches this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeltevioSdkSimpleRecyclerviewBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so the error names the missing view.
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        // Leaving the labeled block skips the return and falls through to the error, where id
        // still holds R.id.recyclerView.
        break missingId;
      }

      return new TeltevioSdkSimpleRecyclerviewBinding((ConstraintLayout) rootView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
