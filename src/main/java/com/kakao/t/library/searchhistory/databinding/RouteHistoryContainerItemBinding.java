/*
 * Typed wrapper for a layout whose root is itself a RecyclerView and which has no child views to
 * look up; inflate passes the root through to bind, which only checks it for null and casts it.
 */
package com.kakao.t.library.searchhistory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.t.library.searchhistory.R;

import androidx.viewbinding.ViewBinding;

public final class RouteHistoryContainerItemBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private RouteHistoryContainerItemBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static RouteHistoryContainerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RouteHistoryContainerItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without attaching it, then added to parent only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.route_history_container_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteHistoryContainerItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a RecyclerView makes this cast throw ClassCastException.
    return new RouteHistoryContainerItemBinding((RecyclerView) rootView);
  }
}
