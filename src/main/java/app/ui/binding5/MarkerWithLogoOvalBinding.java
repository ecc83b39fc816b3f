/*
 * Binds the marker_with_logo_oval layout, a ConstraintLayout root with a bg image and a logo
 * image. inflate builds the tree and calls bind, which looks up bg and then logo by id and throws
 * on the first one missing. The returned binding therefore never holds a null child view.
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

public final class MarkerWithLogoOvalBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final ImageView logo;

  private MarkerWithLogoOvalBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView bg,
      @NonNull ImageView logo) {
    this.rootView = rootView;
    this.bg = bg;
    this.logo = logo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkerWithLogoOvalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerWithLogoOvalBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent only when attachToParent is true. A null
    // parent in that case throws at addView.
    View root = inflater.inflate(Layout2.marker_with_logo_oval, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerWithLogoOvalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = Id2.bg;
      ImageView bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = Id2.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      return new MarkerWithLogoOvalBinding((ConstraintLayout) rootView, bg, logo);
    }
    // Turns the id left by the failed lookup into its resource name. For example, if bg was found
    // and logo was not, the message names logo.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
