/*
 * Holds direct references to the views of the battery marker layout: a FrameLayout root that
 * contains a BatteryView, a LinearLayout and a TextView. inflate always inflates without attaching
 * and adds the root to the parent itself when asked. It then hands the root to bind, which looks
 * up each child by id and builds the instance, or throws if one of them is missing.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import app.resources4.LayoutRes;
import app.resources4.ViewIds2;

import com.brisavik.navi.component.ui.view.BatteryView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MarkerBatteryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BatteryView cvBattery;

  @NonNull
  public final LinearLayout llBatteryContainer;

  @NonNull
  public final TextView tvBattery;

  private MarkerBatteryBinding(@NonNull FrameLayout rootView, @NonNull BatteryView cvBattery,
      @NonNull LinearLayout llBatteryContainer, @NonNull TextView tvBattery) {
    this.rootView = rootView;
    this.cvBattery = cvBattery;
    this.llBatteryContainer = llBatteryContainer;
    this.tvBattery = tvBattery;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkerBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerBatteryBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attach true would return the parent instead of the layout root, so the view
    // is added below; with attachToParent true the parent must not be null, or addView throws.
    View root = inflater.inflate(LayoutRes.marker_battery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerBatteryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view for the error message.
    int id;
    missingId: {
      // Views are checked in this order, so when the block is left early, id always names the
      // first missing one.
      id = ViewIds2.cv_battery;
      BatteryView cvBattery = ViewBindings.findChildViewById(rootView, id);
      if (cvBattery == null) {
        break missingId;
      }

      id = ViewIds2.ll_battery_container;
      LinearLayout llBatteryContainer = ViewBindings.findChildViewById(rootView, id);
      if (llBatteryContainer == null) {
        break missingId;
      }

      id = ViewIds2.tv_battery;
      TextView tvBattery = ViewBindings.findChildViewById(rootView, id);
      if (tvBattery == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root fails with a
      // ClassCastException.
      return new MarkerBatteryBinding((FrameLayout) rootView, cvBattery, llBatteryContainer,
          tvBattery);
    }
    // This is reached only through a break; getResourceName turns the numeric id into its resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
