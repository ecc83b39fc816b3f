/*
 * Retry action for the dialog shown when the Kakao logout fails: its single button calls
 * requestKakaoLogout again for the same activity.
 */
package com.sylafen.KimGiSa.activity;

import android.content.DialogInterface;

final class MoreMyInfoActivity$7$1 implements DialogInterface.OnClickListener {
    final MoreMyInfoActivity$7 callback;

    MoreMyInfoActivity$7$1(MoreMyInfoActivity$7 callback) {
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        MoreMyInfoActivity.requestKakaoLogout(callback.activity);
    }
}
