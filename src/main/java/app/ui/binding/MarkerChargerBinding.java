/*
 * Plain view binding, without observable data, for the electro_home_station_infowindow layout: a
 * station container with charger texts, parking info, pay and bubble images, a divider and an end
 * view. inflate always inflates without attaching and then adds the root itself if asked, and both
 * inflate overloads end in bind. bind looks up each required child in a fixed order and builds the
 * binding only when all are found. The first missing one produces an exception that names its
 * resource id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources6.ViewIds;
import app.resources6.LayoutIds;

/**
 * Final and immutable: each field is assigned once in the private constructor, which only bind
 * calls.
 */
public final class MarkerChargerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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
  public final View viewEnd;

  private MarkerChargerBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerCharger, @NonNull AppCompatImageView imgNaviPay,
      @NonNull AppCompatImageView ivBubbleBottom, @NonNull AppCompatImageView ivBubbleShadow,
      @NonNull ConstraintLayout stationContainer, @NonNull TextView textCharger,
      @NonNull TextView textCharger2, @NonNull TextView textParkingInfo, @NonNull View viewEnd) {
    this.rootView = rootView;
    this.dividerCharger = dividerCharger;
    this.imgNaviPay = imgNaviPay;
    this.ivBubbleBottom = ivBubbleBottom;
    this.ivBubbleShadow = ivBubbleShadow;
    this.stationContainer = stationContainer;
    this.textCharger = textCharger;
    this.textCharger2 = textCharger2;
    this.textParkingInfo = textParkingInfo;
    this.viewEnd = viewEnd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the root cast in bind, the same view that inflate may have added to a parent.
    return rootView;
  }

  @NonNull
  public static MarkerChargerBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout params from the XML are not applied, and the view is
    // not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkerChargerBinding inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false so the root view itself is returned, then adds it manually below;
    // attaching here would instead return the parent.
    View root = inflater.inflate(LayoutIds.electro_home_station_infowindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkerChargerBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names the first view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labelled block and skips the constructor. Only when
    // all nine views are found does the block return.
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

      id = ViewIds.view_end;
      View viewEnd = ViewBindings.findChildViewById(rootView, id);
      if (viewEnd == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top-level view must be one.
      return new MarkerChargerBinding((ConstraintLayout) rootView, dividerCharger,
          imgNaviPay, ivBubbleBottom, ivBubbleShadow, stationContainer, textCharger, textCharger2,
          textParkingInfo, viewEnd);
    }
    // Example: if text_charger is absent, id still holds text_charger's value here, and the
    // message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
