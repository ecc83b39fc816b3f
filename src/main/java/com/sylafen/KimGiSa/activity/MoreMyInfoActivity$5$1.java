/*
 * Retry action for the failed-logout dialog: its button sends the server logout request again,
 * using the activity held by the outer callback.
 */
package com.sylafen.KimGiSa.activity;

import android.content.DialogInterface;

final class MoreMyInfoActivity$5$1 implements DialogInterface.OnClickListener {
    final MoreMyInfoActivity$5 callback;

    MoreMyInfoActivity$5$1(MoreMyInfoActivity$5 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MoreMyInfoActivity.requestLogout(callback.activity);
    }
}
