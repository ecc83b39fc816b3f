/*
 * Login screen that offers Kakao login through the Kakao SDK session, plus a site account login
 * run in AccountProcessActivity. initialize clears app data, registers a session callback and
 * tries to reopen a saved Kakao session. When a user id and password are stored, it also builds a
 * login URL with both values encrypted and starts the account screen at once. On success the
 * account screen's result leads to IntroActivity, carrying the launch URI kept by saveIntentData;
 * on failure the user is logged out of Kakao.
 */
package com.sylafen.KimGiSa.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.kakao.auth.AuthType;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.config.UrlConfig;
import com.sylafen.KimGiSa.preference.LoginPreference;
import com.sylafen.KimGiSa.preference.PushPreference;
import com.sylafen.KimGiSa.util.Encryptor;
import com.sylafen.KimGiSa.util.StatusBarUtil;
import com.sylafen.KimGiSa.util.log.Logger;

public class LoginActivity extends BaseNaviActivity {
    /**
     * Added to the Kakao session in initialize and on every onResume, and removed in onPause.
     */
    private SessionCallback sessionCallback;
    /**
     * Holds the data URI of the launching intent for forwarding to IntroActivity; an intent
     * without data leaves the last value in place.
     */
    private Uri dataUri;
    /**
     * Starts as the plain login URL. initialize replaces it with a URL carrying encrypted
     * credentials when both are stored, and the login button then reuses that URL.
     */
    String loginUrl = UrlConfig.LOGIN_KIMGISA_URL;

    public static final int REQUEST_LOGIN_KIMGISA = 10000;

    public static Intent newIntent(Uri uri) {
        Intent intent = new Intent(GlobalApplication.getContext(), LoginActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, a LoginActivity already on top receives the intent in
        // onNewIntent instead of a new instance being made; NEW_TASK lets the application context
        // start it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (null != uri) {
            intent.setData(uri);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inflateContentLayout(R.layout.activity_login);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.bg_yellow2));
        initialize();
        saveIntentData();
        Logger.debug("==== LoginActivity onCreate() !!!!!");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        saveIntentData();
        Logger.debug("==== LoginActivity onNewIntent() !!!!!");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        shutdownApp();
    }

    @Override
    protected void onResume() {
        // Paired with the removal in onPause, so session events reach the callback only while the
        // screen is in the foreground.
        Session.getCurrentSession().addCallback(sessionCallback);
        super.onResume();
    }

    @Override
    protected void onPause() {
        Session.getCurrentSession().removeCallback(sessionCallback);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Kakao session consumes its own login results first; when it handles one, everything
        // below is skipped, super included.
        if (Session.getCurrentSession().handleActivityResult(requestCode, resultCode, data)) {
            return;
        }

        switch (requestCode) {
            case REQUEST_LOGIN_KIMGISA:
                if (resultCode == Activity.RESULT_OK) {
                    redirectIntroActivity();
                } else {
                    // On failure the user is logged out of Kakao. When logout completes, the push
                    // connection info is cleared and the dialog hidden; if logout fails, the app
                    // moves on to the intro screen instead.
                    showProgressDialog();
                    UserManagement.requestLogout(new LogoutResponseCallback() {
                        @Override
                        public void onCompleteLogout() {
                            PushPreference.getInstance().setConnInfo(null);
                            hideProgressDialog();
                        }

                        @Override
                        public void onFailure(ErrorResult errorResult) {
                            super.onFailure(errorResult);
                            redirectIntroActivity();
                        }
                    });
                }
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This only keeps the launch data so redirectIntroActivity can forward it. In onNewIntent,
     * BaseNaviActivity has already called setIntent, so getIntent() returns the new intent.
     */
    private void saveIntentData() {
        // 인텐트 데이터값을 임시 저장해둠
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null)
            dataUri = intent.getData();
    }

    /**
     * 로그인 관련 초기화
     */
    public void initialize() {
        // App data is cleared every time the login screen is created, before any login starts.
        GlobalApplication.clearAppData();

        sessionCallback = new SessionCallback();
        Session.getCurrentSession().addCallback(sessionCallback);
        // Tries to reopen a stored Kakao session without user action; the outcome is reported to
        // sessionCallback.
        Session.getCurrentSession().checkAndImplicitOpen();

        Button kakaoBtn = (Button) findViewById(R.id.login_btn_kakako);
        Button kakaoInputBtn = (Button) findViewById(R.id.login_btn_kakako_input_id);

        kakaoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // KAKAO_TALK signs in through the KakaoTalk app, while the other button's
                // KAKAO_ACCOUNT uses id and password entry.
                Session.getCurrentSession().open(AuthType.KAKAO_TALK, LoginActivity.this);
            }
        });

        kakaoInputBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Session.getCurrentSession().open(AuthType.KAKAO_ACCOUNT, LoginActivity.this);
            }
        });

        Button kimgisaBtn = (Button) findViewById(R.id.login_btn_kimkisa);
        // The underline flag is OR-ed into the existing paint flags, so the other flags are kept.
        kimgisaBtn.setPaintFlags(kimgisaBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        kimgisaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = AccountProcessActivity.newIntent(getString(R.string.title_kimgisa_login), loginUrl);
                startActivityForResult(intent, REQUEST_LOGIN_KIMGISA);
            }
        });

        // 저장된 아이디, 비밀번호가 있다면 자동 로그인
        String userId = LoginPreference.getInstance().getUserId();
        String pw = LoginPreference.getInstance().getPw();

        // Both values must be non-empty. A stored id with an empty password, for example, skips
        // auto login and leaves loginUrl as the plain URL.
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(pw)) {
            try {
                Encryptor encryptor = new Encryptor();
                StringBuilder sb = new StringBuilder();
                sb.append(UrlConfig.LOGIN_KIMGISA_URL);
                sb.append("?");

                sb.append("user=");
                // The resulting form is the login URL followed by "?user=" plus the trimmed
                // encrypted id and "&key=" plus the trimmed encrypted password.
                sb.append(encryptor.encrypt(userId).trim());

                sb.append("&");

                sb.append("key=");
                sb.append(encryptor.encrypt(pw).trim());

                loginUrl = sb.toString();
            } catch (Exception e) {
                // If encryption fails, initialize stops here, so loginUrl stays plain and no
                // automatic login is started.
                Logger.error(e);
                return;
            }

            Intent intent = AccountProcessActivity.newIntent(getString(R.string.title_kimgisa_login), loginUrl);
            startActivityForResult(intent, REQUEST_LOGIN_KIMGISA);
        }
    }

    public void redirectIntroActivity() {
        Intent intent = new Intent(this, IntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // When no launch URI was saved, dataUri is null and IntroActivity receives no data.
        intent.setData(dataUri);

        replaceActivity(intent);
    }
}
