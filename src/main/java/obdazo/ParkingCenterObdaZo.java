/*
 * Binds the parking center marker layout. Its root must be a ConstraintLayout that holds a
 * TextView child with id text. Callers either inflate the layout through this class or pass an
 * already inflated root to bind, which fails at once when the text view is absent.
 */
package obdazo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import res.Layouts;
import res.ViewIds;

public final class ParkingCenterObdaZo implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView text;

  private ParkingCenterObdaZo(@NonNull ConstraintLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkingCenterObdaZo inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParkingCenterObdaZo inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only supplies layout params; when attachToParent
    // is true the root is added by hand, which needs a non-null parent.
    View root = inflater.inflate(Layouts.parking_center_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkingCenterObdaZo bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.text;
      TextView text = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new ParkingCenterObdaZo((ConstraintLayout) rootView, text);
    }
    // Reached only through the break, when id still holds the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
