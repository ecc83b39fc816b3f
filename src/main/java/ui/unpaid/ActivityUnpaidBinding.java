/*
 * Gives typed access to the views of the activity_unpaid layout, whose root is treated as a
 * ConstraintLayout holding two ConstraintLayout groups, two buttons and fifteen text views. Both
 * inflate overloads end in bind, which looks up each of the nineteen required children by resource
 * id and builds an instance only if every lookup succeeds. The first id that cannot be found stops
 * the lookups and is reported by name in a NullPointerException. Callers then read the public
 * final view fields directly and use getRoot for the whole layout.
 */
package ui.unpaid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import unpaid.R;

public final class ActivityUnpaidBinding implements ViewBinding {
    /**
     * The view given to bind, stored as a ConstraintLayout after an unchecked cast; it is kept
     * private and exposed only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;
    /**
     * Each public view field is set once by the constructor from a lookup that already succeeded
     * in bind, so none of them is null once an instance exists.
     */
    @NonNull
    public final ConstraintLayout btnLayout;
    @NonNull
    public final Button btnNo;
    @NonNull
    public final Button btnYes;
    @NonNull
    public final TextView tvBookingTitle;
    @NonNull
    public final TextView tvBookingTitleDec;
    @NonNull
    public final TextView tvBookingVertical;
    @NonNull
    public final TextView tvBookingVerticalDec;
    @NonNull
    public final TextView tvUnpaidCar;
    @NonNull
    public final TextView tvUnpaidCarDec;
    @NonNull
    public final TextView tvUnpaidDay;
    @NonNull
    public final TextView tvUnpaidDayDec;
    @NonNull
    public final TextView tvUnpaidFare;
    @NonNull
    public final TextView tvUnpaidFareDec;
    @NonNull
    public final TextView tvUnpaidLocation;
    @NonNull
    public final TextView tvUnpaidLocationDec;
    @NonNull
    public final TextView tvUnpaidReason;
    @NonNull
    public final TextView tvUnpaidReasonDec;
    @NonNull
    public final TextView tvUnpaidTitle;
    @NonNull
    public final ConstraintLayout vgDescLayer;

    /**
     * Private so that every instance comes from bind; the parameters follow the field order, and
     * bind passes its locals in that same order, so reordering one side alone would silently put
     * text views into the wrong fields because many share the same type.
     */
    private ActivityUnpaidBinding(@NonNull ConstraintLayout rootView,
                                  @NonNull ConstraintLayout btnLayout,
                                  @NonNull Button btnNo,
                                  @NonNull Button btnYes,
                                  @NonNull TextView tvBookingTitle,
                                  @NonNull TextView tvBookingTitleDec,
                                  @NonNull TextView tvBookingVertical,
                                  @NonNull TextView tvBookingVerticalDec,
                                  @NonNull TextView tvUnpaidCar,
                                  @NonNull TextView tvUnpaidCarDec,
                                  @NonNull TextView tvUnpaidDay,
                                  @NonNull TextView tvUnpaidDayDec,
                                  @NonNull TextView tvUnpaidFare,
                                  @NonNull TextView tvUnpaidFareDec,
                                  @NonNull TextView tvUnpaidLocation,
                                  @NonNull TextView tvUnpaidLocationDec,
                                  @NonNull TextView tvUnpaidReason,
                                  @NonNull TextView tvUnpaidReasonDec,
                                  @NonNull TextView tvUnpaidTitle,
                                  @NonNull ConstraintLayout vgDescLayer) {
        this.rootView = rootView;
        this.btnLayout = btnLayout;
        this.btnNo = btnNo;
        this.btnYes = btnYes;
        this.tvBookingTitle = tvBookingTitle;
        this.tvBookingTitleDec = tvBookingTitleDec;
        this.tvBookingVertical = tvBookingVertical;
        this.tvBookingVerticalDec = tvBookingVerticalDec;
        this.tvUnpaidCar = tvUnpaidCar;
        this.tvUnpaidCarDec = tvUnpaidCarDec;
        this.tvUnpaidDay = tvUnpaidDay;
        this.tvUnpaidDayDec = tvUnpaidDayDec;
        this.tvUnpaidFare = tvUnpaidFare;
        this.tvUnpaidFareDec = tvUnpaidFareDec;
        this.tvUnpaidLocation = tvUnpaidLocation;
        this.tvUnpaidLocationDec = tvUnpaidLocationDec;
        this.tvUnpaidReason = tvUnpaidReason;
        this.tvUnpaidReasonDec = tvUnpaidReasonDec;
        this.tvUnpaidTitle = tvUnpaidTitle;
        this.vgDescLayer = vgDescLayer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the view that bind received, which after inflate is the freshly inflated layout
        // root, not the parent.
        return rootView;
    }

    @NonNull
    public static ActivityUnpaidBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root's layout attributes have no
        // container to turn into layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityUnpaidBinding inflate(@NonNull LayoutInflater inflater,
                                                ViewGroup parent,
                                                boolean attachToParent) {
        // Attachment is always switched off here because LayoutInflater.inflate returns the parent
        // instead of the inflated view when it attaches, and bind needs the layout root; passing
        // parent still lets the inflater build layout parameters that suit that parent.
        View root = inflater.inflate(R.layout.activity_unpaid, parent, false);
        if (attachToParent) {
            // Adds the root by hand when asked; parent may be null only when attachToParent is
            // false, since otherwise addView is called on it.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUnpaidBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress; because it is assigned before each lookup, after
        // a break it names the first view that was missing.
        int id;
        // Labeled block: a failed lookup breaks out past the return to the exception code below,
        // while a run where all lookups succeed leaves only through that return.
        missingId: {
            id = R.id.btn_layout;
            // findChildViewById yields null when no view with this id is found under rootView; the
            // checks run in this fixed order, so if btn_layout and btn_no were both absent only
            // btn_layout would be reported.
            ConstraintLayout btnLayout = ViewBindings.findChildViewById(rootView, id);
            if (btnLayout == null) break missingId;

            id = R.id.btn_no;
            Button btnNo = ViewBindings.findChildViewById(rootView, id);
            if (btnNo == null) break missingId;

            id = R.id.btn_yes;
            Button btnYes = ViewBindings.findChildViewById(rootView, id);
            if (btnYes == null) break missingId;

            id = R.id.tv_booking_title;
            TextView tvBookingTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvBookingTitle == null) break missingId;

            id = R.id.tv_booking_title_dec;
            TextView tvBookingTitleDec = ViewBindings.findChildViewById(rootView, id);
            if (tvBookingTitleDec == null) break missingId;

            id = R.id.tv_booking_vertical;
            TextView tvBookingVertical = ViewBindings.findChildViewById(rootView, id);
            if (tvBookingVertical == null) break missingId;

            id = R.id.tv_booking_vertical_dec;
            TextView tvBookingVerticalDec = ViewBindings.findChildViewById(rootView, id);
            if (tvBookingVerticalDec == null) break missingId;

            id = R.id.tv_unpaid_car;
            TextView tvUnpaidCar = ViewBindings.findChildViewById(rootView, id);
            if (tvUnpaidCar == null) break missingId;

            id = R.id.tv_unpaid_car_dec;
            TextView tvUnpaidCarDec = ViewBindings.findChildViewById(rootView, id);
            if (tvUnpaidCarDec == null) break missingId;

            id = R.id.tv_unpaid_day;
            TextView tvUnpaidDay = ViewBindings.findChildViewById(rootView, id);
            if (tvUnpaidDay == null) break missingId;

            id = R.id.tv_unpaid_day_dec;
            TextView tvUnpaidDayDec = ViewBindings.findChildViewById(rootView, id);
            if (tvUnpaidDayDec == null) break missingId;

            id = R.id.tv_unpaid_fare;
            TextView tvUnpaidFare = ViewBindings.findChildViewById(rootView, id);
            if (tvUnpaidFare == null) break missingId;

            id = R.id.tv_unpaid_fare_dec;
            TextView tvUnpaidFareDec = ViewBindings.findChildViewById(rootView, id);
            if (tvUnpaidFareDec == null) break missingId;

            id = R.id.tv_unpaid_location;
            TextView tvUnpaidLocation = ViewBindings.findChildViewById(rootView, id);
            if (tvUnpaidLocation == null) break missingId;

            id = R.id.tv_unpaid_location_dec;
            TextView tvUnpaidLocationDec = ViewBindings.findChildViewById(rootView, id);
            if (tvUnpaidLocationDec == null) break missingId;

            id = R.id.tv_unpaid_reason;
            TextView tvUnpaidReason = ViewBindings.findChildViewById(rootView, id);
            if (tvUnpaidReason == null) break missingId;

            id = R.id.tv_unpaid_reason_dec;
            TextView tvUnpaidReasonDec = ViewBindings.findChildViewById(rootView, id);
            if (tvUnpaidReasonDec == null) break missingId;

            id = R.id.tv_unpaid_title;
            TextView tvUnpaidTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvUnpaidTitle == null) break missingId;

            id = R.id.vg_desc_layer;
            ConstraintLayout vgDescLayer = ViewBindings.findChildViewById(rootView, id);
            if (vgDescLayer == null) break missingId;

            // The cast is unchecked, so binding a root that is not a ConstraintLayout throws
            // ClassCastException here, only after all nineteen children were found.
            return new ActivityUnpaidBinding(
                    (ConstraintLayout) rootView,
                    btnLayout,
                    btnNo,
                    btnYes,
                    tvBookingTitle,
                    tvBookingTitleDec,
                    tvBookingVertical,
                    tvBookingVerticalDec,
                    tvUnpaidCar,
                    tvUnpaidCarDec,
                    tvUnpaidDay,
                    tvUnpaidDayDec,
                    tvUnpaidFare,
                    tvUnpaidFareDec,
                    tvUnpaidLocation,
                    tvUnpaidLocationDec,
                    tvUnpaidReason,
                    tvUnpaidReasonDec,
                    tvUnpaidTitle,
                    vgDescLayer);
        }
        // Turns the numeric id into its resource name so that the message names the missing view
        // instead of showing a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
