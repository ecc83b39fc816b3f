/*
 * Gives typed access to the marker_pin_number_selected layout, which has the same shape as
 * MarkerPinNumberBinding: a FrameLayout root with a tv_order text view. Both inflate overloads
 * funnel into bind, which looks up tv_order and returns a binding only if that view exists.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.design.Id2;
import app.design.Layout2;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MarkerPinNumberSelectedBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvOrder;

  private MarkerPinNumberSelectedBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvOrder) {
    this.rootView = rootView;
    this.tvOrder = tvOrder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkerPinNumberSelectedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerPinNumberSelectedBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root; the check below does it instead. A
    // true flag with a null parent therefore throws there.
    View root = inflater.inflate(Layout2.marker_pin_number_selected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerPinNumberSelectedBinding bind(@NonNull View rootView) {
    int id;
    // id is set before the lookup so that, if the lookup fails, the code after the block knows
    // which view to name.
    missingId: {
      id = Id2.tv_order;
      TextView tvOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder == null) {
        break missingId;
      }

      return new MarkerPinNumberSelectedBinding((FrameLayout) rootView, tvOrder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
