package drive.viewmodel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import drive.viewmodel.LayoutIds;
import drive.viewmodel.ViewIds;

/**
 * Plain view binding of layout_map_multi_via_marker: the via pin whose number text the map marker
 * renderer sets before it draws the view into a bitmap.
 */
public final class ViaMarkerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView viaPinNumberText;

  private ViaMarkerBinding(@NonNull FrameLayout rootView, @NonNull TextView viaPinNumberText) {
    this.rootView = rootView;
    this.viaPinNumberText = viaPinNumberText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViaMarkerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViaMarkerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutIds.layout_map_multi_via_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViaMarkerBinding bind(@NonNull View rootView) {
    int id = ViewIds.via_pin_number_text;
    TextView viaPinNumberText = ViewBindings.findChildViewById(rootView, id);
    if (viaPinNumberText == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new ViaMarkerBinding((FrameLayout) rootView, viaPinNumberText);
  }
}
