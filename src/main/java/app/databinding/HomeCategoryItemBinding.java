/*
 * Wraps one inflated category item layout and exposes its root and four child views as typed
 * fields. Both inflate overloads inflate the layout detached, optionally add it to the parent, and
 * then pass the view to bind, which does every lookup. bind either returns a binding with all
 * fields filled or throws a NullPointerException naming the first child it could not find. The
 * root is cast to ConstraintLayout, so a root of any other type fails with a ClassCastException.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources4.LayoutRes;
import app.resources4.ViewIds2;

public final class HomeCategoryItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCategory;

  @NonNull
  public final ImageView ivNBadge;

  @NonNull
  public final TextView tvCategory;

  @NonNull
  public final ConstraintLayout vgCategoryBg;

  private HomeCategoryItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivCategory,
      @NonNull ImageView ivNBadge, @NonNull TextView tvCategory,
      @NonNull ConstraintLayout vgCategoryBg) {
    this.rootView = rootView;
    this.ivCategory = ivCategory;
    this.ivNBadge = ivNBadge;
    this.tvCategory = tvCategory;
    this.vgCategoryBg = vgCategoryBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // The view comes back detached with no parent, so the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the returned view as the layout's own root rather than the
    // parent. When attachToParent is true, a null parent makes addView throw.
    View root = inflater.inflate(LayoutRes.item_home_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCategoryItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = ViewIds2.iv_category;
      ImageView ivCategory = ViewBindings.findChildViewById(rootView, id);
      if (ivCategory == null) {
        break missingId;
      }

      id = ViewIds2.iv_n_badge;
      ImageView ivNBadge = ViewBindings.findChildViewById(rootView, id);
      if (ivNBadge == null) {
        break missingId;
      }

      id = ViewIds2.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      id = ViewIds2.vg_category_bg;
      ConstraintLayout vgCategoryBg = ViewBindings.findChildViewById(rootView, id);
      if (vgCategoryBg == null) {
        break missingId;
      }

      return new HomeCategoryItemBinding((ConstraintLayout) rootView, ivCategory, ivNBadge,
          tvCategory, vgCategoryBg);
    }
    // id still holds the value from the last lookup that ran, so getResourceName reports exactly
    // the child that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
