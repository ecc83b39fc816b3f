/*
 * View binding for the station info window layout. It looks up ten child views by id once and
 * keeps them in final fields beside the root ConstraintLayout, with no variables or rebinding.
 * Both inflate methods end in bind, which checks each required child in a fixed order. bind throws
 * a NullPointerException naming the first id it cannot find, so an instance exists only when every
 * field is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import app.resources6.LayoutIds;
import app.resources6.ViewIds;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class StationInfoWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final View dividerCharger;

  @NonNull
  public final AppCompatImageView imgNaviPay;

  @NonNull
  public final AppCompatImageView ivBubbleBottom;

  @NonNull
  public final AppCompatImageView ivBubbleShadow;

  @NonNull
  public final ConstraintLayout stationContainer;

  @NonNull
  public final TextView textCharger;

  @NonNull
  public final TextView textCharger2;

  @NonNull
  public final TextView textParkingInfo;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final View viewEnd;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private StationInfoWindowBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull View dividerCharger, @NonNull AppCompatImageView imgNaviPay,
      @NonNull AppCompatImageView ivBubbleBottom, @NonNull AppCompatImageView ivBubbleShadow,
      @NonNull ConstraintLayout stationContainer, @NonNull TextView textCharger,
      @NonNull TextView textCharger2, @NonNull TextView textParkingInfo, @NonNull TextView tvBadge,
      @NonNull View viewEnd) {
    this.rootLayout = rootLayout;
    this.dividerCharger = dividerCharger;
    this.imgNaviPay = imgNaviPay;
    this.ivBubbleBottom = ivBubbleBottom;
    this.ivBubbleShadow = ivBubbleShadow;
    this.stationContainer = stationContainer;
    this.textCharger = textCharger;
    this.textCharger2 = textCharger2;
    this.textParkingInfo = textParkingInfo;
    this.tvBadge = tvBadge;
    this.viewEnd = viewEnd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root view that was passed to bind.
    return rootLayout;
  }

  @NonNull
  public static StationInfoWindowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is inflated detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StationInfoWindowBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than the
    // parent, which is the view bind needs. Attachment is then done by hand.
    View root = inflater.inflate(LayoutIds.electro_home_live_station_infowindow, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StationInfoWindowBinding bind(@NonNull View rootView) {
    // id always holds the id being checked, so after a break it names the view that was missing.
    int id;
    // Each lookup breaks out of this labeled block on its first null result, so only a full set of
    // views reaches the return inside it.
    missingId: {
      id = ViewIds.divider_charger;
      View dividerCharger = ViewBindings.findChildViewById(rootView, id);
      if (dividerCharger == null) {
        break missingId;
      }

      id = ViewIds.img_navi_pay;
      AppCompatImageView imgNaviPay = ViewBindings.findChildViewById(rootView, id);
      if (imgNaviPay == null) {
        break missingId;
      }

      id = ViewIds.iv_bubble_bottom;
      AppCompatImageView ivBubbleBottom = ViewBindings.findChildViewById(rootView, id);
      if (ivBubbleBottom == null) {
        break missingId;
      }

      id = ViewIds.iv_bubble_shadow;
      AppCompatImageView ivBubbleShadow = ViewBindings.findChildViewById(rootView, id);
      if (ivBubbleShadow == null) {
        break missingId;
      }

      id = ViewIds.station_container;
      ConstraintLayout stationContainer = ViewBindings.findChildViewById(rootView, id);
      if (stationContainer == null) {
        break missingId;
      }

      id = ViewIds.text_charger;
      TextView textCharger = ViewBindings.findChildViewById(rootView, id);
      if (textCharger == null) {
        break missingId;
      }

      id = ViewIds.text_charger2;
      TextView textCharger2 = ViewBindings.findChildViewById(rootView, id);
      if (textCharger2 == null) {
        break missingId;
      }

      id = ViewIds.text_parking_info;
      TextView textParkingInfo = ViewBindings.findChildViewById(rootView, id);
      if (textParkingInfo == null) {
        break missingId;
      }

      id = ViewIds.tv_badge;
      TextView tvBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBadge == null) {
        break missingId;
      }

      id = ViewIds.view_end;
      View viewEnd = ViewBindings.findChildViewById(rootView, id);
      if (viewEnd == null) {
        break missingId;
      }

      // The root itself is cast to ConstraintLayout, so a root of another type throws
      // ClassCastException instead of the missing-view error.
      return new StationInfoWindowBinding((ConstraintLayout) rootView, dividerCharger, imgNaviPay,
          ivBubbleBottom, ivBubbleShadow, stationContainer, textCharger, textCharger2,
          textParkingInfo, tvBadge, viewEnd);
    }
    // Example: if tv_badge is absent, the first eight lookups succeed and id stays at
    // ViewIds.tv_badge. The message then ends with that id's full resource name from
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
