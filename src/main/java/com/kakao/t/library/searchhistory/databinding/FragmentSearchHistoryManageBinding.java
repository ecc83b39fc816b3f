/*
 * Wraps the inflated search-history management screen layout, holding its root ConstraintLayout,
 * the delete Button and the histories RecyclerView as typed fields. Both inflate overloads funnel
 * into bind, which looks up each child by id and builds the binding only when all are found;
 * otherwise it throws, naming the first missing id.
 */
package com.kakao.t.library.searchhistory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.kakao.t.library.searchhistory.R;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FragmentSearchHistoryManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button delete;

  @NonNull
  public final RecyclerView histories;

  private FragmentSearchHistoryManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button delete, @NonNull RecyclerView histories) {
    this.rootView = rootView;
    this.delete = delete;
    this.histories = histories;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchHistoryManageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchHistoryManageBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent without attaching it, so the parent supplies layout
    // params but the view is not added; attaching is done separately below, and bind receives the
    // same root either way.
    View root = inflater.inflate(R.layout.fragment_search_history_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchHistoryManageBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in field order, and id holds the id of whichever lookup failed: with delete
    // present and histories absent, the message names histories.
    missingId: {
      id = R.id.delete;
      Button delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.histories;
      RecyclerView histories = ViewBindings.findChildViewById(rootView, id);
      if (histories == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentSearchHistoryManageBinding((ConstraintLayout) rootView, delete, histories);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
