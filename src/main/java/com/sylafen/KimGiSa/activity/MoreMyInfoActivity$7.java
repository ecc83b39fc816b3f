package com.sylafen.KimGiSa.activity;

import android.net.Uri;

import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.sylafen.KimGiSa.R;

final class MoreMyInfoActivity$7 extends LogoutResponseCallback {
    final MoreMyInfoActivity activity;

    MoreMyInfoActivity$7(MoreMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCompleteLogout() {
        Uri uri = (new Uri.Builder()).scheme("dortalor").authority("logout").build();
        MoreMyInfoActivity.restartMain(activity, uri);
    }

    @Override
    public final void onFailure(ErrorResult errorResult) {
        // On failure, shows a retry dialog that cannot be cancelled.
        MoreMyInfoActivity.showRetryDialog(activity, activity.getString(R.string.msg_more_myinfo_logout_fail),
                new MoreMyInfoActivity$7$1(this));
    }
}
