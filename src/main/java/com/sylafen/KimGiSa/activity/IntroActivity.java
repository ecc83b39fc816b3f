/*
 * Runs the app's startup sequence and hands off to the main screen once login and SDK setup
 * succeed. onResume calls initialize, which checks the network and Google Play services and then
 * starts the push registration service. A "registrationComplete" local broadcast then asks the
 * SDK's GPS manager for its status, and availableGPS starts the Kakao session check. A usable
 * session leads to requestLogin: a NORMAL response stores server data and certifies the SDK with
 * the returned connection info, while other statuses open the account screen or log out. After
 * certification, map-mode handling reaches proceedToMain, which shows notices, optionally verifies
 * sound content, then starts MainActivity and finishes; the flags initialized, shutdownRequested
 * and gpsReady, shared by these callbacks, gate each step.
 */
package com.sylafen.KimGiSa.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Pair;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.Data.Data.KNError;
import com.kakao.DortaLorSDK.Data.Interface.CertificationListener;
import com.kakao.DortaLorSDK.Data.Interface.FileLoaderListener;
import com.kakao.DortaLorSDK.Engine.Map.KNLocalDownloadManager;
import com.kakao.DortaLorSDK.DortaLorSDK_Private;
import com.kakao.auth.Session;
import com.kakao.network.ErrorResult;
import com.kakao.usermgmt.UserManagement;
import com.kakao.usermgmt.callback.LogoutResponseCallback;
import com.kakao.usermgmt.callback.MeResponseCallback;
import com.kakao.usermgmt.response.model.UserProfile;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.constants.AdBannerItem;
import com.sylafen.KimGiSa.constants.InstallableAppItem;
import com.sylafen.KimGiSa.constants.NaviType;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeKey;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeValue;
import com.sylafen.KimGiSa.constants.kinsight.KInsightEvent;
import com.sylafen.KimGiSa.constants.kinsight.KInsightTagScreenValue;
import com.sylafen.KimGiSa.manager.AppDataManager;
import com.sylafen.KimGiSa.manager.BannerManager;
import com.sylafen.KimGiSa.manager.DestinationManager;
import com.sylafen.KimGiSa.manager.KInsightManager;
import com.sylafen.KimGiSa.manager.NaviManager;
import com.sylafen.KimGiSa.manager.ScreenTagManager;
import com.sylafen.KimGiSa.network.api.NaviApiCallback;
import com.sylafen.KimGiSa.network.api.NaviApiResponse;
import com.sylafen.KimGiSa.network.api.auth.LoginApi;
import com.sylafen.KimGiSa.network.api.sound.SoundContentApi;
import com.sylafen.KimGiSa.preference.AppPreference;
import com.sylafen.KimGiSa.preference.LoginPreference;
import com.sylafen.KimGiSa.preference.PushPreference;
import com.sylafen.KimGiSa.preference.SyncPreference;
import com.sylafen.KimGiSa.service.RegistrationIntentService;
import com.sylafen.KimGiSa.util.AdIdLoadTask;
import com.sylafen.KimGiSa.util.AppInfoUtils;
import com.sylafen.KimGiSa.util.DialogUtil;
import com.sylafen.KimGiSa.util.NetworkUtil;
import com.sylafen.KimGiSa.util.NoticeController;
import com.sylafen.KimGiSa.util.NoticeEventListener;
import com.sylafen.KimGiSa.util.SchemeUtil;
import com.sylafen.KimGiSa.util.StatusBarUtil;
import com.sylafen.KimGiSa.util.ToastUtil;
import com.sylafen.KimGiSa.util.log.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class IntroActivity extends BaseNaviActivity
{

    /**
     * Builds the intent from the application context, so it can be created without an activity at
     * hand; FLAG_ACTIVITY_CLEAR_TOP removes any activities stacked above an existing instance of
     * this screen in the task instead of piling a second intro on top of them.
     */
    public static Intent newIntent()
    {
        Intent notiClickIntent = new Intent(GlobalApplication.getContext(), IntroActivity.class);
        notiClickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return notiClickIntent;
    }

    /**
     * Becomes true only inside the SDK certification callback. Every onResume before that point,
     * including the one after returning from the account screen or a Play services dialog, runs
     * initialize again from the network check.
     */
    boolean initialized;
    /**
     * Set by shutdownDortaLor() so that a late registration broadcast does not start the GPS
     * request. Cleared again before the account screen is opened.
     */
    boolean shutdownRequested;
    /**
     * Set by availableGPS just before the session check. While it is true the registration
     * receiver skips further GPS status requests, so later registration broadcasts do not ask
     * again.
     */
    boolean gpsReady;

    /**
     * Counts the session re-checks made by requestLogin when the Kakao session has no access token
     * yet; the limit is applied where it is incremented.
     */
    private int retryCount = 0;
    /**
     * Built once in onCreate but registered only between onResume and onPause, so registration
     * broadcasts that arrive while this screen is paused are not received.
     */
    private BroadcastReceiver registrationReceiver;

    /**
     * Created by initNoticeHandler from the login response's notice list. It stays null when the
     * response has no list, which makes proceedToMain skip the notice flow, and when set it also
     * receives every activity result.
     */
    NoticeController noticeDialog;

    /**
     * Data URI of the launching intent, or null when there is none; it is passed on unchanged to
     * MainActivity or LoginActivity so the next screen gets the launch data.
     */
    Uri launchUri;

    // AdLog
    String adId;
    /**
     * This flag and adId are filled by AdIdLoadTask and sent with LoginApi. It holds the negation
     * of the task's limit-ad-tracking value, so true means tracking is not limited; adId stays
     * null until the task returns a non-null result.
     */
    boolean adTrackingEnabled;

    /**
     * Holds the map alert created by showAlert. While that alert is showing, the certification
     * callback skips the map check, since the alert's own buttons already lead to proceedToMain.
     */
    Dialog errorDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Inflates into the base class's content container; onConfigurationChanged repeats the
        // same inflation after clearing the container.
        inflateContentLayout(R.layout.activity_intro);

        // 상태바 색상 설정
        StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.bg_yellow2));
        setToolBarVisibility(false);

        // push 등록 broadcast receiver
        registBroadcastReceiver();

        // 실행 uri
        Intent intent = getIntent();
        // Only a launching intent carrying data sets launchUri; otherwise it stays null and null
        // is what gets forwarded later.
        if (intent != null && intent.getData() != null)
        {
            launchUri = intent.getData();
            Logger.debug("===== IntroActivity : " + launchUri);
        }

        // k-insight launch event
        if (!SchemeUtil.isShemeAuthUri(launchUri))
        {
            // The launch attribute and event are recorded only when the launch URI is not an
            // auth-scheme URI, so an auth-scheme launch does not count as an app launch; the
            // attribute is added before the event it describes.
            KInsightManager.getInstance().addAttribute(KInsightAttributeKey.LAUNCH_APP_LAUNCH, KInsightAttributeValue.LAUNCH_APP_LAUNCH_DORTALOR);
            KInsightManager.getInstance().addEvent(KInsightEvent.LAUNCH_APP);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Repeated on each resume until certification sets initialized, so a network failure or a
        // Play services resolution is retried when the user returns to this screen.
        if (!initialized)
        {
            initialize();
        }

        // The screen tag is skipped while a notice dialog is open, so the intro is not tagged
        // again behind that dialog.
        if (noticeDialog == null || !noticeDialog.isNoticeDialogShowing())
        {
            ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.INTRO);
        }

        // Paired with the unregister in onPause, so exactly one registration is active while the
        // screen is in front.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(registrationReceiver, new IntentFilter("registrationComplete"));
    }

    @Override
    protected void onPause()
    {
        // Undoes the registration made in onResume before the base class pauses.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);

        super.onPause();
    }

    /**
     * Back is ignored so the startup sequence cannot be left halfway; the dialogs offer
     * termination instead.
     */
    @Override
    public void onBackPressed()
    {
        // do nothing
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        switch (requestCode)
        {
            // Request code 10000 is used by every AccountProcessActivity launch in requestLogin.
            case 10000:
                handleResultWeb(resultCode, data);
                break;
        }

        // 공지사항
        if (noticeDialog != null)
        {
            // Every result is forwarded, including request code 10001 from the notice web view, so
            // the notice controller can continue its own flow after this activity's handling.
            noticeDialog.onActivityResultHandler(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // layout을 다시 그려준다.
        contentContainer.removeAllViews();
        // The old views are removed first so the reinflated layout replaces the previous one
        // instead of sitting next to it.
        inflateContentLayout(R.layout.activity_intro);
    }

    public void initialize()
    {
        // Cleared only when Play services are unavailable, which keeps the registration service
        // from starting in that case.
        boolean recognitionServiceReady = true;

        // 네트워크 확인
        if (!NetworkUtil.isOnline())
        {
            // The alert's retry button calls initialize again, so this method can run many times
            // in one session.
            showCheckNetworkAlert();
        }
        else
        {
            // Google Play services 사용 가능 여부 확인
            GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
            int status = googleApiAvailability.isGooglePlayServicesAvailable(this);

            if (status != ConnectionResult.SUCCESS)
            {
                if (googleApiAvailability.isUserResolvableError(status))
                {
                    // Request code 30000 goes to the resolution screen the dialog opens; this
                    // dialog is a local variable and is not stored in the errorDialog field.
                    Dialog errorDialog = googleApiAvailability.getErrorDialog(this, status, 30000);
                    // Not cancelable, so the user must act on it; on return, onResume runs
                    // initialize again because initialized is still false.
                    errorDialog.setCancelable(false);
                    errorDialog.show();
                }
                else
                {
                    ToastUtil.toast(R.string.msg_error_not_supported);
                    // An error the user cannot resolve ends the app right after the toast.
                    shutdownApp();
                }

                recognitionServiceReady = false;
            }

            if (recognitionServiceReady)
            {
                // Starts the chain: a "registrationComplete" broadcast received by
                // registrationReceiver asks for GPS status, and availableGPS then checks the Kakao
                // session.
                startService(new Intent(this, RegistrationIntentService.class)); // push token
            }
        }
    }

    // 공지 이벤트 핸들러를 초기화
    public void initNoticeHandler(JSONArray noticeList)
    {
        // Builds the controller only once: a later login response with a list does not replace an
        // existing controller, and a null list leaves it null.
        if (noticeList != null && noticeDialog == null)
        {
            noticeDialog = new NoticeController(noticeList);

            // 이벤트 핸들러 설정
            noticeDialog.setNoticeEventListener(new NoticeEventListener()
            {
                @Override
                public void startWebBrowser(String url)
                {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(browserIntent);
                }

                @Override
                public void shutdownApp()
                {
                    IntroActivity.this.shutdownApp();
                }

                @Override
                public void showNotice(int viewType, String url)
                {
                    // View type 1 shows the notice as a dialog in place; type 2 opens
                    // WebViewActivity with request code 10001, whose result returns through
                    // onActivityResult to the controller; any other value does nothing.
                    if (viewType == 1)
                    {
                        noticeDialog.showNoticeDialog(IntroActivity.this, url);
                    }
                    else if (viewType == 2)
                    {
                        // 웹 뷰 액티비티로 변경
                        Intent intent = WebViewActivity.newIntent(WebViewActivity.ViewType.INTRO_NOTICE, getString(R.string.label_notice), url);
                        startActivityForResult(intent, 10001);
                    }
                }

                @Override
                public void endNotice()
                {
                    // 음성 컨텐츠 만료 기간 체크 필요 여부 확인
                    if (AppDataManager.getInstance().isNeedCheckVoiceContent())
                    {
                        // Mirrors the tail of proceedToMain: an optional sound content check,
                        // otherwise straight to MainActivity.
                        checkSoundContent();
                    }
                    else
                    {
                        startActivity(MainActivity.newIntent(launchUri));
                        // Finishing removes the intro from the back stack, so Back on the main
                        // screen does not return here.
                        finish();
                    }
                }
            });
        }
    }

    public void handleResultWeb(int resultCode, Intent data)
    {
        // Only RESULT_OK with data and a "browser_url" extra opens a browser; every other result
        // from the account screen is dropped here. Afterwards onResume restarts initialize,
        // because initialized is still false.
        if (resultCode == Activity.RESULT_OK && data != null)
        {
            String url = data.getStringExtra("browser_url");

            if (url != null)
            {
                // 브라우저로 URL 열기
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                try
                {
                    startActivity(browserIntent);
                }
                catch (ActivityNotFoundException e)
                {
                    // When no app can handle the URL the failure is only logged and the intro
                    // continues.
                    Logger.debug(e);
                }
            }
        }
    }

    public void redirectLoginActivity()
    {
        // replaceActivity comes from the base class; launchUri is handed to the login screen so
        // the launch data is not lost.
        replaceActivity(LoginActivity.newIntent(launchUri));
    }

    @Override
    public void showCheckNetworkAlert()
    {
        // Retry re-runs the full initialize check from the network test; termination calls
        // shutdownApp.
        Dialog d = DialogUtil.showAlertTwoButtonDialog(this, getString(R.string.msg_error_network_connection_check), null,
                                                       getString(R.string.label_retry), getString(R.string.label_termination),
                                                       new DialogInterface.OnClickListener()
                                                       {
                                                           @Override
                                                           public void onClick(DialogInterface dialog, int which)
                                                           {
                                                               initialize();
                                                           }
                                                       },
                                                       new DialogInterface.OnClickListener()
                                                       {
                                                           @Override
                                                           public void onClick(DialogInterface dialog, int which)
                                                           {
                                                               shutdownApp();
                                                           }
                                                       }
        );

        // Not cancelable, so one of the two buttons must be chosen.
        d.setCancelable(false);
    }

    public void registBroadcastReceiver()
    {
        // Only builds the receiver here; onResume registers it for "registrationComplete" and
        // onPause unregisters it.
        registrationReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                Logger.debug("===== registBroadcastReceiver onReceive() : " + !shutdownRequested + " / " + !gpsReady);
                // Skipped after shutdownDortaLor or once GPS is confirmed, so a late or repeated
                // broadcast does not request GPS status again.
                if (!shutdownRequested && !gpsReady)
                {
                    DortaLorSDK_Private.getInstance().getKNGPSManager().requestGpsStatus();
                }
            }
        };
    }

    final void logoutKakao()
    {
        // The logout request is asynchronous; code after the call in the caller runs before either
        // callback fires.
        UserManagement.requestLogout(new LogoutResponseCallback()
        {
            @Override
            public void onCompleteLogout()
            {
                // conn info null
                PushPreference.getInstance().setConnInfo(null);

                // Conn info is cleared before redirecting, so the next pass starts without a
                // stored connection.
                redirectLoginActivity();
            }

            @Override
            public void onFailure(ErrorResult error)
            {
                super.onFailure(error);

                // A failed logout restarts the startup sequence from the network check instead of
                // going to the login screen.
                initialize();
            }
        });
    }

    final void checkKakaoSession()
    {
        // Asks for the current user; the callbacks lead to requestLogin, logout, the login screen
        // or a retry dialog.
        UserManagement.requestMe(new MeResponseCallback()
        {
            @Override
            public void onSuccess(UserProfile userProfile)
            {
                Logger.debug("===== checkKakaoSession - onSuccess");

                String connInfo = PushPreference.getInstance().getConnInfo();
                boolean isAutoLogin = PushPreference.getInstance().getIsAutoLogin();

                // Empty conn info with auto-login off forces a logout and the login screen. For
                // example, conn info "" with auto-login false logs out; conn info "" with
                // auto-login true, or any non-empty conn info, continues to requestLogin.
                if (TextUtils.isEmpty(connInfo) && !isAutoLogin)
                {
                    logoutKakao();

                    // The logout in logoutKakao() is asynchronous, so this flag is stored
                    // before the logout completes. The next pass with empty conn info is then not
                    // forced out again.
                    PushPreference.getInstance().setIsAutoLogin(true);
                }
                else
                {
                    userProfile.saveUserToCache();

                    // The ad ID is loaded once; after the first non-null result, later session
                    // checks reuse it and go straight to requestLogin.
                    if (null == adId)
                    {
                        new AdIdLoadTask(IntroActivity.this)
                        {
                            @Override
                            protected void onPostExecute(Object data)
                            {
                                // The task result pairs the ad ID with the limit-tracking flag; a
                                // null result leaves adId null and still logs in, so the next
                                // check tries the task again.
                                Pair<String, Boolean> result = (Pair<String, Boolean>) data;

                                if (null != result)
                                {
                                    adId = result.first;
                                    adTrackingEnabled = !result.second;

                                    Logger.debug("===== adid : " + result.first + ", isLimitAdTrackingEnabled: " + result.second);
                                }

                                // Login proceeds whether or not an ad ID was obtained.
                                requestLogin();
                            }
                        }.execute();
                    }
                    else
                    {
                        requestLogin();
                    }
                }
            }

            @Override
            public void onSessionClosed(final ErrorResult errorResult)
            {
                Logger.debug("===== checkKakaoSession - onSessionClosed : " + errorResult);

                // Auto-login is set and conn info cleared before the redirect, so the next session
                // check is not forced into logout by the empty conn info.
                PushPreference.getInstance().setIsAutoLogin(true);
                PushPreference.getInstance().setConnInfo(null); // conn info null

                redirectLoginActivity();
            }

            @Override
            public void onNotSignedUp()
            {
                Logger.debug("===== checkKakaoSession - onNotSignedUp");
                ToastUtil.toast("가입 회원이 아닙니다.");

                PushPreference.getInstance().setIsAutoLogin(true);
                PushPreference.getInstance().setConnInfo(null); // conn info null

                // Unlike a closed session, a user who is not signed up still goes on to
                // requestLogin, where the server's user status decides the account process.
                if (null == adId)
                {
                    new AdIdLoadTask(IntroActivity.this)
                    {
                        @Override
                        protected void onPostExecute(Object data)
                        {
                            Pair<String, Boolean> result = (Pair<String, Boolean>) data;

                            if (null != result)
                            {
                                adId = result.first;
                                adTrackingEnabled = !result.second;

                                Logger.debug("===== adid : " + result.first + ", isLimitAdTrackingEnabled: " + result.second);
                            }

                            requestLogin();
                        }
                    }.execute();
                }
                else
                {
                    requestLogin();
                }
            }

            @Override
            public void onFailure(final ErrorResult errorResult)
            {
                Logger.debug("===== checkKakaoSession - onFailure : " + errorResult);

                ToastUtil.toast("로그인 실패 (kakao session)");

                // No dialog is shown once the activity is finishing.
                if (!isFinishing())
                {
                    // errType is a fixed constant, so only one switch branch can run. 30001
                    // retries the session check through checkKakaoSession() and 30002 retries the
                    // service login. The same dialog appears in three places and differs only in
                    // this value.
                    final int errType = 30001;
                    // The dialog is not cancelable: yes re-runs the step chosen by errType, no
                    // ends the app.
                    DialogUtil.showAlertTwoButtonDialog(
                            IntroActivity.this,
                            getString(R.string.msg_error_login_fail_retry),
                            null,
                            getString(R.string.label_yes),
                            getString(R.string.label_no),
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i)
                                {
                                    switch (errType)
                                    {
                                        case 30001:
                                            checkKakaoSession();
                                            break;
                                        case 30002:
                                            requestLogin();
                                            break;
                                    }
                                }
                            },
                            new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i)
                                {
                                    shutdownApp();
                                }
                            }
                    ).setCancelable(false);
                }
            }
        });
    }

    final void requestLogin()
    {
        // An empty access token means the session is not ready yet, which leads to the retry
        // branch below.
        if (!TextUtils.isEmpty(Session.getCurrentSession().getAccessToken()))
        {
            LoginApi loginApi = new LoginApi(adId, adTrackingEnabled);
            loginApi.execute(new NaviApiCallback()
            {
                @Override
                public void onResponseOK(NaviApiResponse response)
                {
                    // Missing keys yield 0 for user_status and "" for conn_info and redirect_url,
                    // by the org.json opt defaults.
                    LoginApi.UserStatus userStatus = LoginApi.UserStatus.toStatus(response.json.optInt("user_status"));
                    String connInfo = response.json.optString("conn_info");
                    String redirectUrl = response.json.optString("redirect_url");

                    if (userStatus == LoginApi.UserStatus.NON_PARTICIPATION)
                    {
                        Logger.debug("===== 미가입자 =====");

                        // Both flags are cleared before the account screen opens, so a later
                        // registration broadcast can request GPS again and rerun the session check
                        // after the user returns.
                        shutdownRequested = gpsReady = false;
                        startActivityForResult(AccountProcessActivity.newIntent(getString(R.string.title_auth), redirectUrl), 10000);
                    }
                    else if (userStatus == LoginApi.UserStatus.NORMAL)
                    {
                        Logger.debug("===== 정상계정 =====");

                        JSONArray noticeList = response.json.optJSONArray("notify_list");
                        JSONObject userInfo = response.json.optJSONObject("user_info");
                        String userId = userInfo.optString("id");

                        long serverTime = userInfo.optLong("sync_time");
                        long localTime = SyncPreference.getInstance().getSyncTime();
                        String syncLog = " (serverSyncTime : " + serverTime + ", localSyncTime : " + localTime + ")";
                        // Only partial sync sets type 1. Because localTime is tested first, local
                        // 0 with server -1 takes the first-sync branch and clears nothing; local
                        // 1200 with server -1 resets the local time and destinations with type 0;
                        // local 1200 with server 1300 gives type 1.
                        int syncType = 0;

                        if (localTime == 0)
                        {
                            Logger.debug("첫 동기화" + syncLog);
                        }
                        else if (serverTime == -1)
                        {
                            Logger.debug("전체 동기화" + syncLog);

                            SyncPreference.getInstance().setSyncTime(0); // clear local data

                            // 목적지 정보 삭제
                            GlobalApplication.clearDestinationData();
                        }
                        else
                        {
                            Logger.debug("부분 동기화" + syncLog);

                            syncType = 1;
                        }

                        // Creates the controller that proceedToMain uses later; with no list it
                        // stays null and notices are skipped.
                        initNoticeHandler(noticeList);

                        // 유효한 제외 공지 ID 만 남기고 삭제
                        AppDataManager.getInstance().removeOldExcludeNoticeIds(noticeList);

                        // save notification time
                        AppDataManager.getInstance().setNotificationTime(response.json.optString("noti_time"));
                        AppDataManager.getInstance().setClientVerInfo(response.json.optString("last_ver"));
                        AppDataManager.getInstance().setUserId(userId);

                        // Fabric crashlytics user id
                        Crashlytics.setUserIdentifier(userId);

                        // 동기화 조건 설정
                        DestinationManager.getInstance().setIsNeedSync(true);
                        // The flag and type are only stored here; the sync itself runs elsewhere
                        // using these values.
                        DestinationManager.getInstance().setSyncType(syncType);

                        // AD 배너 리스트 수신 처리
                        JSONArray adBannerList = response.json.optJSONArray("ad_banner_list");
                        // A missing list leaves the previously stored banner list as it was, while
                        // a present but empty list stores an empty one.
                        if (adBannerList != null)
                        {
                            int length = adBannerList.length();
                            ArrayList<AdBannerItem> adBannerItemList = new ArrayList<>();

                            for (int i = 0; i < length; i++)
                            {
                                JSONObject adBannerObj = adBannerList.optJSONObject(i);
                                if (adBannerObj != null)
                                {
                                    // A default of -1 marks a missing id or colour, and missing
                                    // strings come back as "". Entries lacking an id, title,
                                    // banner URL or link URL are dropped, while a missing colour
                                    // is kept as -1.
                                    long id = adBannerObj.optLong("id", -1);
                                    String title = adBannerObj.optString("title");
                                    String bannerUrl = adBannerObj.optString("banner_url");
                                    String linkUrl = adBannerObj.optString("link_url");
                                    int bgColor = adBannerObj.optInt("bg_color", -1);

                                    if (id >= 0 && !bannerUrl.isEmpty() && !linkUrl.isEmpty() && !title.isEmpty())
                                    {
                                        adBannerItemList.add(new AdBannerItem(id, title, bannerUrl, linkUrl, bgColor));
                                    }
                                }
                            }

                            // 리스트를 AppDataManager에 세팅
                            AppDataManager.getInstance().setBannerItemList(adBannerItemList);
                        }

                        // 혜택 배너 정보 수신 처리
                        JSONObject benefitObj = response.json.optJSONObject("benefit");
                        // A missing benefit object clears all three stored values, so an earlier
                        // banner is not shown again.
                        if (benefitObj != null)
                        {
                            String title = benefitObj.optString("title");
                            String url = benefitObj.optString("link_url");  // 클릭 시 연결될 URL
                            String imageUrl = benefitObj.optString("banner_url");

                            AppPreference.getInstance().setBenefitBannerTitle(title);
                            AppPreference.getInstance().setBenefitBannerUrl(url);
                            AppPreference.getInstance().setBenefitBannerImageUrl(imageUrl);
                        }
                        else
                        {
                            AppPreference.getInstance().setBenefitBannerTitle(null);
                            AppPreference.getInstance().setBenefitBannerUrl(null);
                            AppPreference.getInstance().setBenefitBannerImageUrl(null);
                        }

                        // 벌집 광고 정보 설정
                        JSONArray beehiveAdArray = response.json.optJSONArray("beehive_ad_list");
                        // Passed even when the key is missing, in which case the array is null.
                        BannerManager.getInstance().setBeehiveAdInfo(beehiveAdArray);

                        String lastRecommendUpdateTime = response.json.optString("last_recommend_updatetime");

                        AppDataManager.getInstance().setLastRecommendTagUpdateTime(lastRecommendUpdateTime);

                        LoginPreference.getInstance().clearLoginInfo();

                        // clear kimgisa files
                        AppDataManager.getInstance().deleteKimgisaFiles();
                        // conn info
                        PushPreference.getInstance().setConnInfo(connInfo);

                        // other app title check
                        JSONArray appList = response.json.optJSONArray("kakao_app_list");

                        ArrayList<InstallableAppItem> installableAppList = new ArrayList<>();
                        // Without an app list the other-app title is neither counted nor cleared,
                        // and the stored installable app list is kept.
                        if (null != appList)
                        {
                            // 타 앱에서 로그인했으면 카운팅
                            String otherAppTitle = AppPreference.getInstance().getOtherAppTitle();
                            // The title is counted once and then set to "", so the same login is
                            // not counted again on the next pass.
                            if (!TextUtils.isEmpty(otherAppTitle))
                            {
                                KInsightManager.getInstance().addAttribute(KInsightAttributeKey.FROM_OTHER_COUNT_LOGIN, otherAppTitle);
                                KInsightManager.getInstance().addEvent(KInsightEvent.FROM_OTHER);
                            }

                            // title 제거
                            AppPreference.getInstance().setOtherAppTitle("");

                            for (int i = 0; i < appList.length(); i++)
                            {
                                JSONObject app = appList.optJSONObject(i);
                                if (app != null)
                                {
                                    String title = app.optString("title");
                                    // Entries without a title are skipped; their other fields may
                                    // still be empty strings.
                                    if (!TextUtils.isEmpty(title))
                                    {
                                        String launchScheme = app.optString("launch_scheme");
                                        String linkUrl = app.optString("link_url");
                                        String hBannerUrl = app.optString("h_banner_url");
                                        String vBannerUrl = app.optString("v_banner_url");

                                        InstallableAppItem installableAppItem = new InstallableAppItem(title, launchScheme, linkUrl, hBannerUrl, vBannerUrl);
                                        installableAppList.add(installableAppItem);
                                    }
                                }
                            }

                            // 설치 가능한 카카오 앱 정보
                            AppDataManager.getInstance().setInstallableAppItemList(installableAppList);
                        }

                        // 음성 지시 컨텐츠 정보 갱신
                        JSONObject contentInfo = response.json.optJSONObject("sound_content_info");
                        if (contentInfo != null)
                        {
                            String sndContentsUpdatetime = contentInfo.optString("last_update_time");

                            AppDataManager.getInstance().setLastSoundContentUpdateTime(sndContentsUpdatetime);
                        }

                        // 이벤트 업데이트 시간
                        String eventUpdateTime = response.json.optString("event_updatetime", null);
                        // The fallback is null, so a missing key stores null rather than "",
                        // unlike the other time values above.
                        AppDataManager.getInstance().setLastEventUpdateTime(eventUpdateTime);

                        // Certification completes asynchronously; everything after the NORMAL
                        // branch happens in this callback, which runs on success and on error
                        // alike.
                        GlobalApplication.getDortaLorSDK().initializeWithConnectionInfo(connInfo, null, new CertificationListener()
                        {
                            @Override
                            public void Completion(KNError error, JSONArray jsonArray)
                            {
                                // Set before the error check, so even a failed certification stops
                                // onResume from re-running initialize; a retry then goes only
                                // through the dialog's requestLogin.
                                initialized = true;

                                if (error == null)
                                {
                                    // 성공
                                    Logger.debug("===== DortaLor SDK 인증 성공! =====");

                                    long start = System.currentTimeMillis();

                                    // An open map alert means an earlier pass is already heading
                                    // to proceedToMain through that alert's buttons.
                                    boolean isDialogShowing = errorDialog != null && errorDialog.isShowing();
                                    if (!isDialogShowing)
                                    {
                                        DortaLorSDK_Private dortaLorSDK = GlobalApplication.getDortaLorSDK();

                                        // Downloaded-map mode needs valid local map data; the else
                                        // branch is cloud mode, which sets the download info
                                        // without a listener and proceeds at once.
                                        if (AppDataManager.getInstance().getMapMode() == KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Map.getValue())
                                        {
                                            Logger.debug("===== download map mode ");
                                            // An old map version shows the alert, whose buttons
                                            // switch to cloud mode and proceed.
                                            if (AppInfoUtils.isOldMapVersion())
                                            {
                                                showAlert(getString(R.string.msg_intro_map_old_ver));
                                            }
                                            else
                                            {
                                                dortaLorSDK.getKNMapDownloadManager().setDownloadInfo(new FileLoaderListener()
                                                {
                                                    @Override
                                                    public void ReadCompleteMapData()
                                                    {
                                                        // Switched to the UI thread because the work shows a
                                                        // dialog or starts the next activity.
                                                        runOnUiThread(new Runnable()
                                                        {
                                                            @Override
                                                            public void run()
                                                            {
                                                                Logger.debug("===== FileLoaderListener - ReadCompleteMapData");

                                                                DortaLorSDK_Private dortaLorSDK = GlobalApplication.getDortaLorSDK();

                                                                // Checks the local map against the configured map
                                                                // version; an invalid map shows the alert instead of
                                                                // proceeding.
                                                                if (new KNLocalDownloadManager().validLocalMap(dortaLorSDK.getKNConfiguration().mapVer))
                                                                {
                                                                    proceedToMain();
                                                                }
                                                                else
                                                                {
                                                                    showAlert(getString(R.string.msg_intro_map_none));
                                                                }
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        }
                                        else
                                        {
                                            Logger.debug("===== cloud map mode ");

                                            dortaLorSDK.getKNMapDownloadManager().setDownloadInfo();

                                            proceedToMain();
                                        }

                                        // The elapsed time is divided as integers, so 2500 ms logs
                                        // 2.
                                        Logger.debug("===== checkMapData finish : " + (System.currentTimeMillis() - start) / 1000 + "초");
                                    }
                                }
                                else
                                {
                                    // dortalor sdk init fail
                                    // authentication fail

                                    if (!isFinishing())
                                    {
                                        // errType 30002 makes the yes button call requestLogin
                                        // again, repeating both the login request and the
                                        // certification.
                                        final int errType = 30002;
                                        DialogUtil.showAlertTwoButtonDialog(
                                                IntroActivity.this,
                                                getString(R.string.msg_error_login_fail_retry),
                                                null,
                                                getString(R.string.label_yes),
                                                getString(R.string.label_no),
                                                new DialogInterface.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i)
                                                    {
                                                        switch (errType)
                                                        {
                                                            case 30001:
                                                                checkKakaoSession();
                                                                break;
                                                            case 30002:
                                                                requestLogin();
                                                                break;
                                                        }
                                                    }
                                                },
                                                new DialogInterface.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i)
                                                    {
                                                        shutdownApp();
                                                    }
                                                }
                                        ).setCancelable(false);
                                    }
                                }
                            }
                        });
                    }
                    else if (userStatus == LoginApi.UserStatus.CONDITIONS_AGREED_NEED)
                    {
                        Logger.debug("===== 변경약관 동의필요  =====");

                        shutdownRequested = gpsReady = false;
                        startActivityForResult(AccountProcessActivity.newIntent(getString(R.string.title_auth), redirectUrl), 10000);
                    }
                    else if (userStatus == LoginApi.UserStatus.ACCOUNT_CONVERSION_NEED)
                    {
                        Logger.debug("===== 김기사 미전환 계정 =====");

                        shutdownRequested = gpsReady = false;
                        startActivityForResult(AccountProcessActivity.newIntent(getString(R.string.title_auth), redirectUrl), 10000);
                    }
                    else if (userStatus == LoginApi.UserStatus.DORMANT_ACCOUNTS)
                    {
                        Logger.debug("===== 휴면 계정 =====");

                        shutdownRequested = gpsReady = false;
                        startActivityForResult(AccountProcessActivity.newIntent(getString(R.string.title_auth), redirectUrl), 10000);
                    }
                    else
                    {

                        // An unlisted status with a redirect URL goes to the account screen like
                        // the named statuses; without one the user is logged out.
                        if (!TextUtils.isEmpty(redirectUrl))
                        {
                            shutdownRequested = gpsReady = false;
                            startActivityForResult(AccountProcessActivity.newIntent(getString(R.string.title_auth), redirectUrl), 10000);
                        }
                        else
                        {
                            logoutKakao();
                        }

                    }
                }

                @Override
                public boolean onResponseFail(NaviApiResponse response)
                {
                    if (!isFinishing())
                    {
                        final int errType = 30002;
                        // Same retry dialog as in the certification error path; yes repeats
                        // requestLogin.
                        DialogUtil.showAlertTwoButtonDialog(
                                IntroActivity.this,
                                getString(R.string.msg_error_login_fail_retry),
                                null,
                                getString(R.string.label_yes),
                                getString(R.string.label_no),
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i)
                                    {
                                        switch (errType)
                                        {
                                            case 30001:
                                                checkKakaoSession();
                                                break;
                                            case 30002:
                                                requestLogin();
                                                break;
                                        }
                                    }
                                },
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i)
                                    {
                                        shutdownApp();
                                    }
                                }
                        ).setCancelable(false);
                    }

                    return true;
                }
            });
        }
        else
        {
            Logger.debug("===== RETRY KAKAO SESSION OPEN !!! =====");

            // The post-increment lets counts 0 and 1 re-check the session; on the third pass 2 < 2
            // fails and logoutKakao runs.
            if (retryCount++ < 2)
            {
                checkKakaoSession();
            }
            else
            {
                logoutKakao();
            }
        }
    }

    final void checkSoundContent()
    {
        // 음성 지시 컨텐츠 기간 체크
        SoundContentApi soundContentApi = new SoundContentApi(AppDataManager.getInstance().getSoundContentsId());
        // Every outcome ends in MainActivity: on success, after the expiry dialog, or on failure.
        soundContentApi.execute(new NaviApiCallback()
        {
            @Override
            public void onResponseOK(NaviApiResponse response)
            {
                // A missing "use" flag counts as expired.
                if (response.json.optBoolean("use", false))
                {
                    Logger.debug("===== 음성 컨텐츠 기간 체크 : 이상없음");

                    // 정상적인 음성 컨텐츠 사용 가능
                    startActivity(MainActivity.newIntent(launchUri));
                    finish();
                }
                else
                {
                    Logger.debug("===== 음성 컨텐츠 기간 체크 : 만료");

                    // 음성 컨텐츠 사용 기간 만료
                    // 기본 음성으로 설정 후, 만료 메시지 출력
                    AppDataManager.getInstance().setSoundContentDefault();

                    // Confirm and cancel both start MainActivity, so dismissing the dialog cannot
                    // leave the intro stuck.
                    DialogUtil.showAlertDialog(IntroActivity.this, null, response.status.message,
                                               getString(R.string.label_confirm), new DialogInterface.OnClickListener()
                            {
                                                   @Override
                                                   public void onClick(DialogInterface dialog, int which)
                                                   {
                                                       startActivity(MainActivity.newIntent(launchUri));
                                                       finish();
                                                   }
                                               }).setOnCancelListener(new DialogInterface.OnCancelListener()
                    {
                                                   @Override
                                                   public void onCancel(DialogInterface dialog)
                                                   {
                                                       startActivity(MainActivity.newIntent(launchUri));
                                                       finish();
                                                   }
                    });
                }
            }

            @Override
            public boolean onResponseFail(NaviApiResponse response)
            {
                // 체크에 실패해도 메인으로 진행
                Logger.debug("===== 음성 컨텐츠 권한 체크 실패");

                // A failed check still continues to main, so this check does not block startup.
                startActivity(MainActivity.newIntent(launchUri));
                finish();
                return super.onResponseFail(response);
            }
        });
    }

    final void proceedToMain()
    {
        // K-insight 설정 요청
        KInsightManager.getInstance().sendSettingInfo();

        NaviType naviType = NaviManager.getInstance().getNaviType();

        // 공지 사항 Flow
        if (noticeDialog != null)
        {
            // B2B users get only service notices; every other navigation type sees the full list.
            if (naviType == NaviType.B2B) // B2B 사용자에게는 서비스 공지만 출력
                noticeDialog.setOnlySercieNotice(true);

            // The notice flow continues through the listener's endNotice, which performs the sound
            // check and starts main.
            noticeDialog.showNotice();
        }
        else
        {
            // 음성 지시 컨텐츠 만료 기간 체크 필요 여부 확인
            if (AppDataManager.getInstance().isNeedCheckVoiceContent())
            {
                checkSoundContent();
            }
            else
            {
                startActivity(MainActivity.newIntent(launchUri));
                finish();
            }
        }
    }

    private void showAlert(String msg)
    {
        // Stored in errorDialog so the certification callback can see it is showing; confirm and
        // cancel both fall back to cloud map mode, reset the download info and proceed.
        errorDialog = DialogUtil.showAlertDialog(IntroActivity.this, null, msg,
                getString(R.string.label_confirm), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        AppDataManager.getInstance().setMapMode(KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Cloud.getValue());

                        GlobalApplication.getDortaLorSDK().getKNMapDownloadManager().setDownloadInfo();

                        proceedToMain();
                    }
                });
        errorDialog.setOnCancelListener(new DialogInterface.OnCancelListener()
        {
            @Override
            public void onCancel(DialogInterface dialog)
            {
                AppDataManager.getInstance().setMapMode(KNConfiguration.KNConfigurationMapMode.KNConfigurationMapMode_Cloud.getValue());

                GlobalApplication.getDortaLorSDK().getKNMapDownloadManager().setDownloadInfo();

                proceedToMain();
            }
        });

    }

    @Override
    public void shutdownDortaLor()
    {
        // Set before the base shutdown, so a registration broadcast arriving during shutdown sees
        // it and skips the GPS request.
        shutdownRequested = true;

        super.shutdownDortaLor();
    }

    @Override
    public void availableGPS()
    {
        Logger.debug("===== availableGPS");
        // Set before the session check so further registration broadcasts stop asking for GPS.
        gpsReady = true;

        checkKakaoSession();
    }

    @Override
    public void GooglePlayConnectionFailed()
    {
        Logger.debug("===== GooglePlayConnectionFailed");
        // Only a toast; the startup sequence is not moved forward from here.
        ToastUtil.toast(R.string.msg_error_google_play_service);
    }

}
