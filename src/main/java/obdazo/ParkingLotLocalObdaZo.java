/*
 * Binds the parking lot local marker layout, which holds a ConstraintLayout root, a partner image
 * and a plain background view. Inflate passes the new tree to bind, which looks up both children
 * and throws a NullPointerException naming the first one that is missing.
 */
package obdazo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import res.Layouts;
import res.ViewIds;

public final class ParkingLotLocalObdaZo implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgPartner;

  /**
   * Kept as a plain View, so bind looks it up without a cast and accepts any view type with this
   * id.
   */
  @NonNull
  public final View imgPartnerBg;

  private ParkingLotLocalObdaZo(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgPartner, @NonNull View imgPartnerBg) {
    this.rootView = rootView;
    this.imgPartner = imgPartner;
    this.imgPartnerBg = imgPartnerBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkingLotLocalObdaZo inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParkingLotLocalObdaZo inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The inflater gets attach false; the parent is used only for layout params unless
    // attachToParent adds the root afterwards.
    View root = inflater.inflate(Layouts.parking_lot_local_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkingLotLocalObdaZo bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = ViewIds.img_partner;
      AppCompatImageView imgPartner = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgPartner == null) {
        break missingId;
      }

      // Checked only after img_partner is found, so when both are missing the message names
      // img_partner.
      id = ViewIds.img_partner_bg;
      View imgPartnerBg = ViewBindings.findChildViewById(rootView, id);
      if (imgPartnerBg == null) {
        break missingId;
      }

      return new ParkingLotLocalObdaZo((ConstraintLayout) rootView, imgPartner, imgPartnerBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
