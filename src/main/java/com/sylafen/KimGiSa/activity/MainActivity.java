/*
 * Runs the app's main screen: it shows one of three main fragments (list, map or beehive), chosen
 * by a saved preference, and acts on deep-link URIs by their host. Those hosts download a shared
 * tag, open the DLC list, start or preview navigation, or show a shared POI. Every navigation path
 * computes a route with a KNRGRPContainer, stores the resulting KNNaviProperty and container in
 * NaviManager, and then calls the no-argument startingDirections(), which hands them to the SDK
 * along with naviDelegate. naviDelegate is built in showMainFragment, so that method has to run
 * before any navigation starts. On resume the screen may offer to resume a recent guidance, list
 * installable apps or show the hipass setting dialog, and a ten-second safety-drive countdown runs
 * until a touch, a pause or another prompt cancels it.
 */
package com.sylafen.KimGiSa.activity;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.view.MotionEventCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.kakao.DortaLorSDK.Data.Configuration.KNConfiguration;
import com.kakao.DortaLorSDK.Data.Data.KNAroundData;
import com.kakao.DortaLorSDK.Data.Data.KNError;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Data.Interface.KNCategoryPoiManagerListener;
import com.kakao.DortaLorSDK.Data.Interface.KNDestRouteInfoListener;
import com.kakao.DortaLorSDK.Data.Interface.DortaLorSDKDelegate;
import com.kakao.DortaLorSDK.Data.Interface.RGRPContainerListener;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRP;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRPContainer;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.DortaLorSDK_Private;
import com.kakao.DortaLorSDK.UI.View.KNDestRouteInfo;
import com.kakao.DortaLorSDK.Util.MBR;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.fragment.MainBeehiveFragment;
import com.sylafen.KimGiSa.fragment.MainListFragment;
import com.sylafen.KimGiSa.fragment.MainMapFragment;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.config.UrlConfig;
import com.sylafen.KimGiSa.constants.InstallableAppItem;
import com.sylafen.KimGiSa.constants.KakaoSDKSchemeAction;
import com.sylafen.KimGiSa.constants.MainMode;
import com.sylafen.KimGiSa.constants.NaviType;
import com.sylafen.KimGiSa.constants.SchemeAction;
import com.sylafen.KimGiSa.constants.WebViewSchemeAction;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeKey;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeValue;
import com.sylafen.KimGiSa.constants.kinsight.KInsightEvent;
import com.sylafen.KimGiSa.data.dao.DestinationDao;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.data.model.KakaoSdkSchemeValidator;
import com.sylafen.KimGiSa.data.model.NaviSchemeValidator;
import com.sylafen.KimGiSa.manager.AppDataManager;
import com.sylafen.KimGiSa.manager.BannerManager;
import com.sylafen.KimGiSa.manager.DestinationExistCallback;
import com.sylafen.KimGiSa.manager.DestinationListCallback;
import com.sylafen.KimGiSa.manager.DestinationManager;
import com.sylafen.KimGiSa.manager.KInsightManager;
import com.sylafen.KimGiSa.manager.NaviManager;
import com.sylafen.KimGiSa.manager.ScreenTagManager;
import com.sylafen.KimGiSa.manager.SuccessFailCallback;
import com.sylafen.KimGiSa.manager.SyncCallback;
import com.sylafen.KimGiSa.network.api.NaviApiCallback;
import com.sylafen.KimGiSa.network.api.NaviApiResponse;
import com.sylafen.KimGiSa.network.api.destination.DestinationRegistRequest;
import com.sylafen.KimGiSa.network.api.destination.SharedDestinationRequest;
import com.sylafen.KimGiSa.network.api.share.DestinationShareImageApi;
import com.sylafen.KimGiSa.preference.AppPreference;
import com.sylafen.KimGiSa.preference.SyncPreference;
import com.sylafen.KimGiSa.util.AppLaunchUtil;
import com.sylafen.KimGiSa.util.CookieUtil;
import com.sylafen.KimGiSa.util.DialogUtil;
import com.sylafen.KimGiSa.util.KakaoShareUtil;
import com.sylafen.KimGiSa.util.NavigationUtil;
import com.sylafen.KimGiSa.util.SchemeUtil;
import com.sylafen.KimGiSa.util.ToastUtil;
import com.sylafen.KimGiSa.util.log.Logger;

import java.util.ArrayList;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class MainActivity extends BaseNaviActivity {

    /**
     * Holds this activity and is posted a delayed message by onBackPressed during the
     * double-press-to-exit window.
     */
    private final BackKeyHandler backKeyHandler = new BackKeyHandler(this);
    /**
     * Set by fragments through setOnKeyBackPressedListener. While isEditMode is true it receives
     * back presses instead of the exit logic, and downloadSharedTag also calls it to leave edit
     * mode; it is cleared in onDestroy.
     */
    private BackKeyListener backKeyListener;

    // SDK 델리게이트 호출
    private DortaLorSDKDelegate naviDelegate;
    // 가공 관련 모델
    NaviSchemeValidator navigateModel;
    /**
     * Parsed by shareFromScheme from intentUri; it stays null when the URI does not validate.
     */
    private KakaoSdkSchemeValidator shareModel;

    // KNDestRouteInfo
    KNDestRouteInfo routeInfoView;
    /**
     * Route preview container created by externalUriShowRoute and replaced by receiveChangeRoute.
     * onResume re-checks it against routeInfoView, and startingDirectionsForRoute passes it to
     * NaviManager.
     */
    KNRGRPContainer routeContainer;

    // 실행 시 전달된 scheme uri
    Uri intentUri;

    /**
     * Set only in startingDirections() when navigation is actually presented. onResume reads it to
     * skip the hipass dialog after guidance has started.
     */
    private boolean directionsStarted = false;  //경로안내 시작 유무

    // 하이패스 알럿
    Dialog hipassDialog;
    /**
     * Non-null only between startSafetyTimer and cancelSafetyTimer; cancelSafetyTimer cancels the
     * Timer and drops the reference.
     */
    private Timer safetyTimer;

    /**
     * Read in requestDownLoadBeehive so that a sync finishing does not arm a second countdown.
     * Both startSafetyTimer and cancelSafetyTimer set it to true, and nothing in this class resets
     * it.
     */
    boolean safetyTimerStarted = false;

    /**
     * True after the first back press; a further press while it is still true exits through
     * shutdownApp.
     */
    boolean backPressedOnce = false;
    /**
     * Public so that fragments can switch it; when true, back presses go to backKeyListener
     * instead of toward app exit.
     */
    public boolean isEditMode = false;

    /**
     * Intent 생성 메소드
     *
     * @param uri deeplink uri
     * @return MainActivity intent
     */
    public static Intent newIntent(Uri uri) {
        // Built from the application context rather than an activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is required when starting it.
        Intent intent = new Intent(GlobalApplication.getContext(), MainActivity.class);
        // SINGLE_TOP together with CLEAR_TOP reuses an existing MainActivity at the top of the
        // task, so a URI sent to a running instance arrives through onNewIntent rather than
        // onCreate.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A null uri leaves the intent without data, and onCreate then just shows the main
        // fragment.
        if(uri != null) {
            intent.setData(uri);
        }

        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Becomes true once one of the recognised URI hosts has shown the main fragment itself,
        // which prevents showMainFragment from running twice.
        boolean handledIntent = false;

        super.onCreate(savedInstanceState);

        // When state is being restored, the activity finishes and the SDK is restarted through
        // GlobalApplication rather than rebuilding the screen from saved state.
        if (savedInstanceState != null) {
            finish();
            Logger.debug("===== restart dortalor !!!!!");
            GlobalApplication.restartDortaLor();
        } else {
            inflateContentLayout(R.layout.activity_main);
            setToolBarVisibility(false);
            Intent intent = getIntent();
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    // Kept in a field because downloadSharedTag, openDlcList, navigateFromScheme
                    // and shareFromScheme all read intentUri instead of taking the URI as a
                    // parameter.
                    this.intentUri = uri;

                    String action = uri.getHost();
                    if (action != null) {
                        // A START_APP host is treated like an ordinary launch: the safety timer is
                        // not cancelled and only the default showMainFragment runs.
                        if (!action.equalsIgnoreCase(SchemeAction.START_APP.getAction())) {

                            // Any other deep link is a deliberate user action, so the pending
                            // automatic safety-drive prompt is dropped.
                            cancelSafetyTimer();

                            if (action.equalsIgnoreCase(SchemeAction.DOWNLOAD_TAG.getAction())) {
                                handledIntent = true;
                                // The main fragment is not shown here; downloadSharedTag calls
                                // showMainFragment from its success callback once the tag name has
                                // been appended to intentUri.
                                downloadSharedTag();
                            } else if (action.equalsIgnoreCase(SchemeAction.SHOW_DOWNLOAD_DLC.getAction())) {
                                handledIntent = true;
                                showMainFragment();
                                openDlcList();
                            } else if (action.equalsIgnoreCase(SchemeAction.NAVIGATE.getAction())
                                    || action.equalsIgnoreCase(KakaoSDKSchemeAction.NAVIGATE.getAction())
                                    || action.equalsIgnoreCase(WebViewSchemeAction.WV_NAVIGATE.getAction())) {
                                handledIntent = true;
                                // Must run before navigateFromScheme, because showMainFragment
                                // assigns naviDelegate and the navigation path eventually passes
                                // that delegate to presentNaviActivityWithProperty.
                                showMainFragment();
                                navigateFromScheme();
                            } else if (action.equalsIgnoreCase(KakaoSDKSchemeAction.SHARE_POI.getAction())) {
                                handledIntent = true;
                                showMainFragment();
                                shareFromScheme();
                            }

                        }
                    }
                }
            }

            if (!handledIntent) {
                showMainFragment();
            }
        }


    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.debug("===== MainActivity handleNewIntent");
        // Reads the URI from getIntent() and not from the intent parameter, then dispatches it on
        // the same hosts as onCreate. The differences are that logout and leave are also handled
        // here, and the main fragment is not re-created.
        intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                cancelSafetyTimer();
                this.intentUri = uri;
                String action = uri.getHost();
                if (action != null) {
                    if (!action.equalsIgnoreCase(SchemeAction.START_APP.getAction())) {
                        // The dismiss listener is removed first, so dismissing the dialog here
                        // does not call startSafetyTimer and does not reset hipassDialog to null.
                        if (hipassDialog != null && hipassDialog.isShowing()) {
                            hipassDialog.setOnDismissListener(null);
                            hipassDialog.dismiss();
                        }

                        // For the logout and leave hosts, the user is sent to LoginActivity and
                        // this screen is closed.
                        if (action.equalsIgnoreCase("logout") || action.equalsIgnoreCase("leave")) {
                            startActivity(LoginActivity.newIntent(null));
                            finish();
                        } else if (action.equalsIgnoreCase(SchemeAction.DOWNLOAD_TAG.getAction())) {
                            downloadSharedTag();
                        } else if (action.equalsIgnoreCase(SchemeAction.SHOW_DOWNLOAD_DLC.getAction())) {
                            openDlcList();
                        } else if (action.equalsIgnoreCase(SchemeAction.NAVIGATE.getAction())
                                || action.equalsIgnoreCase(KakaoSDKSchemeAction.NAVIGATE.getAction())
                                || action.equalsIgnoreCase(WebViewSchemeAction.WV_NAVIGATE.getAction())) {
                            navigateFromScheme();
                        } else if (action.equalsIgnoreCase(KakaoSDKSchemeAction.SHARE_POI.getAction())) {
                            shareFromScheme();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // A non-null container is a route guidance the SDK kept from an earlier session; it
        // decides both whether the hipass dialog may appear and whether the resume prompt is
        // shown.
        KNRGRPContainer container = GlobalApplication.getDortaLorSDK().recentRGRPContainer();

        boolean showingInstallableApp = false;

        ArrayList<InstallableAppItem> installableAppItemList = AppDataManager.getInstance().getInstallableAppItemList();
        // Installable-app handling runs only when intentUri is not an action URI according to
        // SchemeUtil.isActionUri. In every other case the pending list is cleared, so it cannot
        // show up on a later resume.
        if(!installableAppItemList.isEmpty() && !SchemeUtil.isActionUri(intentUri)) {
            // 설치된 앱은 자동으로 리스트에서 삭제하도록 한다.
            for(int i = installableAppItemList.size() - 1; i >= 0; --i) {
                InstallableAppItem item = installableAppItemList.get(i);
                Uri launchUri = null;
                if(item.getLaunchScheme() != null) {
                    launchUri = Uri.parse(item.getLaunchScheme());
                }
                // An item without a launch scheme is never removed, because launchUri stays null.
                if(launchUri != null && AppLaunchUtil.isInstalledApplication(this, launchUri)) {
                    installableAppItemList.remove(i);
                }
            }

            if (!installableAppItemList.isEmpty()) {
                cancelSafetyTimer();
                Intent intent = new Intent(this, InstallableAppActivity.class);
                // Request code 1200 comes back in onActivityResult, which starts the safety timer
                // if the hipass dialog is not pending.
                startActivityForResult(intent, 1200);
            }

            KInsightManager.getInstance().addAttribute(KInsightAttributeKey.FROM_OTHER_POPUP,
                    KInsightAttributeValue.getShowValue(!installableAppItemList.isEmpty()));
            KInsightManager.getInstance().addEvent(KInsightEvent.FROM_OTHER);

            // Recorded after the filtering, so a list that has become empty lets the hipass dialog
            // appear below.
            showingInstallableApp = !installableAppItemList.isEmpty();
        } else {
            installableAppItemList.clear();
        }

        // 하이패스 설정
        if (!showingInstallableApp && container == null && !directionsStarted) {
            showHipassSettingIfNeeded();
        }

        // Starts navigation straight away when NaviManager already holds both a property and a
        // container, for example from a recent destination, a saved location or a share flow;
        // otherwise it does nothing.
        startingDirections();   //최근 저장위치 & 최근 목적지 & 공유하기 궈한

        if (container != null) {
            cancelSafetyTimer();
            // The saved guidance file is deleted before the user answers, so declining the prompt
            // cannot bring the offer back on a later resume.
            NavigationUtil.deleteRecentGuidanceFile();

            // 최근 경로 유도가 있으면 다이얼로그 호출
            if (container.goal != null) {
                final KNRGRPContainer finalContainer = container;

                // The label falls back from name to rnAddress to address. For example, a goal with
                // an empty name and an empty rnAddress is shown by its address.
                String addressDescription = container.goal.name;
                if (TextUtils.isEmpty(addressDescription)) {
                    if (TextUtils.isEmpty(container.goal.rnAddress)) {
                        addressDescription = container.goal.address;
                    } else {
                        addressDescription = container.goal.rnAddress;
                    }
                }

                DialogUtil.showAlertTwoButtonDialog(MainActivity.this,
                        String.format(getString(R.string.msg_main_destination_recent_directions), addressDescription),
                        null,
                        getString(R.string.label_yes),
                        getString(R.string.label_no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 예를 터치했을 경우
                                KNNaviProperty property = new KNNaviProperty();
                                // Rebuilds a Drive-mode property from the saved container's start,
                                // goal and rpOption. The car type comes from the current app
                                // setting, not from the container.
                                property.carType = AppDataManager.getInstance().getCarTypeProperty();
                                property.rpOption = finalContainer.rpOption;
                                property.mode = KNNaviProperty.KNNaviMode.kNNaviMode_Drive;
                                property.start = finalContainer.start;
                                property.goal = finalContainer.goal;

                                NaviManager.getInstance().setRgrpContainer(finalContainer);
                                NaviManager.getInstance().setProperty(property);

                                startingDirections();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Declining drops any stored property and container. The safety
                                // countdown is then armed only when showHipassSettingIfNeeded
                                // shows nothing, because otherwise that dialog's dismiss listener
                                // starts the timer.
                                NaviManager.getInstance().clear();

                                if (!showHipassSettingIfNeeded()) {
                                    Logger.debug("=== showStartRecentDirections : 아니요");
                                    startSafetyTimer();
                                }
                            }
                        }).setCancelable(false);
            }
        }

        // The reopen destination is consumed once: it is cleared right after
        // DestinationInfoActivity is started, so later resumes do not open it again.
        DestinationModel reopenDestination = DestinationManager.getInstance().getReopenDestination();
        if (reopenDestination != null) {
            startActivity(DestinationInfoActivity.newIntent(DestinationInfoActivity.InfoType.DRIVE, reopenDestination));
            DestinationManager.getInstance().setReopenDestination(null);
        }

        if (!TextUtils.isEmpty(AppPreference.getInstance().getBenefitBannerUrl())) {
            KInsightManager.getInstance().addAttribute(KInsightAttributeKey.AD_SHOW_MAIN,
                    AppPreference.getInstance().getBenefitBannerTitle());
            KInsightManager.getInstance().addEvent(KInsightEvent.AD);
        }

        // Both fields exist only after externalUriShowRoute has run; on return the preview
        // re-checks its info and whether routeContainer has changed.
        if (routeInfoView != null && routeContainer != null) {
            routeInfoView.checkInfo();
            routeInfoView.checkRouteChange(routeContainer);
        }


    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        // Pausing must stop the countdown, otherwise the timer would later open the auto-start
        // dialog over another screen.
        cancelSafetyTimer();

        super.onPause();
    }

    @Override
    protected void onDestroy() {
        setOnKeyBackPressedListener(null);

        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch-down anywhere on the screen cancels the countdown and closes an open
        // auto-start dialog. The event is still passed on to super so normal handling continues.
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                cancelSafetyTimer();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Arms a one-shot 10 s countdown (10 * 1000 ms) that offers automatic safety driving. Only
     * cancelSafetyTimer cancels it.
     */
    final void startSafetyTimer() {
        Logger.debug("===== startSafetyTimer ");
        safetyTimerStarted = true;

        // Timer tasks run on the Timer's own background thread, so the dialog is shown through
        // runOnUiThread.
        TimerTask autoDriveStartTimerTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAutoStartSafetyDialog();
                    }
                });
            }
        };

        // A new Timer is created on every call; the previous safetyTimer reference, if any, is
        // overwritten without being cancelled here.
        safetyTimer = new Timer();
        safetyTimer.schedule(autoDriveStartTimerTask, 10 * 1000);
    }

    private void cancelSafetyTimer() {
        Logger.debug("===== cancelSafetyTimer ");
        // Marks safetyTimerStarted as well, so after any cancel the check in
        // requestDownLoadBeehive no longer arms a countdown.
        safetyTimerStarted = true;
        if(safetyTimer != null) {
            safetyTimer.cancel();
            safetyTimer = null;
        }
        // Closing the auto-start dialog here means that touching the screen or pausing also
        // withdraws a prompt that is already on screen.
        if (autoStartDialog != null && autoStartDialog.isShowing()) {
            autoStartDialog.dismiss();
        }
    }

    /**
     * Assigned only in showAutoStartSafetyDialog; cancelSafetyTimer and the dialog's own click
     * handler dismiss it.
     */
    Dialog autoStartDialog;

    @Override
    public void onBackPressed() {
        // In edit mode, back is handed to the registered listener, and nothing happens when none
        // is set.
        if(isEditMode) {
            if(backKeyListener != null) {
                backKeyListener.onBack();
            }
        } else if(backPressedOnce){
            shutdownApp();
        } else {
            ToastUtil.toast(getString(R.string.toast_back_key_again_termination));
            backPressedOnce = true;
            // A 3000 ms window: the first press shows a toast and sets backPressedOnce, then a
            // delayed message 0 is posted to backKeyHandler.
            backKeyHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {
            case 1200:
                Logger.debug("=== onActivityResult ");
                // If the hipass dialog still needs to be shown, the countdown is not armed here.
                if (!AppDataManager.getInstance().isNeedShowHipassSettingDialog()) {
                    Logger.debug("=== onActivityResult : REQUEST_INSTALLABLE_APP");
                    startSafetyTimer();
                }
                break;

        case WebViewActivity.REQUEST_WEB:
            handleResultWeb(resultCode, intent);
            break;

        // Results for request code 11000 are not handled here; handleSavePoint forwards them to
        // the map fragment.
        case 11000:
            handleSavePoint(requestCode, resultCode, intent);
            break;
        }
    }

    public void handleResultWeb(int resultCode, Intent intent) {
        if (resultCode == RESULT_OK && intent != null) {
            // The web screen can return a URL in the browser_url extra, which is opened with
            // ACTION_VIEW. If no app can handle it, the ActivityNotFoundException is only logged.
            String url = intent.getStringExtra("browser_url");

            if (url != null) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    Logger.debug(e);
                }
            }
        }
    }

    public void handleSavePoint(int requestCode, int resultCode, Intent intent) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        // Found by the same MainMode.MAP tag that replaceMainMapFragment uses; when another mode
        // is showing, the result is dropped.
        Fragment mapFragment = fragmentManager.findFragmentByTag(MainMode.MAP.toString());

        if (mapFragment != null) {
            mapFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }


    final void showMainFragment() {
        // If the stored mode matches none of the three values, no fragment is replaced, but
        // naviDelegate is still built.
        MainMode mode = MainMode.toMainMode(AppPreference.getInstance().getMainMode());

        if (mode == MainMode.BEEHIVE) {
            replaceMainBeehiveFragment();
        } else if (mode == MainMode.LIST) {
            replaceMainListFragment();
        } else if (mode == MainMode.MAP) {
            replaceMainMapFragment();
        }

        // Receives the SDK's callbacks while navigation is running; it is assigned only here and
        // is passed on by startingDirections().
        naviDelegate = new DortaLorSDKDelegate() {
            @Override
            public void dortaLorNeedsToSendMsg(Point point, final KNPOI knpoi, int secondsToGo) {
                // secondsToGo is converted to whole minutes by integer division before formatting.
                // For example, 125 seconds becomes 2 minutes.
                final String arrivalTime = KNGlobalDef.KNToArrivalTimeStr(secondsToGo / 60);

                // This KNDestRouteInfo is built only to produce a share image for point; the image
                // comes back asynchronously through receiveDestinationShareImage, and the other
                // callbacks are left empty.
                new KNDestRouteInfo(MainActivity.this, new KNDestRouteInfoListener() {
                    @Override
                    public void receiveRouteMapImage(Bitmap routeMapImage) {

                    }

                    @Override
                    public void receiveSelectPosition(KNPOI position) {

                    }

                    @Override
                    public void receiveGuidePosition(KNPOI position) {

                    }

                    @Override
                    public void receiveChangeRoute(KNRGRPContainer container) {

                    }

                    /**
                     * KNDestRouteInfo 에서 공유를 위한 이미지를 만들어서 보낸다.
                     * @param bitmap bitmap
                     */

                    @Override
                    public void receiveDestinationShareImage(Bitmap bitmap) {
                        // Sharing is refused with a toast when the KakaoShareUtil intent check
                        // fails. A null bitmap is skipped silently.
                        if (!KakaoShareUtil.checkKakaoTalkMessageIntent(MainActivity.this)) {
                            ToastUtil.toast(getString(R.string.com_kakao_alert_install_kakaotalk));
                        } else if (bitmap != null) {
                            // The image is uploaded first, and the URL from the response is
                            // attached to the shared POI message.
                            DestinationShareImageApi requestImage = new DestinationShareImageApi(bitmap);
                            requestImage.execute(new NaviApiCallback() {
                                @Override
                                public void onResponseOK(NaviApiResponse response) {
                                    // The display name falls back to rnAddress and then to address
                                    // when the POI name is empty.
                                    String destinationName = knpoi.name;
                                    if (TextUtils.isEmpty(destinationName)) {
                                        if (knpoi.rnAddress != null) {
                                            destinationName = knpoi.rnAddress;
                                        } else {
                                            destinationName = knpoi.address;
                                        }
                                    }

                                    String starUrl = response.json.optString("url");
                                    String message = String.format(getString(R.string.msg_share_poi_current_point), destinationName, arrivalTime);

                                    DestinationModel destination = DestinationModel.createFromKNPoi(knpoi);

                                    KakaoShareUtil.sharePoi(MainActivity.this, destination, message, starUrl);

                                    KInsightManager.getInstance().addAttribute(KInsightAttributeKey.SHARE_START, KInsightAttributeValue.SHARE_START_DURING_DRIVE);
                                    KInsightManager.getInstance().addEvent(KInsightEvent.SHARE);
                                }

                                @Override
                                public boolean onResponseFail(NaviApiResponse response) {
                                    ToastUtil.toast(R.string.msg_share_poi_fail);
                                    return true;
                                }
                            });
                        }
                    }

                    @Override
                    public void emptyFinish() {
                    }

                }).createNaviShareImage(point);
            }

            @Override
            public void dortaLorNeedsToRegistPoi(final KNPOI knpoi) {
                final DestinationModel model = DestinationModel.createFromKNPoi(knpoi);
                // A POI is registered only when the database check finds no stored destination for
                // it. A failed check registers nothing.
                DestinationManager.getInstance().getDestinationExistCheck(model, new DestinationExistCallback() {
                    @Override
                    public void onSuccess(DestinationModel dbDestination) {
                        if (dbDestination == null) {
                            requestDrivingRegistBeehive(model);
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }

            @Override
            public void reqKinsight(boolean isOpen) {
                if(isOpen) {
                    KInsightManager.getInstance().openSession();
                } else {
                    KInsightManager.getInstance().closeSession();
                }
            }

            @Override
            public void reqKinsightEvent(String key, Map<String, Object> attributes) {
                KInsightManager.getInstance().addEvent(key, attributes);
            }

            @Override
            public void reqKinsightTagScreen(String screenId) {
                ScreenTagManager.getInstance().tryTagScreen(screenId);
            }

            @Override
            public void reqKinsightSetNextScreen(String screenId) {
                ScreenTagManager.getInstance().setNextScreen(screenId);
            }

            @Override
            public void dortaLorNeedsToDortaLorFinish(boolean isDestArrived) {
                Logger.debug("===== dortaLorNeedsToDortaLorFinish");
                // Before deciding whether to exit, the app that supplied a return URI in the
                // navigate scheme is launched again.
                if (navigateModel != null && !TextUtils.isEmpty(navigateModel.getReturnUri())) {
                    AppLaunchUtil.startUri(MainActivity.this, navigateModel.getReturnUri());
                }

                // The app shuts down when the destination was reached or for B2B navigation;
                // otherwise only the scheme model is dropped and the main screen stays.
                if (isDestArrived || NaviManager.getInstance().getNaviType() == NaviType.B2B) {
                    shutdownApp();
                } else {
                    navigateModel = null;
                }
            }

            @Override
            public void dortaLorDestinationChangedTo(KNPOI destination) {
                final DestinationModel model = DestinationModel.createFromKNPoi(destination);
                Logger.debug("===== dortaLorDestinationChangedTo : " + model);
                DestinationManager.getInstance().saveDestinationHistory(model);
            }

            @Override
            public void dortaLorLaunchSchemeOrOpenLinkUrl(final String title, final String scheme, final String linkUrl, DortaLorSDKDelegate.URLType urlType) {
                switch (urlType) {
                    case CHECKIN_AD:
                        BannerManager.getInstance().bannerClick(MainActivity.this, title, scheme, linkUrl, WebViewActivity.ViewType.BROWSER);
                        break;
                    case PLACE_DETAILS:
                        // The anonymous ArrayList subclass exists only to pass the single cookie
                        // entry to CookieUtil before the place details page is opened.
                        CookieUtil.setCookie(linkUrl, new ArrayList<String>() {{
                            add("mw_fkn=1");
                        }});
                        Intent intent = WebViewActivity.newIntent(WebViewActivity.ViewType.BROWSER, title, linkUrl);
                        startActivityForResult(intent, WebViewActivity.REQUEST_WEB);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void dortaLorLocalTagPoi(final MBR mbr, final KNCategoryPoiManagerListener listener) {
                String currentTagName = SyncPreference.getInstance().getCurrentTagName();
                // Looks up stored destinations for the current tag within the given MBR, ordered
                // by most recent visit, and passes them to the SDK listener as KNAroundData.
                DestinationManager.getInstance().getDestinationList(currentTagName, -1, mbr, DestinationDao.OrderType.RECENT_VISIT, new DestinationListCallback() {
                    @Override
                    public void onSuccess(final ArrayList<DestinationModel> destinationList) {
                        // The listener is called on the UI thread because the DestinationManager
                        // callback does not say which thread it runs on.
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    ArrayList<KNAroundData> items = NavigationUtil.destinationModelToKNAroundData(destinationList);
                                    listener.categoryPoisWithLocalTag(items);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFail(int errorCode, String message) {
                        ToastUtil.toast("목적지 리스트를 가져오는데 실패 하였습니다.");
                        MainActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    // On failure the listener still receives a call, with null, so
                                    // the SDK is not left waiting.
                                    listener.categoryPoisWithLocalTag(null);
                                }
                            }
                        });
                    }
                });
            }
        };
    }

    private void openDlcList() {
        Intent intent = WebViewActivity.newIntent(WebViewActivity.ViewType.DLC_LIST, getString(R.string.title_more_voice_list), UrlConfig.SOUND_URL);
        // intentUri is forwarded as the data of the web intent, so the DLC page receives the
        // original deep link.
        intent.setData(intentUri);
        startActivityForResult(intent, WebViewActivity.REQUEST_WEB);
    }

    private void navigateFromScheme() {
        // A URI that fails validation yields null, and in that case no navigation starts.
        navigateModel = NaviSchemeValidator.createFormUri(intentUri);
        Logger.debug("===== MainActivity - NavigateScheme : " + navigateModel);
        boolean isValid = navigateModel != null;
        if (isValid) {
            startNavigation(false);
        }
    }

    private void shareFromScheme() {
        shareModel = KakaoSdkSchemeValidator.createFormUri(intentUri);
        boolean isValid = shareModel != null;
        if (isValid) {
            DestinationModel model = shareModel.getDestination();
            if (model != null) {
                // DestinationInfoActivity opens only when the validated share URI also carries a
                // destination.
                startActivity(DestinationInfoActivity.newIntent(DestinationInfoActivity.InfoType.SHARE, model));
            }
        }
    }

    /**
     * 가장 기본 리스트타입 화면
     */
    public void replaceMainListFragment() {
        MainListFragment mainFragment = MainListFragment.newInstance();
        FragmentManager fragmentManager = this.getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // commitAllowingStateLoss allows the fragment swap even after state has been saved, for
        // example when it is reached from a network callback; the tag is what handleSavePoint and
        // the map-mode lookup depend on.
        transaction.replace(R.id.main_fl_fragment_content, mainFragment, MainMode.LIST.toString()).commitAllowingStateLoss();

    }

    /**
     * 메인 맵 타입
     */
    public void replaceMainMapFragment() {
        MainMapFragment mainFragment = MainMapFragment.newInstance();
        FragmentManager fragmentManager = this.getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main_fl_fragment_content, mainFragment, MainMode.MAP.toString()).commitAllowingStateLoss();

    }

    /**
     * 메인 비하인느 타입
     */
    public void replaceMainBeehiveFragment() {
        MainBeehiveFragment mainFragment = MainBeehiveFragment.newInstance();
        FragmentManager fragmentManager = this.getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.main_fl_fragment_content, mainFragment, MainMode.BEEHIVE.toString()).commitAllowingStateLoss();
    }

    public void setOnKeyBackPressedListener(BackKeyListener listener){
        backKeyListener = listener;
    }

    /**
     * 배너 및 비하이브 명령 세팅 api 요청
     */
    public void requestDownLoadBannerAndBeehive() {
        Logger.debug("===== MainBeehiveFragment requestDownLoadBeehive !!!");
        showProgressDialog();

        // The beehive download runs whether the banner image succeeds or fails; the banner is
        // optional here.
        DestinationManager.getInstance().downloadBeehiveBannerImage(new SuccessFailCallback() {
            /**
             * 배너 이미지 다운 완료
             */
            @Override
            public void onSuccess() {
                requestDownLoadBeehive();
            }
            /**
             * 에러 발생시
             */
            @Override
            public void onFail() {
                requestDownLoadBeehive();
            }
        });
    }

    /**
     * 비하이브 명위 세팅 api 요청
     */
    public void requestDownLoadBeehive() {
        DestinationManager.getInstance().downloadDestination(new SyncCallback() {
            /**
             * 콜백 성공시
             */
            @Override
            public void onSuccess() {
                // Posted to the main looper because the UI work below touches dialogs and
                // fragments and the sync callback's thread is not fixed.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();


                        // This consumes the tag_name parameter that downloadSharedTag appended.
                        // intentUri is cleared afterwards so that the message is shown only once.
                        if (intentUri != null && intentUri.getHost().equalsIgnoreCase("downloadTag")) {
                            String tagNameText = intentUri.getQueryParameter("tag_name");
                            if (!TextUtils.isEmpty(tagNameText)) {
                                SyncPreference.getInstance().setCurrentTagName(tagNameText);
                                DialogUtil.showAlertDialog(MainActivity.this,
                                        getString(R.string.msg_main_destination_add_complete),
                                        null,
                                        getString(R.string.label_confirm),
                                        null);
                            }

                            intentUri = null;
                        }
                        // Each of the three fragment types has its own
                        // setCurrentTagNameWithLoadList, so the one currently in the container is
                        // cast and asked to reload.
                        Fragment mainFragment = getSupportFragmentManager().findFragmentById(R.id.main_fl_fragment_content);
                        if (mainFragment instanceof MainBeehiveFragment) {
                            ((MainBeehiveFragment) mainFragment).setCurrentTagNameWithLoadList();
                        } else if (mainFragment instanceof MainListFragment) {
                           ((MainListFragment) mainFragment).setCurrentTagNameWithLoadList();
                        } else if (mainFragment instanceof MainMapFragment) {
                            ((MainMapFragment) mainFragment).setCurrentTagNameWithLoadList();
                        }

                        // Clears the flag that downloadSharedTag sets, once the download has been
                        // applied.
                        DestinationManager.getInstance().setIsNeedSync(false);
                        if(AppPreference.getInstance().getAutoStartSafetyDrive() && !safetyTimerStarted) {
                            Logger.debug("===== requestDownLoadBeehive startSafetyTimer() ");
                            startSafetyTimer();
                        }
                    }
                });
            }

            /**
             * 에러 발생시
             * @param errorCode errorCode
             * @param errorMsg errorMsg
             */
            @Override
            public void onFail(int errorCode, String errorMsg) {
                hideProgressDialog();
                // The choice cannot be cancelled: yes retries the whole download recursively, and
                // no shuts the app down.
                DialogUtil.showAlertTwoButtonDialog(MainActivity.this,
                        getString(R.string.msg_main_sync_destination_fail),
                        null,
                        getString(R.string.label_yes),
                        getString(R.string.label_no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestDownLoadBeehive();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                shutdownApp();
                            }
                        }).setCancelable(false);
            }
        });
    }

    /**
     * 비하이브 공유 요청
     */
    final void downloadSharedTag() {
        showProgressDialog();

        // Leaves edit mode first so that the downloaded tag is not applied over a screen being
        // edited.
        if(isEditMode && backKeyListener != null) {
            backKeyListener.onBack();
        }
        // Requires intentUri to be set, as it is when this method is reached through the
        // DOWNLOAD_TAG host.
        String sharedId = intentUri.getQueryParameter("shared_id");
        SharedDestinationRequest request = new SharedDestinationRequest(sharedId);
        request.execute(new NaviApiCallback() {
            /**
             * 성공 콜백 처리
             * @param response response
             */
            @Override
            public void onResponseOK(NaviApiResponse response) {
                if (intentUri != null) {
                    DestinationManager.getInstance().setIsNeedSync(true);
                    // The server's tag_name is appended to intentUri, where requestDownLoadBeehive
                    // later reads it and selects that tag.
                    intentUri = intentUri.buildUpon().appendQueryParameter("tag_name", response.json.optString("tag_name")).build();
                } else {
                    ToastUtil.toast(R.string.msg_share_tag_uri_fail);
                }
                showMainFragment();
                hideProgressDialog();
            }

            /**
             * 실패 콜백 처리
             * @param response response
             */
            @Override
            public boolean onResponseFail(NaviApiResponse response) {
                DialogUtil.showAlertTwoButtonDialog(MainActivity.this,
                        getString(R.string.msg_main_destination_shared_download_tag_fail),
                        null,
                        getString(R.string.label_yes),
                        getString(R.string.label_no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Yes starts the whole shared-tag request again, including a new
                                // progress dialog.
                                downloadSharedTag();
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (getSupportFragmentManager().getFragments() == null) {
                                    showMainFragment();
                                }
                            }
                        }).setCancelable(false);
                hideProgressDialog();
                return super.onResponseFail(response);
            }
        });
    }

    /**
     * URI 처리
     *
     * @param isRoute 경로유무
     */
    private void startNavigation(boolean isRoute) {
        // isRoute is true only when called from receiveChangeRoute. Otherwise, a navigate URI that
        // asks for route info opens a preview, and any other navigate URI starts guidance
        // directly.
        boolean isRouteInfo = navigateModel.isRouteInfo();

        if (isRoute) {
            startingDirectionsForRoute();
        } else if (isRouteInfo) {
            externalUriShowRoute();
        } else {
            externalUriStartingDirections();
        }
    }

    /**
     * 최근 저장위치 & 최근목적지 & 공유하기 경로안내 시작
     */
    public void startingDirections() {
        DortaLorSDK_Private dortaLorSDK = GlobalApplication.getDortaLorSDK();

        // This no-argument overload is the common end point of every path: it presents navigation
        // only when NaviManager holds both a property and a container.
        KNRGRPContainer rgrpContainer = NaviManager.getInstance().getRgrpContainer();
        KNNaviProperty property = NaviManager.getInstance().getProperty();

        if (property != null && rgrpContainer != null) {
            // Safety mode has no destination route, so any stored container is cleared both in
            // NaviManager and locally, and null is handed to the SDK.
            if(property.mode == KNNaviProperty.KNNaviMode.kNNaviMode_Safety) {
                NaviManager.getInstance().setRgrpContainer(null);
                rgrpContainer = null;
            }
            directionsStarted = true;
            dortaLorSDK.presentNaviActivityWithProperty(this, naviDelegate, property, rgrpContainer);
        }
    }

    /**
     * 비하이브에서 경로안내 시작
     * @param model model
     * @param carType carType
     * @param rpOption rpOption
     * @param requestOrigin request origin
     */
    public void startingDirections(final DestinationModel model, final KNNaviProperty.KNNaviCarType carType, final KNNaviProperty.KNNaviRPOption rpOption, KNRGRPContainer.KNRGRPContainerReqOrigin requestOrigin) {
        showProgressDialog();

        final KNPOI currentPointKnpoi = NavigationUtil.getCurrentPointPoi();
        final KNPOI destinationKnpoi = NavigationUtil.getDestinationPoi(model);

        // Route from the current position to the beehive destination with no via points; rpOption,
        // destination id, request origin and the optional car type are copied onto the container
        // before the route is requested.
        final KNRGRPContainer container = new KNRGRPContainer(currentPointKnpoi, destinationKnpoi, null);   //SDK PSI 처리 컨테이너
        container.rpOption = rpOption;
        container.beehiveId = model.destinationId;
        container.reqOrigin = requestOrigin;

        if (carType != null)
            container.carType = KNConfiguration.KNConfigurationCarType.fromInt(carType.getValue());

        container.reqRgrpUsingCurPos(false, false, new RGRPContainerListener() {
            @Override
            public void Completion(KNError error, KNRGRP.KNRGRPJoinResult knrgrpJoinResult, String departureVoiceGuide, String destVoiceGuide) {
                hideProgressDialog();

                // On a routing error only the SDK error dialog is shown; NaviManager is left
                // unchanged, so no navigation starts.
                if (error != null) {
                    NavigationUtil.showErrorDialog(MainActivity.this, error);
                } else {
                    // The destination is added to history only after the route succeeds, and then
                    // the property and container are stored for the startingDirections() call
                    // below.
                    DestinationManager.getInstance().saveDestinationHistory(model);

                    KNNaviProperty property = new KNNaviProperty();
                    if (carType != null)
                        property.carType = carType;
                    property.rpOption = rpOption;
                    property.mode = KNNaviProperty.KNNaviMode.kNNaviMode_Drive;
                    property.start = currentPointKnpoi;
                    property.goal = destinationKnpoi;

                    NaviManager.getInstance().setProperty(property);
                    NaviManager.getInstance().setRgrpContainer(container);

                    startingDirections();
                }
            }
        });
    }

    /**
     * 가장 기본 경로안내
     */
    public void externalUriStartingDirections() {
        showProgressDialog();

        final DestinationModel destination = navigateModel.getDestination();
        final Point startPoint = navigateModel.getStartPoint();
        final int startAngle = navigateModel.getStartAngle();
        final boolean isValidStartInfo = navigateModel.isValidStartInfo();

        //옵션과 차종을 가져온다.
        final KNNaviProperty.KNNaviRPOption rpOption = navigateModel.getRpOption();
        final KNNaviProperty.KNNaviCarType carType = navigateModel.getCarType();

        // Uses the start point from the URI when the URI's start info is valid, otherwise the
        // current position; the same flag also decides which routing call is made at the end.
        final KNPOI startKnPOI = isValidStartInfo ? NavigationUtil.getStartPointPoi(startPoint) : NavigationUtil.getCurrentPointPoi();
        final KNPOI destinationPoi = NavigationUtil.getDestinationPoi(destination);

        final KNRGRPContainer container = new KNRGRPContainer(startKnPOI, destinationPoi, navigateModel.getViaList());   //SDK PSI 처리 컨테이너
        container.rpOption = rpOption;
        // A navigate URI without a destination would fail here before any route is requested.
        container.beehiveId = destination.destinationId;
        container.reqOrigin = KNRGRPContainer.KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_Share;

        if (carType != null)
            container.carType = KNConfiguration.KNConfigurationCarType.fromInt(carType.getValue());

        RGRPContainerListener containerListener = new RGRPContainerListener() {
            @Override
            public void Completion(KNError error, KNRGRP.KNRGRPJoinResult knrgrpJoinResult, String departureVoiceGuide, String destVoiceGuide) {
                hideProgressDialog();

                if (error != null) {
                    NavigationUtil.showErrorDialog(MainActivity.this, error);
                } else {
                    DestinationManager.getInstance().saveDestinationHistory(destination);

                    KNNaviProperty property = new KNNaviProperty();
                    if (carType != null)
                        property.carType = carType;
                    property.rpOption = rpOption;
                    property.mode = KNNaviProperty.KNNaviMode.kNNaviMode_Drive;
                    property.start = startKnPOI;
                    property.goal = destinationPoi;

                    NaviManager.getInstance().setProperty(property);
                    NaviManager.getInstance().setRgrpContainer(container);

                    startingDirections();
                }
            }
        };

        // A valid start comes with its own heading, so the request that takes startAngle is used;
        // otherwise the route starts from the current position with both flags false.
        if (isValidStartInfo) {
            container.reqRgrpUsingCurPos(startAngle, containerListener);
        } else {
            container.reqRgrpUsingCurPos(false, false, containerListener);
        }
    }

    /**
     * b2b 에서 경로 안내 시 사용
     */
    public void startingDirectionsForRoute() {

        // No route is requested here: the container already computed by externalUriShowRoute, or
        // replaced by receiveChangeRoute, is handed over as routeContainer.
        final Point startPoint = navigateModel.getStartPoint();
        final boolean isValidStartInfo = navigateModel.isValidStartInfo();
        DestinationModel destination = navigateModel.getDestination();

        final KNPOI startKnPOI = isValidStartInfo ? NavigationUtil.getStartPointPoi(startPoint) : NavigationUtil.getCurrentPointPoi();
        final KNPOI destinationPoi = NavigationUtil.getDestinationPoi(destination);

        // Unlike the other paths, history is saved before navigation starts because there is no
        // routing callback to wait for.
        DestinationManager.getInstance().saveDestinationHistory(destination);

        KNNaviProperty property = new KNNaviProperty();
        KNNaviProperty.KNNaviCarType carType = navigateModel.getCarType();
        if (carType != null)
            property.carType = carType;
        property.rpOption = navigateModel.getRpOption();
        property.mode = KNNaviProperty.KNNaviMode.kNNaviMode_Drive;
        property.start = startKnPOI;
        property.goal = destinationPoi;

        NaviManager.getInstance().setProperty(property);
        NaviManager.getInstance().setRgrpContainer(routeContainer);

        startingDirections();
    }

    /**
     * URI 로 넘어왔을 때 Routeinfo 를 보여준다.
     */
    public void externalUriShowRoute() {
        showProgressDialog();
        // Clears emptyMesgeFinish in the SDK's shared reference object before a new route preview
        // is built.
        DortaLorSDK_Private.getInstance().getKNCommonRefer().emptyMesgeFinish = false;

        final Point startPoint = navigateModel.getStartPoint();
        final int startAngle = navigateModel.getStartAngle();
        final boolean isValidStartInfo = navigateModel.isValidStartInfo();

        final KNNaviProperty.KNNaviCarType carType = navigateModel.getCarType();

        final KNPOI startKnPOI = isValidStartInfo ? NavigationUtil.getStartPointPoi(startPoint) : NavigationUtil.getCurrentPointPoi();
        final KNPOI destinationPoi = NavigationUtil.getDestinationPoi(navigateModel.getDestination());

        // Kept in the field, not a local, so that receiveChangeRoute, startingDirectionsForRoute
        // and onResume all see the same container.
        routeContainer = new KNRGRPContainer(startKnPOI, destinationPoi, navigateModel.getViaList());   //SDK PSI 처리 컨테이너
        routeContainer.rpOption = navigateModel.getRpOption();
        routeContainer.reqOrigin = KNRGRPContainer.KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_Share;

        if (carType != null)
            routeContainer.carType = KNConfiguration.KNConfigurationCarType.fromInt(carType.getValue());

        // The preview view is stored in routeInfoView, and its listener decides what happens next:
        // a changed route starts guidance, and emptyFinish ends the preview.
        routeInfoView = new KNDestRouteInfo(MainActivity.this, new KNDestRouteInfoListener() {
            @Override
            public void receiveRouteMapImage(Bitmap bitmap) {

            }

            @Override
            public void receiveSelectPosition(KNPOI knpoi) {

            }

            @Override
            public void receiveGuidePosition(KNPOI knpoi) {

            }

            /**
             * 변경된 경로로 경로안내를 시작한다.
             * @param container 컨테이너
             */

            @Override
            public void receiveChangeRoute(KNRGRPContainer container) {
                Logger.debug("===== receiveChangeRoute");
                // The SDK's changed container replaces the stored one, so startNavigation(true)
                // drives with the route the user picked.
                routeContainer = container;
                startNavigation(true);
            }

            @Override
            public void receiveDestinationShareImage(Bitmap bitmap) {
            }

            /**
             * 현재페이지가 fianish 되었을 때 콜백
             */
            @Override
            public void emptyFinish() {
                // Follows the same rule as dortaLorNeedsToDortaLorFinish, except that only B2B
                // navigation exits here, because no destination has been reached during a preview.
                if (navigateModel != null && !TextUtils.isEmpty(navigateModel.getReturnUri())) {
                    AppLaunchUtil.startUri(MainActivity.this, navigateModel.getReturnUri());
                }

                if (NaviManager.getInstance().getNaviType() == NaviType.B2B) {
                    shutdownApp();
                } else{
                    navigateModel = null;
                }

            }
        });

        RGRPContainerListener containerListener = new RGRPContainerListener() {
            @Override
            public void Completion(KNError error, KNRGRP.KNRGRPJoinResult knrgrpJoinResult, String departureVoiceGuide, String destVoiceGuide) {
                hideProgressDialog();

                if (error != null) {
                    NavigationUtil.showErrorDialog(MainActivity.this, error);
                } else {
                    Logger.debug("===== setDestinationInfoForB2B() : " + destinationPoi);
                    // The preview is filled only after routing succeeds, because
                    // routeContainer.routeInfo is read from the finished request.
                    routeInfoView.setRouteInfo(routeContainer.routeInfo);
                    routeInfoView.setExpandMapView(KInsightManager.getInstance().getKInsightDelegate());
                }
            }
        };

        if (isValidStartInfo) {
            routeContainer.reqRgrpUsingCurPos(startAngle, containerListener);
        } else {
            routeContainer.reqRgrpUsingCurPos(false, false, containerListener);
        }
    }

    public void requestDrivingRegistBeehive(final DestinationModel model) {
        String currentTagName = SyncPreference.getInstance().getCurrentTagName();
        // When a tag is selected, the model's tags are replaced by that single tag; with no
        // current tag the model's own tags are sent.
        if (!TextUtils.isEmpty(currentTagName)) {
            model.tags = new String[]{currentTagName};
        }

        DestinationRegistRequest request = new DestinationRegistRequest(model);
        request.execute(new NaviApiCallback() {

            /**
             * 등록 콜백 처리
             *
             * @param response response
             */
            @Override
            public void onResponseOK(NaviApiResponse response) {
                // Stores the server's copy locally, marks it selected, advances the stored sync
                // time and flags a list reload. Any exception along the way is logged and reported
                // with the same toast as a failed request.
                try {
                    Logger.debug("===== requestDrivingRegistBeehive : " + model);
                    DestinationDao.getInstance().registOrUpdateDestination(response.json, model);
                    DestinationManager.getInstance().setSelectedDestination(model);

                    long syncTime = response.json.optLong("sync_time");
                    SyncPreference.getInstance().setSyncTime(syncTime);
                    DestinationManager.getInstance().setIsNeedReload(true);
                } catch (Exception e) {
                    Logger.debug(e);
                    ToastUtil.toast(R.string.msg_regist_destination_fail);
                }
            }

            /**
             * 시도 실패시 콜백 처리
             *
             * @param response response
             */
            @Override
            public boolean onResponseFail(NaviApiResponse response) {
                ToastUtil.toast(R.string.msg_regist_destination_fail);
                return true;
            }
        });
    }

    /**
     * Returns true only when a new dialog is created. It returns false when the dialog is not
     * needed, when intentUri is an action URI, or when hipassDialog already exists; callers start
     * the countdown themselves only on false.
     */
    final boolean showHipassSettingIfNeeded() {
        if (AppDataManager.getInstance().isNeedShowHipassSettingDialog()
                && !SchemeUtil.isActionUri(intentUri)) {
            if(hipassDialog == null) {
                // The countdown must not run while the dialog is up; it resumes from the dismiss
                // listener below.
                cancelSafetyTimer();

                hipassDialog = DialogUtil.showHipassSettingDialog(this, new DialogInterface.OnClickListener() {   //하이패스를 설치한다
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppDataManager.getInstance().setHipass(true);
                        // Both buttons mark the setup as done, so the dialog's need flag should
                        // not ask again; only the hipass value differs.
                        AppPreference.getInstance().setIsHipassSetup(true);
                    }
                }, new DialogInterface.OnClickListener() {    //하이패스를 설치하지 않는다
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppDataManager.getInstance().setHipass(false);
                        AppPreference.getInstance().setIsHipassSetup(true);
                    }
                });
                // Dismissal arms the safety countdown and clears hipassDialog, which lets a later
                // call create the dialog again.
                hipassDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        startSafetyTimer();
                        hipassDialog = null;
                    }
                });
                hipassDialog.setCancelable(false);

                return true;
            }
        }

        return false;
    }

    /**
     * 자동 안전 주행 시작
     */
    public void showAutoStartSafetyDialog() {
        autoStartDialog = DialogUtil.showAutoStartSafetyDialog(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores the click if the activity is already finishing, so navigation is not
                // presented from a closing screen.
                if(v != null && !isFinishing()) {
                    KInsightManager.getInstance().addAttribute(KInsightAttributeKey.SAFETY_DRIVE_START, KInsightAttributeValue.SAFETY_DRIVE_START_AUTO);
                    KInsightManager.getInstance().addEvent(KInsightEvent.SAFETY_DRIVE);

                    // setSafetyDrive prepares NaviManager, and startingDirections() then presents
                    // safety mode, clearing any container, before the dialog is dismissed.
                    NavigationUtil.setSafetyDrive();

                    startingDirections();
                    autoStartDialog.dismiss();
                }
            }
        });
    }
}
