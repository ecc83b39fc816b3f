/*
 * Runs the startup screen for a navigation request that arrives as a launch URI, and then hands
 * off to the SDK's navigation screen, a route preview or MainActivity. The URI is stored on create
 * and on new intent, and onResume calls initialize, which checks the network and requests GPS
 * status. availableGPS builds the SDK delegate, parses the URI into naviInfo and initializes the
 * SDK with its connection info. On success, optional notices and a voice-content check run before
 * startNavigation, which either starts guidance directly or shows a route preview whose route
 * change later starts guidance through routeContainer.
 */
package com.sylafen.KimGiSa.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.Data.Data.KNError;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty.KNNaviCarType;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty.KNNaviMode;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty.KNNaviRPOption;
import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Data.Interface.KNCategoryPoiManagerListener;
import com.kakao.DortaLorSDK.Data.Interface.KNDestRouteInfoListener;
import com.kakao.DortaLorSDK.Data.Interface.DortaLorSDKDelegate;
import com.kakao.DortaLorSDK.Data.Interface.DortaLorSDKDelegate.URLType;
import com.kakao.DortaLorSDK.Data.Interface.RGRPContainerListener;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRPContainer;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRPContainer.KNRGRPContainerReqOrigin;
import com.kakao.DortaLorSDK.DortaLorSDK_Private;
import com.kakao.DortaLorSDK.UI.View.KNDestRouteInfo;
import com.kakao.DortaLorSDK.Util.MBR;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.data.model.NaviSchemeValidator;
import com.sylafen.KimGiSa.manager.AppDataManager;
import com.sylafen.KimGiSa.manager.BannerManager;
import com.sylafen.KimGiSa.manager.KInsightManager;
import com.sylafen.KimGiSa.manager.ScreenTagManager;
import com.sylafen.KimGiSa.network.api.NaviApiCallback;
import com.sylafen.KimGiSa.network.api.NaviApiResponse;
import com.sylafen.KimGiSa.network.api.sound.SoundContentApi;
import com.sylafen.KimGiSa.util.AppLaunchUtil;
import com.sylafen.KimGiSa.util.AppLog;
import com.sylafen.KimGiSa.util.CookieUtil;
import com.sylafen.KimGiSa.util.DialogUtil;
import com.sylafen.KimGiSa.util.NavigationUtil;
import com.sylafen.KimGiSa.util.NetworkUtil;
import com.sylafen.KimGiSa.util.NoticeController;
import com.sylafen.KimGiSa.util.NoticeEventListener;
import com.sylafen.KimGiSa.util.StatusBarUtil;
import com.sylafen.KimGiSa.util.ToastUtil;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.Map;

public class ExternalIntroActivity extends BaseNaviActivity {

    /**
     * Parsed launch request; it stays null until availableGPS parses launchUri, which is why the
     * finish callbacks null-check it.
     */
    NaviSchemeValidator naviInfo;
    KNDestRouteInfo routeInfoView;
    /**
     * Route shared between the preview in externalUriShowRoute and startingDirectionsForRoute,
     * replaced whenever the preview reports a changed route.
     */
    KNRGRPContainer routeContainer;
    DortaLorSDKDelegate naviDelegate;
    /**
     * URI of the latest intent that carried data; an intent without data leaves the previous value
     * in place.
     */
    Uri launchUri;
    NoticeController noticeController;

    /**
     * naviReady makes onResume refresh the preview instead of starting again; shutdownRequested
     * stops initialize from requesting GPS after shutdownDortaLor.
     */
    private boolean naviReady, shutdownRequested;

    /**
     * CLEAR_TOP removes any activities above an existing instance, so a relaunch can reach
     * onNewIntent instead of stacking a second copy.
     */
    public static Intent newIntent() {
        Intent intent = new Intent(GlobalApplication.getContext(), ExternalIntroActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContentLayout(R.layout.activity_intro);
        StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.bg_yellow2));

        //ToolBar 제거
        setToolBarVisibility(false);
        // Only the URI is captured here; parsing waits until availableGPS, after the network and
        // GPS checks.
        saveIntentData();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The notice controller sees results first, which covers the notice web page opened with
        // request code 10001.
        if(noticeController != null) {
            noticeController.onActivityResultHandler(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void saveIntentData() {
        Intent intent = getIntent();
        if (intent != null && intent.getData() != null) {
            launchUri = intent.getData();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Clearing naviReady makes the following onResume run initialize again for the new URI
        // instead of refreshing the old preview.
        naviReady = false;
        saveIntentData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Before setup has run, every resume retries initialize; afterwards a resume only
        // re-checks the route preview and whether the stored route has changed, and only if a
        // preview exists.
        if (!naviReady) {
            initialize();
        } else {
            if (routeInfoView != null && routeContainer != null) {
                routeInfoView.checkInfo();
                routeInfoView.checkRouteChange(routeContainer);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Back presses are ignored, so this screen is left through the dialogs, the SDK callbacks or
     * the started activities.
     */
    @Override
    public void onBackPressed() {
    }

    public void initialize() {
        // When offline, a dialog offers retry or exit; when online and no shutdown was requested,
        // it asks the SDK's GPS manager for the GPS status and does nothing more here.
        if(!NetworkUtil.isOnline()) {
            showCheckNetworkAlert();
        } else if(!shutdownRequested) {
            DortaLorSDK_Private.getInstance().getKNGPSManager().requestGpsStatus();
        }
    }

    @Override
    public void showCheckNetworkAlert() {
        // Retry calls initialize again and may show this dialog again, and terminate shuts the app
        // down; the dialog can't be cancelled, so one of the two must be chosen.
        DialogUtil.showAlertTwoButtonDialog(this, getString(R.string.msg_error_network_connection_check), null,
                getString(R.string.label_retry), getString(R.string.label_termination),
                (dialog, which) -> initialize(),
                (dialog, which) -> shutdownApp())
                .setCancelable(false);
    }

    /**
     * Picks one of three paths: true starts guidance on the stored routeContainer, a route-info
     * request shows the preview, and anything else requests a fresh route and starts guidance once
     * it arrives.
     */
    private void startNavigation(boolean naviStart) {
        boolean isRouteInfo = naviInfo.isRouteInfo();

        if (naviStart) {
            startingDirectionsForRoute();
        } else if (isRouteInfo) {
            externalUriShowRoute();
        } else {
            final DestinationModel destination = naviInfo.getDestination();

            final Point startPoint = naviInfo.getStartPoint();
            int startAngle = naviInfo.getStartAngle();
            boolean isValidStartInfo = naviInfo.isValidStartInfo();
            final KNNaviRPOption rpOption = naviInfo.getRpOption();
            final KNNaviCarType carType = naviInfo.getCarType();

            // A start point that is valid in the request is used as the origin; otherwise the
            // current position is used.
            final KNPOI start = isValidStartInfo ? NavigationUtil.getStartPointPoi(startPoint) : NavigationUtil.getCurrentPointPoi();
            final KNPOI dest = NavigationUtil.getDestinationPoi(destination);

            final KNRGRPContainer container = new KNRGRPContainer(start, dest, naviInfo.getViaList());
            container.rpOption = rpOption;
            // Only this direct path tags the container with the destination id; the preview
            // container leaves it unset.
            container.beehiveId = destination.destinationId;
            container.reqOrigin = KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_Share;
            if(carType != null) {
                container.carType = KNConfiguration.KNConfigurationCarType.fromInt(carType.getValue());
            }

            // A non-null result is an SDK error, which ends in the exit dialog; a null result
            // means the route is ready, and the navigation screen opens with the same options and
            // container that were requested.
            RGRPContainerListener listener = (result, rgrpJoinResult, rgHost, videoHost) -> {
                if(result != null) {
                    //공통 에러 다이얼로그 호출
                    showErrorDialog(result);
                } else {
                    //Navi 실행을 위한 옵션 클래스
                    KNNaviProperty property = new KNNaviProperty();
                    if(carType != null) {
                        property.carType = carType;
                    }
                    property.rpOption = rpOption;
                    property.mode = KNNaviMode.kNNaviMode_Drive;		// 길 안내
                    property.start = start;
                    property.goal = dest;
                    //내비게이션 실행
                    GlobalApplication.getDortaLorSDK().presentNaviActivityWithProperty(ExternalIntroActivity.this, naviDelegate, property, container);
                }
            };

            // With a valid start the request carries the start angle from the URI; otherwise the
            // two-flag overload is used with both flags false.
            if(isValidStartInfo) {
                AppLog.Logger.debug("===== start info = startAngle : " + startAngle + ", start point : " + startPoint.toString());
                container.reqRgrpUsingCurPos(startAngle, listener);
            } else {
                container.reqRgrpUsingCurPos(false, false, listener);
            }
        }
    }

    // B2B 길안내
    public void externalUriShowRoute() {

        // Builds the preview container the same way as the direct path, but stores it in
        // routeContainer so that onResume and the preview callbacks can reuse it.
        Point startPoint = naviInfo.getStartPoint();
        int startAngle = naviInfo.getStartAngle();
        boolean isValidStartInfo = naviInfo.isValidStartInfo();
        final KNNaviCarType carType = naviInfo.getCarType();

        final KNPOI start = isValidStartInfo ? NavigationUtil.getStartPointPoi(startPoint) : NavigationUtil.getCurrentPointPoi();
        final KNPOI destinationPoi = NavigationUtil.getDestinationPoi(naviInfo.getDestination());

        routeContainer = new KNRGRPContainer(start, destinationPoi, naviInfo.getViaList());
        routeContainer.rpOption = naviInfo.getRpOption();
        routeContainer.reqOrigin = KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_Share;
        if(carType != null) {
            routeContainer.carType = KNConfiguration.KNConfigurationCarType.fromInt(carType.getValue());
        }

        // The preview view is created before the route request, so the listener below can load the
        // route into it; only the route-change and empty-finish callbacks do anything.
        routeInfoView = new KNDestRouteInfo(this, new KNDestRouteInfoListener() {
            @Override
            public void receiveDestinationShareImage(Bitmap bitmap) {

            }

            @Override
            public void receiveRouteMapImage(Bitmap bitmap) {

            }

            @Override
            public void receiveChangeRoute(KNRGRPContainer container) {
                AppLog.Logger.debug("===== receiveChangeRoute");
                // The changed route replaces the stored container before startNavigation(true),
                // because startingDirectionsForRoute reads routeContainer.
                routeContainer = container;
                startNavigation(true);
            }

            @Override
            public void receiveGuidePosition(KNPOI poi) {

            }

            @Override
            public void receiveSelectPosition(KNPOI poi) {

            }

            // Closing an empty preview opens the caller's return URI when one was given, then
            // shuts the app down either way.
            @Override
            public void emptyFinish() {
                // 루트 정보 중단 후 종료.
                if(naviInfo != null && !TextUtils.isEmpty(naviInfo.getReturnUri())) {
                    AppLaunchUtil.startUri(ExternalIntroActivity.this, naviInfo.getReturnUri());
                }
                shutdownApp();
            }
        });

        // On success the route stored on routeContainer is loaded into the preview, which is then
        // expanded with the KInsight delegate; on failure the exit dialog appears.
        RGRPContainerListener listener = (result, rgrpJoinResult, rgHost, videoHost)-> {
            if(result != null) {
                //공통 에러 다이얼로그 호출
                showErrorDialog(result);
            } else {
                AppLog.Logger.debug("===== setDestinationInfoForB2B() : " + destinationPoi);
                routeInfoView.setRouteInfo(routeContainer.routeInfo);
                routeInfoView.setExpandMapView(KInsightManager.getInstance().getKInsightDelegate());
            }
        };

        if(isValidStartInfo) {
            AppLog.Logger.debug("===== start info = startAngle : " + startAngle + ", start point : " + startPoint.toString());
            routeContainer.reqRgrpUsingCurPos(startAngle, listener);
        } else {
            routeContainer.reqRgrpUsingCurPos(false, false, listener);
        }
    }

    /**
     * Needs routeContainer to already hold a route from the preview; the property is rebuilt from
     * naviInfo, so only the container carries the route change.
     */
    public void startingDirectionsForRoute() {
        Point startPoint = naviInfo.getStartPoint();
        final KNPOI start = naviInfo.isValidStartInfo() ? NavigationUtil.getStartPointPoi(startPoint) : NavigationUtil.getCurrentPointPoi();
        final KNPOI destinationPoi = NavigationUtil.getDestinationPoi(naviInfo.getDestination());

        //Navi 실행을 위한 옵션 클래스
        KNNaviProperty property = new KNNaviProperty();
        final KNNaviCarType carType = naviInfo.getCarType();
        if(carType != null) {
            property.carType = carType;
        }
        property.rpOption = naviInfo.getRpOption();
        property.mode = KNNaviMode.kNNaviMode_Drive;		// 길 안내
        property.start = start;
        property.goal = destinationPoi;

        GlobalApplication.getDortaLorSDK().presentNaviActivityWithProperty(this, naviDelegate, property, routeContainer);
    }

    void checkSoundContent() {
        // Asks the server whether the stored voice content may still be used, for the content id
        // kept in AppDataManager.
        SoundContentApi soundApi = new SoundContentApi(AppDataManager.getInstance().getSoundContentsId());
        soundApi.execute(new NaviApiCallback() {
            @Override
            public void onResponseOK(NaviApiResponse res) {
                // A missing "use" flag counts as false. When it is true, this screen gives way to
                // MainActivity with the launch URI and finishes, instead of starting navigation.
                boolean use = res.json.optBoolean("use", false);
                if(use) {
                    AppLog.Logger.debug("===== 음성 컨텐츠 기간 체크 : 이상없음");
                    startActivity(MainActivity.newIntent(launchUri));
                    finish();
                } else {
                    AppLog.Logger.debug("===== 음성 컨텐츠 기간 체크 : 만료");
                    // For expired content the default voice is restored and the server's status
                    // message is shown; confirming or cancelling the dialog both continue with
                    // startNavigation(false).
                    AppDataManager.getInstance().setSoundContentDefault();
                    DialogUtil.showAlertDialog(ExternalIntroActivity.this, null, res.status.message, getString(R.string.label_confirm), (dialog, which) ->
                            startNavigation(false))
                            .setOnCancelListener((dialog) -> startNavigation(false));
                }
            }

            @Override
            public boolean onResponseFail(NaviApiResponse res) {
                // 권한 재확인 실패시 그냥 앱 구동
                AppLog.Logger.debug("===== 음성 컨텐츠 권한 체크 실패");
                // A failed check does not block startup: MainActivity opens as in the allowed
                // case, and the return value comes from the base callback.
                startActivity(MainActivity.newIntent(launchUri));
                finish();
                return super.onResponseFail(res);
            }
        });
    }

    /**
     * Every SDK error ends in this dialog, which can't be cancelled and shuts the app down on
     * confirm.
     */
    public void showErrorDialog(final KNError error) {
        DialogUtil.showAlertDialog(this, null, NavigationUtil.errorMessage(error),
                getString(R.string.label_confirm), (dialog, which) -> shutdownApp())
                .setCancelable(false);
    }

    @Override
    public void shutdownDortaLor() {
        // The flag is set before the base shutdown runs, so a later resume or retry will not
        // request GPS again.
        shutdownRequested = true;
        super.shutdownDortaLor();
    }

    @Override
    public void availableGPS() {
        // Completes startup once GPS is reported available: it builds the SDK delegate, parses the
        // request and initializes the SDK.
        AppLog.Logger.debug("===== availableGPS");
        // Set first, so any resume during the asynchronous SDK initialization refreshes instead of
        // starting setup a second time.
        naviReady = true;

        // DortaLor 설정
        naviDelegate = new DortaLorSDKDelegate() {
            @Override
            public void dortaLorNeedsToSendMsg(Point point, KNPOI knpoi, int i) {}
            @Override
            public void dortaLorNeedsToRegistPoi(KNPOI knpoi) {}

            @Override
            public void reqKinsight(boolean session) {
                if (session) KInsightManager.getInstance().openSession();
                else KInsightManager.getInstance().closeSession();
            }

            @Override
            public void reqKinsightEvent(String event_name, Map<String, Object> map) {
                KInsightManager.getInstance().addEvent(event_name, map);
            }

            @Override
            public void reqKinsightTagScreen(String screen_name) {
                ScreenTagManager.getInstance().tryTagScreen(screen_name);
            }

            @Override
            public void reqKinsightSetNextScreen(String next_screen_name) {
                ScreenTagManager.getInstance().setNextScreen(next_screen_name);
            }

            // The finish flag is not checked: any finish of guidance opens the return URI when one
            // is present and then shuts the app down.
            @Override
            public void dortaLorNeedsToDortaLorFinish(boolean isForceFinish) {
                // 네비 종료 확인(딥링크 처리)
                if(naviInfo != null && !TextUtils.isEmpty(naviInfo.getReturnUri())) {
                    AppLaunchUtil.startUri(ExternalIntroActivity.this, naviInfo.getReturnUri());
                }
                shutdownApp();
            }
            @Override
            public void dortaLorDestinationChangedTo(KNPOI knpoi) {}
            @Override
            public void dortaLorLocalTagPoi(MBR mbr, KNCategoryPoiManagerListener knCategoryPoiManagerListener) {}

            @Override
            public void dortaLorLaunchSchemeOrOpenLinkUrl(String title, String location, String content, URLType url) {
                // Place details open in the in-app browser with a cookie set on that URL, check-in
                // ads go to BannerManager, and any other link type is ignored.
                switch(url) {
                    case PLACE_DETAILS :
                        CookieUtil.setCookie(content, new ArrayList<String>() {{add("mw_fkn=1");}});
                        Intent intent2 = WebViewActivity.newIntent(WebViewActivity.ViewType.BROWSER, title, content);
                        startActivityForResult(intent2, WebViewActivity.REQUEST_WEB);
                        break;
                    case CHECKIN_AD :
                        BannerManager.getInstance().bannerClick(ExternalIntroActivity.this, title, location, content, WebViewActivity.ViewType.BROWSER);
                        break;
                    default :
                        break;
                }
            }
        };

        // The whole request, including connection info, route options and notices, comes from the
        // stored launch URI; a null or unchanged URI is parsed as it stands.
        naviInfo = NaviSchemeValidator.createFormUri(launchUri);

        AppLog.Logger.debug("===== ExternalIntroActivity - mUri : " + launchUri);
        AppLog.Logger.debug("===== ExternalIntroActivity - NavigateScheme : " + naviInfo);

        // The connection info from the URI is passed to SDK initialization; its callback receives
        // a null result on success or an error otherwise.
        String connInfo = naviInfo.getConnInfo();

        //카카오 네비 초기화 시작.
        GlobalApplication.getDortaLorSDK().initializeWithConnectionInfo(connInfo, null, (result, reqHosts) -> {
            // After the map download info is set, the notice list decides the next step; without
            // notices, the voice-content check or navigation starts at once.
            if(result == null) {
                AppLog.Logger.debug("===== DortaLor SDK 인증 성공! =====");
                GlobalApplication.getDortaLorSDK().getKNMapDownloadManager().setDownloadInfo();


                // 공지 전송
                JSONArray notify = naviInfo.getNotifyList();
                if(notify != null) {
                    // The controller is built only once, from the first notice list, and later
                    // successful initializations reuse it and show its notices again.
                    if(noticeController == null) {
                        noticeController = new NoticeController(notify);
                        noticeController.setNoticeEventListener(new NoticeEventListener() {
                            @Override
                            public void showNotice(int mType, String url) {
                                // Type 1 shows the notice in a dialog and type 2 opens it as a web
                                // page with request code 10001, which onActivityResult passes back
                                // to the controller; other types show nothing here.
                                if(mType == 1) {
                                    noticeController.showNoticeDialog(ExternalIntroActivity.this, url);
                                } else if(mType == 2) {
                                    Intent intent = WebViewActivity.newIntent(WebViewActivity.ViewType.INTRO_NOTICE, getString(R.string.label_notice), url);
                                    startActivityForResult(intent, 10001);
                                }
                            }

                            @Override
                            public void endNotice() {
                                // Ending the notices continues exactly as the no-notice branch
                                // does: a voice-content check when required, otherwise navigation.
                                if(AppDataManager.getInstance().isNeedCheckVoiceContent()) {
                                    checkSoundContent();
                                } else {
                                    startNavigation(false);
                                }
                            }

                            @Override
                            public void startWebBrowser(String url) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }

                            @Override
                            public void shutdownApp() {
                                ExternalIntroActivity.this.shutdownApp();
                            }
                        });
                    }
                    noticeController.showNotice();
                }
                else {
                    // Same continuation as endNotice, so both branches reach
                    // startNavigation(false) or checkSoundContent.
                    if(AppDataManager.getInstance().isNeedCheckVoiceContent()) {
                        checkSoundContent();
                    } else {
                        startNavigation(false);
                    }
                }
            } else {
                //공통 에러 다이얼로그 호출
                showErrorDialog(result);
            }
        });
    }

    @Override
    public void GooglePlayConnectionFailed() {
        AppLog.Logger.debug("===== GooglePlayConnectionFailed");
        // Only a toast is shown asking the user to check their Google Play services version and
        // account; startup is not retried or ended here.
        ToastUtil.toast("구글 플레이 서비스가 정상적으로 동작하지 않습니다.\n구글 플레이 서비스 버전과 계정상태를 확인해 주세요.");
    }
}
