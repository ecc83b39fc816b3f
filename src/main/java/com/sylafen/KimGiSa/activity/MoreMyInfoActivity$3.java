/*
 * Handles a pick from the fuel type list dialog by storing the chosen index in AppDataManager and
 * showing the matching mFuelType label in the fuel type TextView.
 */
package com.sylafen.KimGiSa.activity;

import android.content.DialogInterface;
import android.widget.TextView;

import com.sylafen.KimGiSa.manager.AppDataManager;

final class MoreMyInfoActivity$3 implements DialogInterface.OnClickListener {
    final MoreMyInfoActivity activity;
    final TextView tvFuelType;

    MoreMyInfoActivity$3(MoreMyInfoActivity activity, TextView tvFuelType) {
        this.activity = activity;
        this.tvFuelType = tvFuelType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        // Negative values are dialog button constants rather than item positions, so only the
        // dialogOpening flag is cleared.
        if(which < 0) {
            MoreMyInfoActivity.clearDialogOpening(activity);
            return;
        } else {
            MoreMyInfoActivity.clearDialogOpening(activity);
            // The stored fuel type code is the list position, which keeps it aligned with
            // R.array.oil_type for the label lookup in onCreate.
            AppDataManager.getInstance().setFuelType(which);
            String value = activity.mFuelType[which];
            tvFuelType.setText(value);
            return;
        }
    }
}
