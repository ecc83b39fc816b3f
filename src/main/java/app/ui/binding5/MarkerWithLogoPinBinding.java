/*
 * Binds the marker_with_logo_pin layout, a ConstraintLayout root with an iv_marker image and a
 * logo image. Both inflate overloads end in bind, which checks iv_marker first and logo second. It
 * throws a NullPointerException naming the first one absent instead of returning a partial
 * binding.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.design.Id2;
import app.design.Layout2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MarkerWithLogoPinBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMarker;

  @NonNull
  public final ImageView logo;

  private MarkerWithLogoPinBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivMarker,
      @NonNull ImageView logo) {
    this.rootView = rootView;
    this.ivMarker = ivMarker;
    this.logo = logo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkerWithLogoPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerWithLogoPinBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with false gives the root matching layout parameters. The
    // parent stays untouched unless attachToParent is true.
    View root = inflater.inflate(Layout2.marker_with_logo_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerWithLogoPinBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = Id2.iv_marker;
      ImageView ivMarker = ViewBindings.findChildViewById(rootView, id);
      if (ivMarker == null) {
        break missingId;
      }

      id = Id2.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      // The cast is unchecked, so a root of any other type fails with ClassCastException even when
      // both children are present.
      return new MarkerWithLogoPinBinding((ConstraintLayout) rootView, ivMarker, logo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
