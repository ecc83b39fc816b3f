/*
 * Binds the marker_poi_restaurant layout: a ConstraintLayout root with bg and icon images, a
 * nested icon_layout ConstraintLayout, and the tv_favorite_count and tv_name text views. The
 * inflate overloads build the view tree and pass it to bind, which resolves the five children one
 * by one. It produces a binding only if every child is found; otherwise it throws, naming the
 * first missing id.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.design.Id2;
import app.design.Layout2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MarkerPoiRestaurantBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ConstraintLayout iconLayout;

  @NonNull
  public final TextView tvFavoriteCount;

  @NonNull
  public final TextView tvName;

  private MarkerPoiRestaurantBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull ImageView icon, @NonNull ConstraintLayout iconLayout,
      @NonNull TextView tvFavoriteCount, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.bg = bg;
    this.icon = icon;
    this.iconLayout = iconLayout;
    this.tvFavoriteCount = tvFavoriteCount;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkerPoiRestaurantBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerPoiRestaurantBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root the parent's layout parameters without
    // attaching it. Attachment is done by addView below and needs a non-null parent.
    View root = inflater.inflate(Layout2.marker_poi_restaurant, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerPoiRestaurantBinding bind(@NonNull View rootView) {
    int id;
    // The order of the lookups decides which id is reported. If both icon_layout and tv_name are
    // absent, id still holds icon_layout when the break fires, so only that one is named.
    missingId: {
      id = Id2.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = Id2.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = Id2.icon_layout;
      ConstraintLayout iconLayout = ViewBindings.findChildViewById(rootView, id);
      if (iconLayout == null) {
        break missingId;
      }

      id = Id2.tv_favorite_count;
      TextView tvFavoriteCount = ViewBindings.findChildViewById(rootView, id);
      if (tvFavoriteCount == null) {
        break missingId;
      }

      id = Id2.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Reached only when all five lookups succeed. The unchecked cast requires the root to be a
      // ConstraintLayout.
      return new MarkerPoiRestaurantBinding((ConstraintLayout) rootView, bg, icon, iconLayout,
          tvFavoriteCount, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
