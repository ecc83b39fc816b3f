/*
 * Binds the teltevio_sdk_activity_eula layout to typed fields: a button, an all-checkbox, title
 * and description texts, a scroll view, a recycler view and the toolbar binding. The
 * ConstraintLayout root is also kept under a second name. inflate builds the layout and gives its
 * root to bind. bind checks the seven required children in a fixed order and returns the holder
 * only when all are present; otherwise it throws naming the first missing id.
 */
package com.kakao.i.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.kakao.i.R;

public final class TeltevioSdkActivityEulaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final CheckBox checkboxAll;

  @NonNull
  public final TextView descriptionView;

  /**
   * The root view itself under another name; this field and getRoot return one object.
   */
  @NonNull
  public final ConstraintLayout teltevioSdkRelativelayout4;

  @NonNull
  public final TeltevioSdkToolbarBinding teltevioSdkToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView titleView;

  private TeltevioSdkActivityEulaBinding(@NonNull ConstraintLayout rootView, @NonNull Button button,
      @NonNull CheckBox checkboxAll, @NonNull TextView descriptionView,
      @NonNull ConstraintLayout teltevioSdkRelativelayout4,
      @NonNull TeltevioSdkToolbarBinding teltevioSdkToolbar, @NonNull RecyclerView recyclerView,
      @NonNull NestedScrollView scrollView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.button = button;
    this.checkboxAll = checkboxAll;
    this.descriptionView = descriptionView;
    this.teltevioSdkRelativelayout4 = teltevioSdkRelativelayout4;
    this.teltevioSdkToolbar = teltevioSdkToolbar;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeltevioSdkActivityEulaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeltevioSdkActivityEulaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the root take layout params from parent without being
    // attached to it. Attaching, if asked for, is done in the next step.
    View root = inflater.inflate(R.layout.teltevio_sdk_activity_eula, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeltevioSdkActivityEulaBinding bind(@NonNull View rootView) {
    // Each lookup sets id first, so a missing view breaks out with its id.
    int id;
    // The search stops at the first miss, so a layout lacking both checkboxAll and titleView
    // reports checkboxAll.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.checkboxAll;
      CheckBox checkboxAll = ViewBindings.findChildViewById(rootView, id);
      if (checkboxAll == null) {
        break missingId;
      }

      id = R.id.descriptionView;
      TextView descriptionView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionView == null) {
        break missingId;
      }

      // The cast sits between lookups. A root that is not a ConstraintLayout throws
      // ClassCastException only after button, checkboxAll and descriptionView were found; an
      // earlier missing view is reported first.
      ConstraintLayout teltevioSdkRelativelayout4 = (ConstraintLayout) rootView;

      id = R.id.teltevio_sdk_toolbar;
      View teltevioSdkToolbar = ViewBindings.findChildViewById(rootView, id);
      if (teltevioSdkToolbar == null) {
        break missingId;
      }
      TeltevioSdkToolbarBinding binding_teltevioSdkToolbar = TeltevioSdkToolbarBinding.bind(teltevioSdkToolbar);

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // rootView is cast again here, so the same object fills both the root and
      // teltevioSdkRelativelayout4.
      return new TeltevioSdkActivityEulaBinding((ConstraintLayout) rootView, button, checkboxAll,
          descriptionView, teltevioSdkRelativelayout4, binding_teltevioSdkToolbar, recyclerView,
          scrollView, titleView);
    }
    // id still holds the value set just before the failed lookup. getResourceName gives its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
