/*
 * Receives the result of the server LogoutRequest. On success it moves on to the Kakao session
 * logout. On failure it shows a cancelable yes/no dialog whose yes button repeats the server
 * logout.
 */
package com.sylafen.KimGiSa.activity;

import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.network.api.NaviApiCallback;
import com.sylafen.KimGiSa.network.api.NaviApiResponse;

final class MoreMyInfoActivity$5 extends NaviApiCallback {
    final MoreMyInfoActivity activity;

    MoreMyInfoActivity$5(MoreMyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponseOK(NaviApiResponse naviApiResponse) {

        //카카오톡으로 로그인한 경우 세션 종료 및 안드로이드 단말의 저장된 토큰 삭제
        MoreMyInfoActivity.requestKakaoLogout(activity);
    }

    @Override
    public final boolean onResponseFail(NaviApiResponse naviApiResponse) {

        MoreMyInfoActivity.showConfirmDialog(activity, activity.getString(R.string.msg_more_myinfo_logout_fail),
                new MoreMyInfoActivity$5$1(this));
        // The true return value is handed back to NaviApiCallback, which defines what it means.
        return true;
    }
}
