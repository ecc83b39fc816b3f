/*
 * Receives the result of the server WithdrawRequest. It keeps the value the withdrawal was sent
 * with, so the failure dialog can resend that value unchanged. On success it goes on to unlink the
 * Kakao account.
 */
package com.sylafen.KimGiSa.activity;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.network.api.NaviApiCallback;
import com.sylafen.KimGiSa.network.api.NaviApiResponse;

final class MoreMyInfoActivity$6 extends NaviApiCallback {
    final MoreMyInfoActivity activity;
    final String value;

    MoreMyInfoActivity$6(MoreMyInfoActivity activity, String value) {
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void onResponseOK(NaviApiResponse naviApiResponse) {
        MoreMyInfoActivity.requestKakaoUnlink(activity);
    }

    @Override
    public final boolean onResponseFail(NaviApiResponse naviApiResponse) {
        MoreMyInfoActivity.showConfirmDialog(activity, activity.getString(R.string.msg_more_myinfo_leave_fail),
                new MoreMyInfoActivity$6$1(this));
        return true;
    }
}
