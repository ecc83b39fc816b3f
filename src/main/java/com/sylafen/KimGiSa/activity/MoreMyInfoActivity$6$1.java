/*
 * Retry action for the failed-withdraw dialog: resends WithdrawRequest with the same value the
 * user chose, which is kept on the outer callback.
 */
package com.sylafen.KimGiSa.activity;

import android.content.DialogInterface;

final class MoreMyInfoActivity$6$1 implements DialogInterface.OnClickListener {
    final MoreMyInfoActivity$6 callback;

    MoreMyInfoActivity$6$1(MoreMyInfoActivity$6 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        MoreMyInfoActivity.requestWithdraw(callback.activity, callback.value);
    }
}
