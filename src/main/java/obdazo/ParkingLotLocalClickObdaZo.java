/*
 * Binds the parking lot local click marker layout, which has a ConstraintLayout root, a partner
 * image, bubble bottom and shadow images, and a bubble layout, each found by id. Inflate builds
 * the tree and passes it to bind. Bind checks the four ids in order and either returns an instance
 * with every field set or throws, naming the first id it could not find.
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

public final class ParkingLotLocalClickObdaZo implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView imgPartner;

  @NonNull
  public final AppCompatImageView ivBubbleBottom;

  @NonNull
  public final AppCompatImageView ivBubbleShadow;

  @NonNull
  public final ConstraintLayout layoutBubble;

  private ParkingLotLocalClickObdaZo(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView imgPartner, @NonNull AppCompatImageView ivBubbleBottom,
      @NonNull AppCompatImageView ivBubbleShadow, @NonNull ConstraintLayout layoutBubble) {
    this.rootView = rootView;
    this.imgPartner = imgPartner;
    this.ivBubbleBottom = ivBubbleBottom;
    this.ivBubbleShadow = ivBubbleShadow;
    this.layoutBubble = layoutBubble;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ParkingLotLocalClickObdaZo inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParkingLotLocalClickObdaZo inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to the parent by hand only when asked; bind then
    // runs on the root either way.
    View root = inflater.inflate(Layouts.parking_lot_local_click_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkingLotLocalClickObdaZo bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so a break leaves it on the missing view; with img_partner
    // present but iv_bubble_shadow missing, the message names iv_bubble_shadow.
    missingId: {
      id = ViewIds.img_partner;
      AppCompatImageView imgPartner = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgPartner == null) {
        break missingId;
      }

      id = ViewIds.iv_bubble_bottom;
      AppCompatImageView ivBubbleBottom = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBubbleBottom == null) {
        break missingId;
      }

      id = ViewIds.iv_bubble_shadow;
      AppCompatImageView ivBubbleShadow = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivBubbleShadow == null) {
        break missingId;
      }

      id = ViewIds.layout_bubble;
      ConstraintLayout layoutBubble = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutBubble == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root is not a ConstraintLayout.
      return new ParkingLotLocalClickObdaZo((ConstraintLayout) rootView, imgPartner, ivBubbleBottom, ivBubbleShadow, layoutBubble);
    }
    // Resolves the id to its resource name for the NullPointerException text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
