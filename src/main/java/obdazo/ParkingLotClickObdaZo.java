/*
 * Holds typed references to the ten child views of the parking lot click marker layout, under its
 * ConstraintLayout root. The inflate overloads build the view tree and hand it to bind. Bind looks
 * up each child by id in a fixed order and builds the instance only when all of them are found.
 * Any missing child ends the lookups and raises a NullPointerException naming that id, so every
 * public field is non-null once an instance exists.
 */
package obdazo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;
import res.Layouts;
import res.ViewIds;

public final class ParkingLotClickObdaZo implements ViewBinding {
  /**
   * The inflated root itself, returned by getRoot; bind casts it, so a root of any other type
   * throws ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView badgeText;

  @NonNull
  public final AppCompatImageView ivBubbleBottom;

  @NonNull
  public final AppCompatImageView ivBubbleShadow;

  @NonNull
  public final ConstraintLayout layoutBubble;

  @NonNull
  public final ConstraintLayout layoutTicket;

  @NonNull
  public final ConstraintLayout layoutTimeTicket;

  @NonNull
  public final AppCompatTextView textTicketOthers;

  @NonNull
  public final AppCompatTextView textTicketPrice;

  @NonNull
  public final AppCompatTextView textTimeTicketDesc;

  @NonNull
  public final AppCompatTextView textTimeTicketPrice;

  private ParkingLotClickObdaZo(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView badgeText, @NonNull AppCompatImageView ivBubbleBottom,
      @NonNull AppCompatImageView ivBubbleShadow, @NonNull ConstraintLayout layoutBubble,
      @NonNull ConstraintLayout layoutTicket, @NonNull ConstraintLayout layoutTimeTicket,
      @NonNull AppCompatTextView textTicketOthers, @NonNull AppCompatTextView textTicketPrice,
      @NonNull AppCompatTextView textTimeTicketDesc,
      @NonNull AppCompatTextView textTimeTicketPrice) {
    this.rootView = rootView;
    this.badgeText = badgeText;
    this.ivBubbleBottom = ivBubbleBottom;
    this.ivBubbleShadow = ivBubbleShadow;
    this.layoutBubble = layoutBubble;
    this.layoutTicket = layoutTicket;
    this.layoutTimeTicket = layoutTimeTicket;
    this.textTicketOthers = textTicketOthers;
    this.textTicketPrice = textTicketPrice;
    this.textTimeTicketDesc = textTimeTicketDesc;
    this.textTimeTicketPrice = textTimeTicketPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and stays detached.
   */
  @NonNull
  public static ParkingLotClickObdaZo inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ParkingLotClickObdaZo inflate(@NonNull LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the root is added by hand below and bind runs
    // after that, and a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(Layouts.parking_lot_click_marker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ParkingLotClickObdaZo bind(@NonNull View rootView) {
    int id;
    // Each lookup writes id before it searches, so on any break id holds exactly the view that was
    // not found; this order decides which id is reported when several are missing.
    missingId: {
      id = ViewIds.badge_text;
      // findChildViewById returns null when no child carries the id; the cast assumes the found
      // view has the declared type and throws ClassCastException otherwise.
      AppCompatTextView badgeText = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (badgeText == null) {
        break missingId;
      }

      // Example: a layout that has badge_text but lacks iv_bubble_bottom breaks here with id set
      // to ViewIds.iv_bubble_bottom, and the later lookups never run.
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

      id = ViewIds.layout_ticket;
      ConstraintLayout layoutTicket = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTicket == null) {
        break missingId;
      }

      id = ViewIds.layout_time_ticket;
      ConstraintLayout layoutTimeTicket = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (layoutTimeTicket == null) {
        break missingId;
      }

      id = ViewIds.text_ticket_others;
      AppCompatTextView textTicketOthers = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textTicketOthers == null) {
        break missingId;
      }

      id = ViewIds.text_ticket_price;
      AppCompatTextView textTicketPrice = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textTicketPrice == null) {
        break missingId;
      }

      id = ViewIds.text_time_ticket_desc;
      AppCompatTextView textTimeTicketDesc = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textTimeTicketDesc == null) {
        break missingId;
      }

      id = ViewIds.text_time_ticket_price;
      AppCompatTextView textTimeTicketPrice = (AppCompatTextView) ViewBindings.findChildViewById(rootView, id);
      if (textTimeTicketPrice == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded.
      return new ParkingLotClickObdaZo((ConstraintLayout) rootView, badgeText, ivBubbleBottom, ivBubbleShadow, layoutBubble, layoutTicket, layoutTimeTicket, textTicketOthers, textTicketPrice, textTimeTicketDesc, textTimeTicketPrice);
    }
    // getResourceName turns the numeric id into its full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
