/*
 * Listener for the withdraw dialog. A null string means no withdrawal was requested, so only
 * dialogOpening is cleared; any other string goes to requestWithdraw.
 */
package com.sylafen.KimGiSa.activity;

import com.sylafen.KimGiSa.util.StringClickListener;

final class MoreMyInfoActivity$9 implements StringClickListener {
    final MoreMyInfoActivity activity;

    MoreMyInfoActivity$9(MoreMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(String value) {
        if(value == null) {
            MoreMyInfoActivity.clearDialogOpening(activity);
            return;
        }

        MoreMyInfoActivity.requestWithdraw(activity, value);
    }
}
