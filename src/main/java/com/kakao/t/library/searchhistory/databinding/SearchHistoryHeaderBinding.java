/*
 * Binds a header layout that consists of a single TextView, exposing it both as the root and as
 * tvHeader; inflate defers to bind, which does no id lookups.
 */
package com.kakao.t.library.searchhistory.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kakao.t.library.searchhistory.R;

import androidx.viewbinding.ViewBinding;

public final class SearchHistoryHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView tvHeader;

  private SearchHistoryHeaderBinding(@NonNull TextView rootView, @NonNull TextView tvHeader) {
    this.rootView = rootView;
    this.tvHeader = tvHeader;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchHistoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The header is inflated with parent for layout params only, and added to parent solely when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.search_history_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchHistoryHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The header text view is the root itself, so tvHeader and rootView refer to the same object,
    // and a root that is not a TextView throws ClassCastException here.
    TextView tvHeader = (TextView) rootView;

    return new SearchHistoryHeaderBinding((TextView) rootView, tvHeader);
  }
}
