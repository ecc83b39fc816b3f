/*
 * Binds the map-layer item layout. The inflate overloads build the layout and pass its root to
 * bind. bind looks up three required children by id: a card, an image and a text view. It returns
 * them together with the root, or throws a NullPointerException that names the first id it could
 * not find. Another binding also calls bind directly on an item view that was included in its own
 * layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;

import app.resources4.LayoutRes;
import app.resources4.ViewIds2;

public final class MapLayerItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialCardView cvMapLayer;

  @NonNull
  public final ImageView ivMapLayer;

  @NonNull
  public final TextView tvMapLayer;

  private MapLayerItemBinding(@NonNull ConstraintLayout rootView, @NonNull MaterialCardView cvMapLayer,
      @NonNull ImageView ivMapLayer, @NonNull TextView tvMapLayer) {
    this.rootView = rootView;
    this.cvMapLayer = cvMapLayer;
    this.ivMapLayer = ivMapLayer;
    this.tvMapLayer = tvMapLayer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MapLayerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MapLayerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent forced to false and attaches by hand afterwards. That way
    // `root` is always the layout's own root, which bind needs; inflating with true would return
    // the parent instead.
    View root = inflater.inflate(LayoutRes.item_map_layer, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent == true fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MapLayerItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // Each step stores its id before the lookup, so when a break leaves the block, `id` still
    // holds the view that was missing. Lookups run in field order, so the first missing view wins.
    missingId: {
      id = ViewIds2.cv_map_layer;
      MaterialCardView cvMapLayer = ViewBindings.findChildViewById(rootView, id);
      if (cvMapLayer == null) {
        break missingId;
      }

      id = ViewIds2.iv_map_layer;
      ImageView ivMapLayer = ViewBindings.findChildViewById(rootView, id);
      if (ivMapLayer == null) {
        break missingId;
      }

      id = ViewIds2.tv_map_layer;
      TextView tvMapLayer = ViewBindings.findChildViewById(rootView, id);
      if (tvMapLayer == null) {
        break missingId;
      }

      // Reached only when all three views were found. The cast assumes the bound view is a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new MapLayerItemBinding((ConstraintLayout) rootView, cvMapLayer, ivMapLayer,
          tvMapLayer);
    }
    // getResourceName turns the numeric id into its readable resource name for the message. It can
    // throw its own exception if the id is unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
