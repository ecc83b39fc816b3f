/*
 * Binds the map-layer settings screen. Its layout holds two map-type cards with captions, a scroll
 * container, a divider, a disable-check view and a map-type group. It also holds three included
 * map-layer items. bind resolves every view by id in a fixed order. Each included item view is
 * handed to MapLayerItemBinding.bind, so the three item fields are nested bindings rather than raw
 * views. The inflate overloads always inflate detached, attach afterwards if asked, and then call
 * bind on the layout root.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.resources4.LayoutRes;
import app.resources4.ViewIds2;

public final class MapLayerMapSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cvImageMap;

  @NonNull
  public final MaterialCardView cvSkyViewMap;

  /**
   * Nested binding over an included item layout; reach its card, image and text through this
   * field.
   */
  @NonNull
  public final MapLayerItemBinding itemMapLayerCctv;

  @NonNull
  public final MapLayerItemBinding itemMapLayerMyPlace;

  @NonNull
  public final MapLayerItemBinding itemMapLayerTraffic;

  @NonNull
  public final View mapLayerDisableCheckView;

  @NonNull
  public final NestedScrollView nsScroll;

  @NonNull
  public final TextView tvImageText;

  @NonNull
  public final TextView tvSkyViewText;

  @NonNull
  public final View vDevideLine;

  @NonNull
  public final ConstraintLayout vgMapTypeLayout;

  private MapLayerMapSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView cvImageMap, @NonNull MaterialCardView cvSkyViewMap,
      @NonNull MapLayerItemBinding itemMapLayerCctv,
      @NonNull MapLayerItemBinding itemMapLayerMyPlace,
      @NonNull MapLayerItemBinding itemMapLayerTraffic, @NonNull View mapLayerDisableCheckView,
      @NonNull NestedScrollView nsScroll, @NonNull TextView tvImageText,
      @NonNull TextView tvSkyViewText, @NonNull View vDevideLine,
      @NonNull ConstraintLayout vgMapTypeLayout) {
    this.rootView = rootView;
    this.cvImageMap = cvImageMap;
    this.cvSkyViewMap = cvSkyViewMap;
    this.itemMapLayerCctv = itemMapLayerCctv;
    this.itemMapLayerMyPlace = itemMapLayerMyPlace;
    this.itemMapLayerTraffic = itemMapLayerTraffic;
    this.mapLayerDisableCheckView = mapLayerDisableCheckView;
    this.nsScroll = nsScroll;
    this.tvImageText = tvImageText;
    this.tvSkyViewText = tvSkyViewText;
    this.vDevideLine = vDevideLine;
    this.vgMapTypeLayout = vgMapTypeLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapLayerMapSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent, so the root is neither attached nor given
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapLayerMapSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so that `root` is the fragment layout itself, not the parent. Attaching
    // manually below keeps that true even when attachToParent is set.
    View root = inflater.inflate(LayoutRes.map_layer_map_setting_fragment, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; otherwise a
      // NullPointerException is thrown here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapLayerMapSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The id is set before each lookup, so a break reports exactly the view that failed. For
    // example, if only the traffic item is absent, the two cards and the other two items resolve,
    // and the message names item_map_layer_traffic.
    missingId: {
      id = ViewIds2.cv_image_map;
      MaterialCardView cvImageMap = ViewBindings.findChildViewById(rootView, id);
      if (cvImageMap == null) {
        break missingId;
      }

      id = ViewIds2.cv_sky_view_map;
      MaterialCardView cvSkyViewMap = ViewBindings.findChildViewById(rootView, id);
      if (cvSkyViewMap == null) {
        break missingId;
      }

      id = ViewIds2.item_map_layer_cctv;
      View itemMapLayerCctv = ViewBindings.findChildViewById(rootView, id);
      if (itemMapLayerCctv == null) {
        break missingId;
      }
      // The included view is found here as a plain View and then bound as an item. If one of its
      // own three children is missing, MapLayerItemBinding.bind throws its own
      // NullPointerException directly. That does not break out of this block, so the message names
      // the inner id rather than this one.
      MapLayerItemBinding binding_itemMapLayerCctv = MapLayerItemBinding.bind(itemMapLayerCctv);

      id = ViewIds2.item_map_layer_my_place;
      View itemMapLayerMyPlace = ViewBindings.findChildViewById(rootView, id);
      if (itemMapLayerMyPlace == null) {
        break missingId;
      }
      MapLayerItemBinding binding_itemMapLayerMyPlace = MapLayerItemBinding.bind(itemMapLayerMyPlace);

      id = ViewIds2.item_map_layer_traffic;
      View itemMapLayerTraffic = ViewBindings.findChildViewById(rootView, id);
      if (itemMapLayerTraffic == null) {
        break missingId;
      }
      MapLayerItemBinding binding_itemMapLayerTraffic = MapLayerItemBinding.bind(itemMapLayerTraffic);

      // Only a plain View is needed here, so any widget type with this id is accepted.
      id = ViewIds2.map_layer_disable_check_view;
      View mapLayerDisableCheckView = ViewBindings.findChildViewById(rootView, id);
      if (mapLayerDisableCheckView == null) {
        break missingId;
      }

      id = ViewIds2.ns_scroll;
      NestedScrollView nsScroll = ViewBindings.findChildViewById(rootView, id);
      if (nsScroll == null) {
        break missingId;
      }

      id = ViewIds2.tv_image_text;
      TextView tvImageText = ViewBindings.findChildViewById(rootView, id);
      if (tvImageText == null) {
        break missingId;
      }

      id = ViewIds2.tv_sky_view_text;
      TextView tvSkyViewText = ViewBindings.findChildViewById(rootView, id);
      if (tvSkyViewText == null) {
        break missingId;
      }

      id = ViewIds2.v_devide_line;
      View vDevideLine = ViewBindings.findChildViewById(rootView, id);
      if (vDevideLine == null) {
        break missingId;
      }

      id = ViewIds2.vg_map_type_layout;
      ConstraintLayout vgMapTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (vgMapTypeLayout == null) {
        break missingId;
      }

      // Every lookup succeeded. The cast requires the passed root to be a ConstraintLayout,
      // otherwise it throws ClassCastException.
      return new MapLayerMapSettingBinding((ConstraintLayout) rootView, cvImageMap, cvSkyViewMap,
          binding_itemMapLayerCctv, binding_itemMapLayerMyPlace, binding_itemMapLayerTraffic,
          mapLayerDisableCheckView, nsScroll, tvImageText, tvSkyViewText, vDevideLine,
          vgMapTypeLayout);
    }
    // Converts the failing numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
