/*
 * Handles the Kakao unlink result, the last step of withdrawal after the server WithdrawRequest
 * has succeeded. A closed session, a not-signed-up account and a successful unlink all end the
 * same way, in showWithdrawDone, and the error result is not inspected. Only onFailure differs: it
 * offers a retry of the unlink alone.
 */
package com.sylafen.KimGiSa.activity;

import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.UnLinkResponseCallback;
import com.sylafen.KimGiSa.R;

final class MoreMyInfoActivity$8 extends UnLinkResponseCallback {
    final MoreMyInfoActivity activity;

    MoreMyInfoActivity$8(MoreMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSessionClosed(ErrorResult errorResult) {
        MoreMyInfoActivity.showWithdrawDone(activity);
    }

    @Override
    public final void onNotSignedUp() {
        MoreMyInfoActivity.showWithdrawDone(activity);
    }

    @Override
    public final void onSuccess(Long aLong) {
        MoreMyInfoActivity.showWithdrawDone(activity);
    }

    @Override
    public final void onFailure(ErrorResult errorResult) {
        MoreMyInfoActivity.showRetryDialog(activity, activity.getString(R.string.msg_more_myinfo_leave_fail),
                new MoreMyInfoActivity$8$1(this));
    }
}
