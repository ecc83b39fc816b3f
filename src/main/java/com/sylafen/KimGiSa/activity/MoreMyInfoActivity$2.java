/*
 * Handles a pick from the car type list dialog by storing the chosen index in AppDataManager and
 * writing the matching mCarType label into the car type TextView.
 */
package com.sylafen.KimGiSa.activity;

import android.content.DialogInterface;
import android.widget.TextView;

import com.sylafen.KimGiSa.manager.AppDataManager;

final class MoreMyInfoActivity$2 implements DialogInterface.OnClickListener {
    final MoreMyInfoActivity activity;
    final TextView tvCarType;

    MoreMyInfoActivity$2(MoreMyInfoActivity activity, TextView tvCarType) {
        this.activity = activity;
        this.tvCarType = tvCarType;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Item indexes are never negative, and Android's dialog button constants are negative, so
        // this branch only clears dialogOpening.
        if(which < 0) {
            MoreMyInfoActivity.clearDialogOpening(activity);
            return;
        } else {
            MoreMyInfoActivity.clearDialogOpening(activity);
            // The position is saved as the car type code, so stored codes follow the order of
            // R.array.car_type.
            AppDataManager.getInstance().setCarType(which);
            String value = activity.mCarType[which];
            tvCarType.setText(value);
            return;
        }
    }
}
