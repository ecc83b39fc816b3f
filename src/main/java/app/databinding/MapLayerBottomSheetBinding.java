/*
 * Wraps the map layer bottom sheet layout, exposing its root, a confirm button, a tab layout and a
 * view pager as typed fields. inflate inflates the layout detached, optionally adds it to the
 * parent, then calls bind. bind finds the three children by id and builds the binding, or throws a
 * NullPointerException naming the first missing id. The background field is the root view itself,
 * so the root must be a ConstraintLayout or the cast throws.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.resources4.LayoutRes;
import app.resources4.ViewIds2;

import com.google.android.material.tabs.TabLayout;

public final class MapLayerBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout bgMapLayer;

  @NonNull
  public final Button btnMapLayerConfirm;

  @NonNull
  public final TabLayout tlMapLayer;

  @NonNull
  public final ViewPager2 vpMapLayer;

  private MapLayerBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout bgMapLayer, @NonNull Button btnMapLayerConfirm,
      @NonNull TabLayout tlMapLayer, @NonNull ViewPager2 vpMapLayer) {
    this.rootView = rootView;
    this.bgMapLayer = bgMapLayer;
    this.btnMapLayerConfirm = btnMapLayerConfirm;
    this.tlMapLayer = tlMapLayer;
    this.vpMapLayer = vpMapLayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapLayerBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapLayerBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(LayoutRes.map_layer_bottomsheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapLayerBottomSheetBinding bind(@NonNull View rootView) {
    // The root itself serves as the background layout; the other children are looked up by id.
    int id;
    missingId: {
      // No lookup happens here: the root doubles as bgMapLayer. The constructor therefore receives
      // the same object as both rootView and bgMapLayer, and this field can never trigger the
      // missing-id error.
      ConstraintLayout bgMapLayer = (ConstraintLayout) rootView;

      id = ViewIds2.btn_map_layer_confirm;
      Button btnMapLayerConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnMapLayerConfirm == null) {
        break missingId;
      }

      id = ViewIds2.tl_map_layer;
      TabLayout tlMapLayer = ViewBindings.findChildViewById(rootView, id);
      if (tlMapLayer == null) {
        break missingId;
      }

      id = ViewIds2.vp_map_layer;
      ViewPager2 vpMapLayer = ViewBindings.findChildViewById(rootView, id);
      if (vpMapLayer == null) {
        break missingId;
      }

      return new MapLayerBottomSheetBinding((ConstraintLayout) rootView, bgMapLayer,
          btnMapLayerConfirm, tlMapLayer, vpMapLayer);
    }
    // id holds the id of the lookup that failed. For example, if the button was found but the tab
    // layout was not, the message names tl_map_layer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
