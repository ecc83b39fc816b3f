/*
 * View binding for the layout_info_window_route_time layout: a LinearLayout root holding an index
 * frame, an index text and a time text. inflate always inflates detached and attaches afterwards
 * only on request, then hands the root to bind. bind looks up each child by id and fails fast with
 * the resource name of the first one it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources4.R;

public final class LayoutInfoWindowRouteTimeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flIndex;

  @NonNull
  public final TextView tvIndex;

  @NonNull
  public final TextView tvTime;

  private LayoutInfoWindowRouteTimeBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flIndex, @NonNull TextView tvIndex, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.flIndex = flIndex;
    this.tvIndex = tvIndex;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutInfoWindowRouteTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutInfoWindowRouteTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false, so that bind always receives the layout's own root rather than
    // the parent.
    View root = inflater.inflate(R.layout.layout_info_window_route_time, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutInfoWindowRouteTimeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching, so if the lookup fails, id still names the view that
    // was missing.
    missingId: {
      id = R.id.fl_index;
      FrameLayout flIndex = ViewBindings.findChildViewById(rootView, id);
      if (flIndex == null) {
        break missingId;
      }

      id = R.id.tv_index;
      TextView tvIndex = ViewBindings.findChildViewById(rootView, id);
      if (tvIndex == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout.
      return new LayoutInfoWindowRouteTimeBinding((LinearLayout) rootView, flIndex, tvIndex, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // For example, if tv_index is absent, the message ends with the full resource name of
    // tv_index.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
