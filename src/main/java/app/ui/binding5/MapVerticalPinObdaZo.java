/*
 * Wraps the map_vertical_pin_marker layout, a FrameLayout root with one iv_marker image, in a
 * ViewBinding. Both inflate overloads end in bind, which requires that image to be present.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import app.design.Id2;
import app.design.Layout2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MapVerticalPinObdaZo implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivMarker;

  private MapVerticalPinObdaZo(@NonNull FrameLayout rootView, @NonNull ImageView ivMarker) {
    this.rootView = rootView;
    this.ivMarker = ivMarker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapVerticalPinObdaZo inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapVerticalPinObdaZo inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here. Adding the root to it happens next and
    // requires a non-null parent.
    View root = inflater.inflate(Layout2.map_vertical_pin_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapVerticalPinObdaZo bind(@NonNull View rootView) {
    int id;
    // A missing iv_marker breaks out of the block and is reported by resource name through a
    // NullPointerException, rather than yielding a binding with a null field.
    missingId: {
      id = Id2.iv_marker;
      ImageView ivMarker = ViewBindings.findChildViewById(rootView, id);
      if (ivMarker == null) {
        break missingId;
      }

      return new MapVerticalPinObdaZo((FrameLayout) rootView, ivMarker);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
