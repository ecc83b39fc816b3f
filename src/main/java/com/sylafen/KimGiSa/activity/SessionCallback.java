package com.sylafen.KimGiSa.activity;

import android.app.Activity;
import android.content.Intent;

import com.kakao.auth.ISessionCallback;
import com.kakao.util.exception.KakaoException;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.util.ToastUtil;
import com.sylafen.KimGiSa.util.log.Logger;

/**
 * Hears the Kakao account session of the login screens. An opened session restarts the intro,
 * which runs the service login with it; a failed one is reported to the user.
 */
public class SessionCallback implements ISessionCallback {
    private final Activity activity;

    public SessionCallback() {
        this(null);
    }

    public SessionCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onSessionOpened() {
        Intent intent = new Intent(GlobalApplication.getContext(), IntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        GlobalApplication.getContext().startActivity(intent);
        if (activity != null) activity.finish();
    }

    @Override
    public void onSessionOpenFailed(KakaoException exception) {
        Logger.debug("===== session open failed : " + (exception != null ? exception.getMessage() : null));
        ToastUtil.toast("로그인 실패 (kakao session)");
    }
}
