/*
 * Yes-button callback of the logout confirmation dialog; whatever button index arrives, it starts
 * the server logout through requestLogout.
 */
package com.sylafen.KimGiSa.activity;

import android.content.DialogInterface;

final class MoreMyInfoActivity$4 implements DialogInterface.OnClickListener {
    final MoreMyInfoActivity activity;

    MoreMyInfoActivity$4(MoreMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        MoreMyInfoActivity.requestLogout(activity);
    }
}
