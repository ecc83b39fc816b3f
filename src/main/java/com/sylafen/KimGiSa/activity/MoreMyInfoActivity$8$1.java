/*
 * Retry action for the non-cancelable dialog shown when the Kakao unlink fails; it calls
 * requestKakaoUnlink again and does not repeat the server withdraw step.
 */
package com.sylafen.KimGiSa.activity;

import android.content.DialogInterface;

final class MoreMyInfoActivity$8$1 implements DialogInterface.OnClickListener {
    final MoreMyInfoActivity$8 callback;

    MoreMyInfoActivity$8$1(MoreMyInfoActivity$8 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MoreMyInfoActivity.requestKakaoUnlink(callback.activity);
    }
}
