/*
 * Shows a destination sheet with a route preview (time, distance and cost text plus a map image),
 * and lets the user change the route option, save or edit the place, call it, share it, open its
 * detail page or start driving. onCreate unpacks the launch bundle and binds views. The first
 * window focus calls refreshRoute, and the asynchronous route completion fills fields that
 * initView reapplies whenever views are rebuilt. The voiceReady flags decide when wake-up voice
 * listening may start. The finishing flag makes late callbacks do nothing after the screen is
 * closing. Starting a drive or saving ends the activity with a "type" extra that the caller reads
 * through handleResult.
 */
package com.sylafen.KimGiSa.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.kakao.DortaLorSDK.Data.Data.KNError;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty.KNNaviCarType;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty.KNNaviMode;
import com.kakao.DortaLorSDK.Data.Data.KNNaviProperty.KNNaviRPOption;
import com.kakao.DortaLorSDK.Data.Data.KNPOI;
import com.kakao.DortaLorSDK.Data.Interface.KNDestRouteInfoListener;
import com.kakao.DortaLorSDK.Data.Interface.KNReverseGeocoderListener;
import com.kakao.DortaLorSDK.Data.Interface.RGRPContainerListener;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRP;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRPContainer;
import com.kakao.DortaLorSDK.Engine.DGuidance.KNRGRPContainer.KNRGRPContainerReqOrigin;
import com.kakao.DortaLorSDK.KNGlobalDef;
import com.kakao.DortaLorSDK.UI.Dialog.KNDialog;
import com.kakao.DortaLorSDK.UI.View.KNDestRouteInfo;
import com.sylafen.KimGiSa.R;
import com.sylafen.KimGiSa.application.GlobalApplication;
import com.sylafen.KimGiSa.constants.RSError;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeKey;
import com.sylafen.KimGiSa.constants.kinsight.KInsightAttributeValue;
import com.sylafen.KimGiSa.constants.kinsight.KInsightEvent;
import com.sylafen.KimGiSa.constants.kinsight.KInsightTagScreenValue;
import com.sylafen.KimGiSa.data.dao.DestinationDao;
import com.sylafen.KimGiSa.data.dao.DestinationHistoryDao;
import com.sylafen.KimGiSa.data.model.DestinationHistoryModel;
import com.sylafen.KimGiSa.data.model.DestinationModel;
import com.sylafen.KimGiSa.manager.VoiceRecognitionManager;
import com.sylafen.KimGiSa.manager.DestinationExistCallback;
import com.sylafen.KimGiSa.manager.DestinationManager;
import com.sylafen.KimGiSa.manager.BannerManager;
import com.sylafen.KimGiSa.manager.ImageLoaderManager;
import com.sylafen.KimGiSa.manager.KInsightManager;
import com.sylafen.KimGiSa.manager.ScreenTagManager;
import com.sylafen.KimGiSa.manager.NaviManager;
import com.sylafen.KimGiSa.manager.AppDataManager;
import com.sylafen.KimGiSa.network.api.NaviApiCallback;
import com.sylafen.KimGiSa.network.api.NaviApiResponse;
import com.sylafen.KimGiSa.network.api.destination.DestinationRegistRequest;
import com.sylafen.KimGiSa.network.api.share.DestinationShareImageApi;
import com.sylafen.KimGiSa.preference.SyncPreference;
import com.sylafen.KimGiSa.util.AppLog;
import com.sylafen.KimGiSa.util.AddressUtils;
import com.sylafen.KimGiSa.util.ToastUtil;
import com.sylafen.KimGiSa.util.StatusBarUtil;
import com.sylafen.KimGiSa.util.CookieUtil;
import com.sylafen.KimGiSa.util.DialogUtil;
import com.sylafen.KimGiSa.util.NavigationUtil;
import com.sylafen.KimGiSa.util.PhoneUtils;
import com.sylafen.KimGiSa.util.KakaoShareUtil;

import java.util.ArrayList;

/**
 * Acts as the click listener for every button bound in initView and receives callbacks from the
 * KNDestRouteInfo view it creates: map image, map-picked position, guide position, route change
 * and share image.
 */
public class DestinationInfoActivity extends BaseNaviActivity implements View.OnClickListener,
        KNDestRouteInfoListener {

    /**
     * Request codes for startActivityForResult; onActivityResult dispatches on them, together with
     * the literal 10000 used for the place-detail web view.
     */
    public static final int REQUEST_DESTINATION_EDIT = 0;
    public static final int REQUEST_VISITING_POINT_ADD = 1;
    /**
     * Values for the "type" extra in the result intent; they reuse the numbers 0 and 1 of the
     * request codes, but they travel in an extra, not as a request code, so the two never meet.
     */
    public static final int RESULT_SAVED = 0;
    public static final int RESULT_STARTING_DIRECTIONS = 1;

    /**
     * Entry type; it selects which views show in initView, where refreshRoute starts the route,
     * which request origin getReqOrigin reports and what startNavigation does.
     */
    public static enum InfoType {
        SAFETY_DRIVE, // 안전운전
        DRIVE, // 일반 주행(검색 목적지)
        VISITING_DRIVE, // 경유 주행
        HISTORY_DRIVE, // 최근 목적지 주행
        SHARE, // 길 공유 주행
        SIMULATION_DRIVE // 가상주행
    }

    /**
     * Only SUGGEST_TAG changes behaviour, and only together with SHARE, where requestRegistBeehive
     * logs a different save type.
     */
    public static enum FlagType {
        DEFAULT, // 기본 값
        SUGGEST_TAG // 즐겨 찾기 태그 추천
    }

    /*
     * 목적지 정보
     */
    DestinationModel startingPoint;
    /**
     * May be replaced by the model returned from the existence check in onCreate; refreshRoute and
     * the reverse-geocode callbacks also write its coordinates and address.
     */
    DestinationModel destination;
    /**
     * Filled only from a REQUEST_VISITING_POINT_ADD result and cleared by errorAction on R123;
     * requestRoute reads it only for VISITING_DRIVE.
     */
    private ArrayList<DestinationModel> visitingPoints;
    /**
     * Package-visible rather than private; it can change from the launch value to VISITING_DRIVE
     * after visiting points are added.
     */
    DestinationInfoActivity.InfoType infoType;
    private FlagType flagType;
    /**
     * Empty string from the three-argument newIntent, the caller's value from the five-argument
     * one, and null from newIntentFromTo, which stores no "sWord" key; passed unchanged to the
     * route request.
     */
    private String searchWord;
    /**
     * -1 when the launch bundle has no "cCode" key, as with every builder except the five-argument
     * newIntent.
     */
    private int categoryCode;

    /*
     * UI
     */
    private View backgroundView;
    TextView poiInfoText;
    TextView addressText;
    TextView predictText;
    TextView directionsTypeText;
    RelativeLayout directionsTypeLayout;
    private Button mapEnlargeButton;
    Button startingDirectionsButton;
    ImageButton shareButton;
    Button placeDetailButton;
    private ImageButton telButton;
    Button saveOrEditButton;
    Button tagsButton;
    Button routeButton;
    Button benefitButton;
    ImageView mapImageView;

    /**
     * Message 0 on this handler paces the road/lot address toggle; scheduleAddressAnimation queues
     * it and onDestroy drops it.
     */
    final DestinationInfoHandler messageHandler = new DestinationInfoHandler(this);

    /*
     * 경로 요청
     */
    KNNaviCarType carType;
    /**
     * The field initializer is replaced in onCreate by NavigationUtil.getDefaultRPOption() and
     * afterwards only by applyRouteOption.
     */
    private KNNaviRPOption rpOption = KNNaviRPOption.KNNaviRPOption_Fast;

    /**
     * Keeps more than one KNNaviCarType_7 warning dialog from stacking; it is cleared when the
     * user confirms the dialog.
     */
    boolean carType7WarningShown;

    /**
     * Makes the ad impression event fire once per activity instance, even though showBenefitBanner
     * runs again after each route load and each rotation.
     */
    private boolean adImpressionPending = true;

    /*
     * 음성 인식 시작 조건
     * Index(0) : 경로 정보 수신
     * Index(1) : 타입 7 경고 메시지 확인
     */
    boolean[] voiceReady = {false, true};

    /*
     * API 요청 응답 정보
     */
    KNRGRPContainer rgrpContainer;

    /**
     * Null means the last route request has not failed; errorViews and errorAction read its
     * errorCode, so both must only run while it is non-null.
     */
    KNError routeError;

    /**
     * Kept so that initView can show the last route summary again after the layout is rebuilt.
     */
    SpannableStringBuilder routeInfoText;

    /**
     * Kept for the same rebind purpose; they are filled either from the launch destination for
     * search results or from the route response.
     */
    String addInfoText;
    String placeUrl;
    /**
     * Banner data copied from the route container on each successful route; bannerImageUrl decides
     * whether the banner shows at all.
     */
    String bannerTitle;
    String bannerLaunchScheme;
    String bannerUrl;
    String bannerImageUrl;

    /**
     * Derived from totalTime_primary divided by 60; receiveDestinationShareImage only shares a
     * drive destination once arrivalTimeText is non-null.
     */
    String totalTimeText;
    String arrivalTimeText;

    /**
     * Null until the first refreshRoute; requestRoute creates a new instance on each request, and
     * the previous one is simply dropped.
     */
    KNDestRouteInfo routeInfoView;

    /**
     * The activity's own mutable copy of the last map image received; it is recycled in onDestroy.
     */
    Bitmap mapBitmap;

    /**
     * Kept so onResume can tag the option-change screen while the picker is open, and so a
     * voice-chosen option can close it.
     */
    private Dialog directionsDialog;

    /**
     * False while a request is in flight or after a failure; initView restores the route summary
     * and controls only when it is true.
     */
    boolean routeLoaded;

    /**
     * Built only by scheduleAddressAnimation when both addresses are present; when it ends, the
     * next toggle is queued 3000 ms later.
     */
    TranslateAnimation addressSlideInAnimation; // 도로명, 지번주소 슬라이드 인 모션

    private TranslateAnimation addressSlideOutAnimation; // 도로명, 지번주소 슬라이드 아웃 모션

    /**
     * Makes only the first window focus request a route. Later focus changes, for example from
     * closing dialogs, do not request again.
     */
    private boolean focusHandled;

    /**
     * Set by onBackPressed and finish; the route completion checks it and returns early, so a
     * response arriving during closing does not touch views.
     */
    boolean finishing;

    /**
     * 목적지 정보 화면 이동
     *
     * @param type           진입 유형
     * @param destinationPoi 목적지
     * @return Intent
     */
    public static Intent newIntent(DestinationInfoActivity.InfoType type,
                                   DestinationModel destinationPoi) {

        // Delegates with FlagType.DEFAULT, so the stored search word is an empty string and no
        // category code is stored (read back as -1).
        return newIntent(type, FlagType.DEFAULT, destinationPoi);
    }

    public static Intent newIntent(DestinationInfoActivity.InfoType type, FlagType flagType,
                                   DestinationModel destinationPoi) {
        Bundle bundle = new Bundle();
        // The bundle carries a Parcelable DestinationModel; setting its class loader lets the
        // receiver unparcel the model type.
        bundle.setClassLoader(DestinationModel.class.getClassLoader());
        bundle.putSerializable("type", type);
        bundle.putParcelable("destination", destinationPoi);
        bundle.putSerializable("flagType", flagType);
        // An empty search word rather than a missing key, so onCreate reads "" here instead of
        // null.
        bundle.putString("sWord", "");
        Intent intent = new Intent(GlobalApplication.getContext(),
                DestinationInfoActivity.class);
        // With FLAG_ACTIVITY_SINGLE_TOP, an instance already on top of the task is reused instead
        // of stacking a second copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // All arguments travel nested under the single "bundle" extra, which onCreate reads back
        // with getBundleExtra.
        intent.putExtra("bundle", bundle);
        return intent;
    }

    /**
     * 일반 목적지 정보 화면 이동
     *
     * @param type           진입 유형
     * @param flagType       진입 플래그
     * @param searchWord     검색어
     * @param ccode          카테고리 코드
     * @param destinationPoi 목적지
     * @return Intent
     */
    public static Intent newIntent(DestinationInfoActivity.InfoType type, FlagType flagType,
                                   String searchWord, int ccode, DestinationModel destinationPoi) {
        Bundle bundle = new Bundle();
        bundle.setClassLoader(DestinationModel.class.getClassLoader());
        bundle.putSerializable("type", type);
        bundle.putParcelable("destination", destinationPoi);
        bundle.putSerializable("flagType", flagType);
        bundle.putString("sWord", searchWord);
        // Only this builder stores a category code; it is handed to reqRgrpUsingCurPos together
        // with the search word.
        bundle.putInt("cCode", ccode);
        Intent intent = new Intent(GlobalApplication.getContext(),
                DestinationInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    /**
     * 가상주행 목적지 정보 화면 이동
     *
     * @param startingPointNaviPoi 출발지
     * @param destinationPoi   목적지
     * @return Intent
     */
    public static Intent newIntentFromTo(DestinationModel startingPointNaviPoi,
                                         DestinationModel destinationPoi) {
        Bundle bundle = new Bundle();
        bundle.setClassLoader(DestinationModel.class.getClassLoader());
        // Always SIMULATION_DRIVE; no "flagType" or "sWord" is stored, so onCreate reads both as
        // null.
        bundle.putSerializable("type", DestinationInfoActivity.InfoType.SIMULATION_DRIVE);
        // Only this builder supplies "startingPoint", and onCreate looks for it only when the type
        // is SIMULATION_DRIVE.
        bundle.putParcelable("startingPoint", startingPointNaviPoi);
        bundle.putParcelable("destination", destinationPoi);
        Intent intent = new Intent(GlobalApplication.getContext(),
                DestinationInfoActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("bundle", bundle);
        return intent;
    }

    /**
     * Helper for a caller's onActivityResult. Example: RESULT_OK with type 0 (RESULT_SAVED) or 1
     * (RESULT_STARTING_DIRECTIONS) opens MainActivity with the slide-up transition. A missing
     * extra reads as -1 and is ignored, as is any non-OK result or null data.
     */
    public static void handleResult(Activity activity, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || data == null)
            return;

        int type = data.getIntExtra("type", -1);
        switch (type) {
            case RESULT_SAVED:
            case RESULT_STARTING_DIRECTIONS:
                activity.startActivity(MainActivity.newIntent(null));
                activity.overridePendingTransition(R.anim.slide_in_up,
                        R.anim.slide_out_up);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content layout is inflated before initView runs its findViewById calls on it.
        inflateContentLayout(R.layout.activity_destination_info);
        StatusBarUtil.setStatusBarColor(getWindow(), getResources().getColor(R.color.bg_black_a70));
        setToolBarVisibility(false);
        Intent intent = getIntent();
        boolean enterable = false;
        if (null != intent) {
            intent.setExtrasClassLoader(DestinationModel.class.getClassLoader());
            Bundle bundle = intent.getBundleExtra("bundle");
            infoType = (DestinationInfoActivity.InfoType) bundle
                    .getSerializable("type");
            // The car type is read once at entry; the KNNaviCarType_7 checks on option changes
            // compare against this value, not a fresh one.
            carType = AppDataManager.getInstance().getCarTypeProperty();
            // The route option starts from the app default, not from the field initializer.
            rpOption = NavigationUtil.getDefaultRPOption();
            destination = (DestinationModel) bundle
                    .getParcelable("destination");
            flagType = (FlagType) bundle
                    .getSerializable("flagType");
            searchWord = bundle.getString("sWord");
            // The default of -1 covers bundles built without a category code.
            categoryCode = bundle.getInt("cCode", -1);
            // The screen can only open with a destination. Without one, enterable stays false and
            // the activity toasts and finishes.
            if (null != destination) {
                if (infoType == InfoType.SIMULATION_DRIVE) {
                    startingPoint = (DestinationModel) bundle.getParcelable(
                            "startingPoint");

                    if (null != startingPoint) {
                        // A point carrying the safe-driving label and no destinationId is treated
                        // as the device position. It is relabelled as current location and flagged
                        // isCurrentPoint, both for the simulation start and for the destination.
                        if (startingPoint.poiName.equals(getString(R.string.label_safe_driving))
                                && startingPoint.destinationId == null) {
                            startingPoint.poiName = getString(R.string.label_current_location);
                            startingPoint.isCurrentPoint = true;
                        }
                    }
                    if (null != destination) {
                        if (destination.poiName.equals(getString(R.string.label_safe_driving))
                                && destination.destinationId == null) {
                            destination.poiName = getString(R.string.label_current_location);
                            destination.isCurrentPoint = true;
                        }
                    }
                } else if (infoType == InfoType.SAFETY_DRIVE) {
                    if (null != destination) {
                        // For safety driving the destination always stands for the current
                        // position; refreshRoute later overwrites its coordinates and address from
                        // GPS.
                        destination.isCurrentPoint = true;
                    }
                }
                enterable = true;
            }
        }
        if (enterable) {
            // initView binds addressText and the other views that scheduleAddressAnimation and the
            // blocks below depend on, so it has to come first.
            initView();
            scheduleAddressAnimation();


            // The origin is SearchResult only for DRIVE, SIMULATION_DRIVE or VISITING_DRIVE with
            // no destinationId. Only such entries show the description carried in the launch
            // model.
            if (getReqOrigin() == KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_SearchResult &&
                    !TextUtils.isEmpty(destination.addInfo)) {
                //poi 검색으로 인한 destinationPoi 일 경우 장소에 대한 설명 데이터를 보여준다.
                poiInfoText.setVisibility(View.VISIBLE);
                poiInfoText.setText(destination.addInfo);
                addInfoText = destination.addInfo;
            } else {
                poiInfoText.setVisibility(View.GONE);
            }

            if (getReqOrigin() == KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_SearchResult &&
                    !TextUtils.isEmpty(destination.place_url)) {
                //poi 검색으로 인한 destinationPoi 일 경우 장소에 대한 상세보기기능을 보여준다.
                placeDetailButton.setVisibility(View.VISIBLE);
                // The label length depends on screen size, see getDetailLabel; placeUrl is also
                // kept for the click handler and for rebinds.
                placeDetailButton.setText(getDetailLabel());
                placeUrl = destination.place_url;
            } else {
                placeDetailButton.setVisibility(View.GONE);
            }

            //주소 정보가 없으면 리버스지오코딩으로 채운다.
            if (infoType != InfoType.SAFETY_DRIVE && null != destination) {
                if (TextUtils.isEmpty(destination.roadAddress)
                        && TextUtils.isEmpty(destination.address)) {
                    Point addrPoint = new Point(destination.x,
                            destination.y);
                    String name = GlobalApplication.getContext()
                            .getString(
                                    R.string.KNReverseGeocoder_cant_find_address);
                    // The address is used twice. The string returned at once is applied below, and
                    // the listener's value is posted to the main thread later and overwrites
                    // whatever is shown then.
                    String address = GlobalApplication.getDortaLorSDK()
                            .reverseGeocode(addrPoint,
                                    new KNReverseGeocoderListener() {
                                        @Override
                                        public void completion(String address) {
                                            new Handler(Looper.getMainLooper()).post(() -> {
                                                destination.address = address;
                                                addressText.setText(address);
                                            });
                                        }
                                    });
                    // The immediate result is skipped when it is empty or equals the cannot-find
                    // message, so the view keeps the address from getAddr in initView.
                    if (!TextUtils.isEmpty(address) && !name.equals(address)) {
                        destination.address = address;
                        addressText.setText(address);
                    }
                }
            }

            //등록된 장소인지 확인한다.
            if (destination.destinationId == null) {
                DestinationManager.getInstance().getDestinationExistCheck(destination, new DestinationExistCallback() {
                    @Override
                    public void onSuccess(DestinationModel model) {
                        // The callback may come off the main thread; the view updates are posted
                        // to the main looper.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (model != null) {
                                destination = model;
                                updateSaveButton(true);
                                tagsButton.setText(buildTagText(destination.tags));
                                tagsButton.setVisibility(View.VISIBLE);

                                // Rescheduled because the saved model may now have both addresses
                                // and allow the toggle that the first call skipped.
                                scheduleAddressAnimation();
                            }
                        });
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        } else {
            // Reached when no destination came in the bundle.
            ToastUtil.toast(R.string.msg_error_abnormal_access);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tags the option-change screen while the picker dialog is up, otherwise the plain info
        // screen.
        if (directionsDialog != null && directionsDialog.isShowing()) {
            ScreenTagManager.getInstance().tryTagScreen(
                    KInsightTagScreenValue.DESTINATION_INFO_CHANGE_TYPE);

        } else {
            ScreenTagManager.getInstance().tryTagScreen(KInsightTagScreenValue.DESTINATION_INFO);
        }
        // Only once a route view exists, that is after the first refreshRoute. Safety driving also
        // refreshes the position on every resume, which replaces routeInfoView and re-geocodes the
        // address.
        if (routeInfoView != null) {
            routeInfoView.checkInfo();
            routeInfoView.checkRouteChange(rgrpContainer);
            // refresh route info
            if (infoType == InfoType.SAFETY_DRIVE) {
                refreshRoute();
            }
        }

        // 출발지가 지정된 경우와 안전운전은 음성으로 처리 안함.
        if (null == startingPoint && infoType != InfoType.SAFETY_DRIVE) {
            // mMatchFuntion holds a pending recognized phrase; it is cleared after handling so one
            // phrase acts only once.
            if (!TextUtils.isEmpty(VoiceRecognitionManager.getInstance().
                    mMatchFuntion)) {
                String voiceResult = VoiceRecognitionManager.getInstance().
                        mMatchFuntion;
                if (voiceResult.equals("길안내시작")) {
                    ScreenTagManager.getInstance().tryTagScreen(
                            KInsightTagScreenValue.SEARCH_VOICE);
                    ScreenTagManager.getInstance().setNextScreen(
                            KInsightTagScreenValue.DRIVE);
                    // 길안내 시작
                    startNavigation();
                } else if (voiceResult.equals("경로보기")) {
                    // 경로 크게 보기
                    routeInfoView.setExpandMapView(KInsightManager.getInstance()
                            .getKInsightDelegate());
                } else {
                    // The index picks the same slot in NavigationUtil.getRpOptionList() and in
                    // R.array.direction_type, the same mapping the option dialog uses. Example:
                    // the "free" label gives index 1, the second option.
                    int index = -1;
                    if (voiceResult.equals(getString(
                            R.string.label_dest_info_directions_option_quick))) {
                        index = 0;
                    } else if (voiceResult.equals(getString(
                            R.string.label_dest_info_directions_option_free))) {
                        index = 1;
                    } else if (voiceResult.equals(getString(
                            R.string.label_dest_info_directions_option_general))) {
                        index = 2;
                    } else if (voiceResult.equals(getString(
                            R.string.label_dest_info_directions_option_expressway))) {
                        index = 3;
                    } else if (voiceResult.equals(getString(
                            R.string.label_dest_info_directions_option_short))) {
                        index = 4;
                    } else if (voiceResult.equals(getString(
                            R.string.label_dest_info_directions_option_easy))) {
                        index = 5;
                    }  else if (voiceResult.equals(getString(
                            R.string.label_dest_info_directions_option_bike))) {
                        index = 6;
                    } else {
                        // A phrase that matches no option is compared with the cancel phrases, and
                        // the first match finishes the screen; index stays -1, so no route is
                        // requested.
                        String[] cances = getResources().getStringArray(
                                R.array.voice_reco_cancel);
                        if (null != cances) {
                            int cLoop;
                            int cLength = cances.length;
                            for (cLoop = 0; cLoop < cLength; cLoop++) {
                                if (voiceResult.equals(cances[cLoop])) {
                                    finish();
                                    break;
                                }
                            }
                        }
                    }

                    if (index != -1) {
                        // 경로 옵션 변경
                        KNNaviRPOption rpOption = NavigationUtil.getRpOptionList().get(index);
                        // With KNNaviCarType_7 any option other than bike brings up the warning,
                        // but the chosen option is still applied right after.
                        if (carType == KNNaviCarType.KNNaviCarType_7
                                && KNNaviRPOption.KNNaviRPOption_Bike != rpOption) {
                            showCarType7Warning();
                        }
                        applyRouteOption(index, rpOption);
                    }
                    // The picker is closed because the choice was made by voice.
                    if (null != directionsDialog && directionsDialog.isShowing()) {
                        directionsDialog.dismiss();
                    }
                }
                VoiceRecognitionManager.getInstance().mMatchFuntion = null;
            }
            // Wake-up listening needs both flags: a received route (index 0) and no open car-type
            // warning (index 1).
            if (voiceReady[0] && voiceReady[1]) {
                VoiceRecognitionManager.getInstance().startVoiceSearchForWakeUp(
                        "DestinationInfoActivity");
            }
        } else {
            VoiceRecognitionManager.getInstance().cancelVoiceSearch();
        }
    }

    @Override
    protected void onDestroy() {
        if (mapBitmap != null) {
            // Only the copy made in receiveRouteMapImage is recycled, not the bitmap the route
            // view delivered.
            mapBitmap.recycle();
        }
        if (addressText != null) {
            // Stops a running address slide so its end listener does not start the next step.
            addressText.clearAnimation();
        }

        // Drops the queued toggle message so it cannot fire after the activity is gone.
        if (messageHandler.hasMessages(0)) {
            messageHandler.removeMessages(0);
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The dim background is hidden at once, so it does not linger during the closing
        // transition.
        backgroundView.setVisibility(View.GONE);
        // Route responses that arrive after this point are ignored.
        finishing = true;
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_DESTINATION_EDIT: {
                // The edit screen returns the same result types; on a save or a drive start, the
                // destination list is flagged for reload and MainActivity is brought up.
                if (resultCode == RESULT_OK && null != data) {
                    int type = data.getIntExtra("type", -1);
                    if (type == RESULT_STARTING_DIRECTIONS
                            || type == RESULT_SAVED) {
                        DestinationManager.getInstance()
                                .setIsNeedReload(true);
                        startActivity(MainActivity.newIntent(null));
                        overridePendingTransition(R.anim.slide_in_up,
                                R.anim.slide_out_up);
                    }
                }
                break;
            }
            case REQUEST_VISITING_POINT_ADD: {
                if (resultCode == RESULT_OK && null != data) {
                    // Adding visiting points turns any entry into a VISITING_DRIVE. initView
                    // rebinds for that type and refreshRoute requests a new route through the
                    // returned points.
                    infoType = InfoType.VISITING_DRIVE;
                    Bundle bundle = data.getBundleExtra("bundle");
                    visitingPoints = bundle
                            .getParcelableArrayList("visitingPoints");
                    initView();
                    refreshRoute();
                }
                break;
            }
            // 10000 is the request code used when the place-detail web view is opened from
            // onClick.
            case 10000: {
                handleResultWeb(resultCode, data);
                break;
            }
            default: {
                break;
            }
        }

    }

    /**
     * If the web view returns a "browser_url", it is handed to an ACTION_VIEW intent; when no app
     * can handle it, the exception is only logged.
     */
    public void handleResultWeb(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && null != data) {
            String redirectURL = data.getStringExtra("browser_url");
            if (null != redirectURL) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(redirectURL)));
                } catch (ActivityNotFoundException e) {
                    AppLog.debug(e);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // A tap on the dim background closes the sheet the same way as the close button.
            case R.id.destination_info_rl_background:
            case R.id.destination_info_btn_close: {
                onBackPressed();
                break;
            }
            // The tag button is visible only for saved places, so it always opens the edit screen.
            case R.id.destination_info_btn_tags: {
                startActivityForResult(
                        DestinationEditActivity.newIntent(this, destination),
                        REQUEST_DESTINATION_EDIT);
                break;
            }
            case R.id.destination_info_btn_save_or_edit: {
                // A saved place goes to the edit screen. An unsaved one is registered at once, and
                // that path finishes this screen on success.
                if (destination.destinationId != null) {
                    startActivityForResult(
                            DestinationEditActivity.newIntent(this, destination),
                            REQUEST_DESTINATION_EDIT);
                } else {
                    ScreenTagManager.getInstance().tryTagScreen(
                            KInsightTagScreenValue.DESTINATION_INFO_SAVE);
                    ScreenTagManager.getInstance()
                            .setNextScreen(
                                    KInsightTagScreenValue.DESTINATION_INFO);
                    requestRegistBeehive(destination);
                    KInsightManager
                            .getInstance()
                            .addAttribute(
                                    KInsightAttributeKey.SAVE_DESTINATION_CATEGORY,
                                    KInsightAttributeValue.SAVE_DESTINATION_CATEGORY_DIRECT);
                    KInsightManager.getInstance().addEvent(
                            KInsightEvent.SAVE_DESTINATION);
                }
                break;
            }
            case R.id.destination_info_btn_place_detail: {
                ScreenTagManager.getInstance().tryTagScreen(
                        KInsightTagScreenValue.DESTINATION_INFO_PLACE_DETAIL);
                KInsightManager.getInstance().addAttribute(
                        KInsightAttributeKey.UI_ETC_DESTINATION_INFO,
                        KInsightAttributeValue.UI_ETC_DESTINATION_INFO_DESCRIPTION);
                KInsightManager.getInstance().addEvent(KInsightEvent.UI_ETC);

                // A fixed cookie is set for placeUrl before the web view opens, and the result
                // comes back under request code 10000.
                ArrayList<String> cookies = new ArrayList<String>() {
                    {
                        add("mw_fkn=1");
                    }
                };
                CookieUtil.setCookie(placeUrl, cookies);

                startActivityForResult(
                        WebViewActivity.newIntent(
                                WebViewActivity.ViewType.BROWSER,
                                destination.poiName,
                                placeUrl),
                        10000);
                break;
            }
            case R.id.destination_info_btn_tel: {
                ScreenTagManager.getInstance().tryTagScreen(
                        KInsightTagScreenValue.DESTINATION_INFO_PHONE);
                PhoneUtils.dial(this, destination.tel);
                break;
            }
            case R.id.destination_info_btn_share: {
                ScreenTagManager.getInstance().tryTagScreen(
                        KInsightTagScreenValue.DESTINATION_INFO_SHARE);
                // The image comes back asynchronously through receiveDestinationShareImage, which
                // uploads it and shares the link.
                createShareImage();
                break;
            }
            case R.id.destination_info_btn_map_enlarge:
            case R.id.destination_info_iv_map:
                KInsightManager.getInstance().addAttribute(
                        KInsightAttributeKey.UI_ETC_DESTINATION_INFO,
                        KInsightAttributeValue.UI_ETC_DESTINATION_INFO_FULL_MAP);
                KInsightManager.getInstance().addEvent(KInsightEvent.UI_ETC);
                // For simulation the extra true argument is passed to the route view's expanded
                // map; other types use the one-argument form.
                if (infoType == InfoType.SAFETY_DRIVE
                        || routeInfoView != null) {
                    if (infoType == InfoType.SIMULATION_DRIVE) {
                        routeInfoView.setExpandMapDestView(KInsightManager
                                .getInstance().getKInsightDelegate(), true);
                    } else {
                        routeInfoView.setExpandMapDestView(KInsightManager
                                .getInstance().getKInsightDelegate());
                    }
                }
                break;
            case R.id.destination_info_rl_directions_type: {
                // Ignored until a route view exists. The picked index selects both the route
                // option and its label, and applyRouteOption requests a new route.
                if (null != routeInfoView) {
                    ScreenTagManager.getInstance().tryTagScreen(
                            KInsightTagScreenValue.DESTINATION_INFO_CHANGE_TYPE);
                    KInsightManager.getInstance().addAttribute(
                            KInsightAttributeKey.UI_ETC_DESTINATION_INFO,
                            KInsightAttributeValue.UI_ETC_DESTINATION_INFO_CHANGE_OPTION);
                    KInsightManager.getInstance().addEvent(KInsightEvent.UI_ETC);
                    String[] directionsTypeList = getResources().getStringArray(
                            R.array.direction_type);
                    directionsDialog = new KNDialog.Builder(this).setItems(
                            directionsTypeList, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    KNNaviRPOption rpOption = NavigationUtil.getRpOptionList().get(which);
                                    AppLog.debug("===== rpOption : " + rpOption);

                                    if (carType == KNNaviCarType.KNNaviCarType_7
                                            && KNNaviRPOption.KNNaviRPOption_Bike != rpOption) {
                                        showCarType7Warning();
                                    }
                                    applyRouteOption(which, rpOption);
                                }
                            }).show();

                    // Closing the picker in any way tags the info screen again, matching the split
                    // in onResume.
                    directionsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            ScreenTagManager.getInstance().tryTagScreen(
                                    KInsightTagScreenValue.DESTINATION_INFO);
                        }
                    });
                }
                break;
            }

            case R.id.destination_info_btn_route: {
                KInsightManager.getInstance().addAttribute(
                        KInsightAttributeKey.UI_ETC_DESTINATION_INFO,
                        KInsightAttributeValue.UI_ETC_DESTINATION_INFO_FULL_ROUTE);
                KInsightManager.getInstance().addEvent(KInsightEvent.UI_ETC);
                // Same guard and simulation flag as the map enlarge case, but it opens the
                // expanded route view.
                if (infoType == InfoType.SAFETY_DRIVE
                        || routeInfoView != null) {
                    if (infoType == InfoType.SIMULATION_DRIVE) {
                        routeInfoView.setExpandMapView(KInsightManager
                                .getInstance().getKInsightDelegate(), true);
                    } else {
                        routeInfoView.setExpandMapView(KInsightManager
                                .getInstance().getKInsightDelegate());
                    }
                }
                break;
            }

            case R.id.destination_info_btn_starting_directions: {
                // Only the analytics next-screen tag depends on the type; startNavigation does the
                // per-type work.
                switch (infoType) {
                    case SAFETY_DRIVE:
                        ScreenTagManager.getInstance().setNextScreen(
                                KInsightTagScreenValue.SAFETY);
                        break;
                    default:
                        ScreenTagManager.getInstance().setNextScreen(
                                KInsightTagScreenValue.DRIVE);
                        break;
                }
                startNavigation();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Views are laid out by the first focus, so mapImageView has a real width and height for
        // the route view; before layout they read 0.
        if (!focusHandled) {
            refreshRoute();
            focusHandled = true;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * On rotation the layout is inflated again and every view is rebound. Route results survive in
     * fields (routeLoaded, routeInfoText, routeError, addInfoText, placeUrl), and
     * initView reapplies them.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Both orientations rebuild the same layout the same way; other orientation values leave
        // the current views as they are.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            contentContainer.removeAllViews();
            inflateContentLayout(R.layout.activity_destination_info);
            initView();

        } else if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            contentContainer.removeAllViews();
            inflateContentLayout(R.layout.activity_destination_info);
            initView();


        }
    }

    /**
     * Called from onCreate, onConfigurationChanged and the visiting-point result. Each call looks
     * up all views again and attaches listeners, so the view fields always refer to the current
     * layout.
     */
    private void initView() {
        /*
         * loading UI
         */
        backgroundView = findViewById(R.id.destination_info_rl_background);
        RelativeLayout simulInfoLayout = (RelativeLayout) findViewById(R.id.destination_info_rl_simul_info);
        RelativeLayout destinationInfoLayout = (RelativeLayout) findViewById(R.id.destination_info_rl_destination_info);
        LinearLayout optionBtnsLayout = (LinearLayout) findViewById(R.id.destination_info_ll_option_btns);
        View bottomLineView = findViewById(R.id.destination_info_v_options_bottom_line);
        TextView simulStartingPointNameText = (TextView) findViewById(R.id.destination_info_tv_simul_starting_point_name);
        TextView simulDestinationNameText = (TextView) findViewById(R.id.destination_info_tv_simul_destination_name);
        TextView poiNameText = (TextView) findViewById(R.id.destination_info_tv_destination_name);
        TextView beehiveCountText = (TextView) findViewById(R.id.destination_info_tv_review_count);
        addressText = (TextView) findViewById(R.id.destination_info_tv_poi_addr);
        poiInfoText = (TextView) findViewById(R.id.destination_info_tv_poi_info);
        predictText = (TextView) findViewById(R.id.destination_info_tv_predict);
        directionsTypeText = (TextView) findViewById(R.id.destination_info_tv_directions_type);
        mapImageView = (ImageView) findViewById(R.id.destination_info_iv_map);
        ImageButton closeBtn = (ImageButton) findViewById(R.id.destination_info_btn_close);
        placeDetailButton = (Button) findViewById(R.id.destination_info_btn_place_detail);
        telButton = (ImageButton) findViewById(R.id.destination_info_btn_tel);
        shareButton = (ImageButton) findViewById(R.id.destination_info_btn_share);
        routeButton = (Button) findViewById(R.id.destination_info_btn_route);
        tagsButton = (Button) findViewById(R.id.destination_info_btn_tags);
        saveOrEditButton = (Button) findViewById(R.id.destination_info_btn_save_or_edit);
        directionsTypeLayout = (RelativeLayout) findViewById(R.id.destination_info_rl_directions_type);
        mapEnlargeButton = (Button) findViewById(R.id.destination_info_btn_map_enlarge);
        benefitButton = (Button) findViewById(R.id.destination_info_btn_benefit);
        startingDirectionsButton = (Button) findViewById(R.id.destination_info_btn_starting_directions);

        closeBtn.setOnClickListener(this);
        placeDetailButton.setOnClickListener(this);
        tagsButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        telButton.setOnClickListener(this);
        routeButton.setOnClickListener(this);
        backgroundView.setOnClickListener(this);
        saveOrEditButton.setOnClickListener(this);
        mapEnlargeButton.setOnClickListener(this);
        mapImageView.setOnClickListener(this);
        directionsTypeLayout.setOnClickListener(this);
        startingDirectionsButton.setOnClickListener(this);
        // Route-dependent controls start disabled; they are enabled only from a loaded route state
        // below or in the route completion.
        directionsTypeLayout.setEnabled(false);
        directionsTypeText.setEnabled(false);
        mapEnlargeButton.setVisibility(View.VISIBLE);

        // The drawing cache has to be on so the touch listener can read the banner's rendered
        // pixels.
        benefitButton.setDrawingCacheEnabled(true);
        benefitButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // 배너 이미지의 투명하지 않은 영역을 눌렀을 때만 클릭으로 처리
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    // On ACTION_DOWN the rendered banner is copied and the pixel under the finger
                    // is read. Only a non-zero pixel counts as a hit: it is consumed and opens the
                    // banner link. A zero pixel returns false, so the touch goes on to other
                    // views.
                    Bitmap btnImg = view.getDrawingCache();
                    Bitmap btnImgCopy = Bitmap.createBitmap(btnImg);

                    if (btnImgCopy.getPixel((int)motionEvent.getX(), (int)motionEvent.getY()) != 0) {
                        ScreenTagManager.getInstance().tryTagScreen(
                                KInsightTagScreenValue.BENEFIT);
                        KInsightManager.getInstance().addAttribute(
                                KInsightAttributeKey.AD_CLICK_DEST_INFO, bannerTitle);
                        KInsightManager.getInstance().addEvent(KInsightEvent.AD);
                        BannerManager.getInstance().bannerClick(DestinationInfoActivity.this, bannerTitle, bannerLaunchScheme, bannerUrl, WebViewActivity.ViewType.NORMAL);
                        return true;
                    }
                }

                return false;
            }
        });

        switch (infoType) {
            case SAFETY_DRIVE: {
                // For safety driving, the enlarge button shows only once refreshRoute has created
                // the route view; refreshRoute also makes it visible itself.
                mapEnlargeButton.setVisibility(
                        routeInfoView != null ? View.VISIBLE : View.GONE);
                tagsButton.setVisibility(View.GONE);
                telButton.setVisibility(View.GONE);
                predictText.setVisibility(View.GONE);
                optionBtnsLayout.setVisibility(View.GONE);

                beehiveCountText.setVisibility(View.GONE);
                bottomLineView.setVisibility(View.GONE);
                startingDirectionsButton.setEnabled(true);
                startingDirectionsButton.setText(R.string.label_dest_info_safe_driving_start);
                break;
            }
            case DRIVE:
            case HISTORY_DRIVE:
            case SHARE: {
                if (null != destination) {
                    // Tags are shown only for saved places; the phone button is hidden when there
                    // is no number.
                    tagsButton
                            .setVisibility(destination.destinationId == null ? View.GONE
                                    : View.VISIBLE);

                    if (TextUtils.isEmpty(destination.tel)) {
                        telButton.setVisibility(View.GONE);
                    }
                }
                break;
            }
            case SIMULATION_DRIVE: {
                simulInfoLayout.setVisibility(View.VISIBLE);
                destinationInfoLayout.setVisibility(View.GONE);
                startingDirectionsButton.setText(R.string.label_dest_info_driving_simulation);
                // The simulation layout swaps to from/to names, and the start button is hidden.
                startingDirectionsButton.setVisibility(View.GONE);
                break;
            }
            default:
                break;
        }
        if (null != startingPoint) {
            simulStartingPointNameText.setText(startingPoint.poiName);
        }
        if (null != destination) {
            // The button label follows whether the destination has a destinationId.
            updateSaveButton(destination.destinationId != null);

            simulDestinationNameText.setText(destination.poiName);
            // Safety driving titles the sheet as current location rather than the model's name.
            if (infoType == InfoType.SAFETY_DRIVE) {
                poiNameText
                        .setText(R.string.label_current_location);
            } else {
                poiNameText
                        .setText(destination.poiName);
            }
            // getAddr sets the starting text; scheduleAddressAnimation later alternates between
            // road and lot addresses.
            addressText.setText(destination.getAddr());
            tagsButton.setText(buildTagText(destination.tags));
        }

        // After a rotation the existing route view redraws its image for the new size. Example:
        // 1080 px wide with a 60 px margin gives 1020 px when getScreenOrientation returns 0, and
        // 510 px with the 225 height otherwise.
        if (routeInfoView != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int definedSize = (int) getResources().getDimension(
                    R.dimen.layout_navi_margin_20);
            int routeWid = dm.widthPixels - definedSize;

            int routeHeight200 = (int) getResources().getDimension(
                    R.dimen.layout_navi_size_200);
            int routeHeight225 = (int) getResources().getDimension(
                    R.dimen.layout_navi_size_225);
            if (routeInfoView != null) {
                switch (infoType) {
                    case VISITING_DRIVE:
                    case SHARE:
                    case HISTORY_DRIVE:
                    case DRIVE:
                    case SIMULATION_DRIVE: {
                        if (KNGlobalDef
                                .getScreenOrientation(getApplicationContext()) == 0) {
                            routeInfoView.refreshImage(routeWid, routeHeight200);
                        } else {
                            routeInfoView.refreshImage(routeWid / 2,
                                    routeHeight225);
                        }
                        break;
                    }
                    case SAFETY_DRIVE: {
                        if (KNGlobalDef
                                .getScreenOrientation(getApplicationContext()) == 0) {
                            routeInfoView.setCurInfo(routeWid, routeHeight200);
                        } else {
                            routeInfoView.setCurInfo(routeWid / 2,
                                    routeHeight225);
                        }
                        break;
                    }
                    default:
                        break;
                }

            }
        }
        /*
         * route info
         */
        if (routeLoaded) {
            if (routeError == null) {
                predictText.setText(routeInfoText);
                directionsTypeLayout.setEnabled(true);
                directionsTypeText.setEnabled(true);
                routeButton.setEnabled(true);
                startingDirectionsButton.setEnabled(true);
                shareButton.setEnabled(true);

                if (infoType != InfoType.SIMULATION_DRIVE) {
                    // POI 정보가 있는 경우 가이드
                    if (!TextUtils.isEmpty(addInfoText)) {
                        poiInfoText.setVisibility(View.VISIBLE);
                        poiInfoText.setText(addInfoText);
                    }

                    // POI 상세보기 URL이 있는 경우 가이드
                    if (!TextUtils.isEmpty(placeUrl)) {
                        placeDetailButton.setVisibility(View.VISIBLE);
                        placeDetailButton.setText(getDetailLabel());
                    } else {
                        placeDetailButton.setVisibility(View.GONE);
                    }

                    showBenefitBanner();
                }
            }
        }

        // A stored failure disables the controls again after a rebind.
        if (routeError != null) {
            errorViews();
        }

        /*
         * directions type
         */
        String[] directionsTypeList = getResources().getStringArray(
                R.array.direction_type);
        // The label index comes from the current rpOption, so it matches what the last request
        // used.
        directionsTypeText.setText(directionsTypeList[NavigationUtil.getRpOptionIndex(rpOption)]);
    }


    /**
     * Picks the short label only when getScreenOrientation returns 1 and the longer screen side is
     * at most 800 px. Example: 800x480 gives the short label; 1280x800 gives the long one, since
     * 1280 > 800.
     */
    final String getDetailLabel() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 화면 방향이 1이고 화면 Size가 800 이하일 때 짧은 문구 사용
        boolean small = KNGlobalDef.getScreenOrientation(this) == 1 && Math.max(dm.widthPixels, dm.heightPixels) <= 800;

        return small ? getString(R.string.label_dest_info_short_detail) : getString(R.string.label_dest_info_detail);
    }

    private void refreshRoute() {
        // Decides where the route starts: the current position for drive, history, share and
        // visiting, and the given startingPoint for simulation. Safety driving requests no route
        // and only shows the position.
        switch (infoType) {
            case DRIVE:
            case HISTORY_DRIVE:
            case SHARE:
                requestRoute(NavigationUtil.getCurrentPointPoi(),
                        NavigationUtil.getDestinationPoi(destination));
                break;
            case VISITING_DRIVE:
                requestRoute(NavigationUtil.getCurrentPointPoi(),
                        NavigationUtil.getDestinationPoi(destination));
                break;
            case SIMULATION_DRIVE:
                requestRoute(NavigationUtil.getStartingPointPoi(startingPoint),
                        NavigationUtil.getDestinationPoi(destination));
                break;
            case SAFETY_DRIVE: {
                // For safety driving the route view shows the current spot, sized from the map
                // image view.
                routeInfoView = new KNDestRouteInfo(this, this);
                routeInfoView.setCurInfo(mapImageView.getWidth(),
                        mapImageView.getHeight());

                mapEnlargeButton.setVisibility(View.VISIBLE);

                startingDirectionsButton.setEnabled(true);

                // Coordinates come from the last GPS fix, and the destination is moved onto it.
                Point pos = GlobalApplication.getDortaLorSDK()
                        .getKNGPSManager().lastGpsData.pos;
                // As in onCreate, the returned string is applied at once and the listener's value
                // later overwrites it on the main thread; here the immediate string is applied as
                // returned, without the empty or cannot-find check.
                String address = GlobalApplication.getDortaLorSDK()
                        .reverseGeocode(pos, new KNReverseGeocoderListener() {
                            @Override
                            public void completion(String address) {
                                new Handler(Looper.getMainLooper()).post(() -> {
                                    destination.address = address;
                                    addressText.setText(address);
                                });
                            }
                        });
                destination.x = pos.x;
                destination.y = pos.y;
                destination.address = address;
                addressText.setText(address);
                break;
            }
        }
    }

    private void requestRoute(KNPOI startingPoint, KNPOI destinationPoi) {
        // The UI is put in the loading state and route-dependent controls are disabled until the
        // completion enables them.
        predictText.setText(R.string.label_dest_info_loading);
        directionsTypeLayout.setEnabled(false);
        directionsTypeText.setEnabled(false);
        shareButton.setEnabled(false);
        routeButton.setEnabled(false);
        startingDirectionsButton.setEnabled(false);

        // Clearing both before the request means a rebind during the request shows neither a stale
        // summary nor a stale error.
        routeError = null;
        routeLoaded = false;

        // Visiting points go into the request only for VISITING_DRIVE; every other type passes
        // null.
        ArrayList<KNPOI> visitingPointNaviPois = null;
        if (infoType == InfoType.VISITING_DRIVE && visitingPoints != null) {
            visitingPointNaviPois = NavigationUtil.toVisitingPointKNPOIs(visitingPoints);
        }
        // isBike is true for every origin other than SearchResult and is passed as the third flag
        // of reqRgrpUsingCurPos.
        boolean isBike = (getReqOrigin() != KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_SearchResult);
        // A new container for each request; it replaces the previous one, and startNavigation
        // hands it to NaviManager.
        rgrpContainer = new KNRGRPContainer(startingPoint, destinationPoi, visitingPointNaviPois);
        rgrpContainer.reqOrigin = getReqOrigin();
        // A new route view for each request, sized from the laid-out map image view.
        routeInfoView = new KNDestRouteInfo(DestinationInfoActivity.this, this);
        routeInfoView.setDestinationInfo(mapImageView.getWidth(),
                mapImageView.getHeight(), destinationPoi);
        rgrpContainer.rpOption = rpOption;
        // beehiveId is null for unsaved places.
        rgrpContainer.beehiveId = destination.destinationId;

        rgrpContainer.reqRgrpUsingCurPos(false, false, isBike, searchWord, categoryCode, new RGRPContainerListener() {
            @Override
            public void Completion(KNError error, KNRGRP.KNRGRPJoinResult result, String additionInfo, String place_url) {
                // The callback can come after the sheet started closing; it then returns before
                // touching any view.
                if (finishing)
                    return;
                // A null routeInfo without an error is treated as a failure as well. A generic
                // RETC error is built so that errorViews and the dialog always have an error code.
                // voiceReady[1] is cleared to block wake-up listening.
                if (error != null || rgrpContainer.routeInfo == null) {
                    synchronized (voiceReady) {
                        voiceReady[1] = false;
                    }
                    VoiceRecognitionManager.getInstance().
                            cancelVoiceSearch();
                    if (error != null) {
                        routeError = error;
                    } else {
                        routeError = new KNError(RSError.RETC.getCode(),
                                getString(R.string.msg_dest_info_route_error));
                    }
                    errorViews();
                    showErrorDialog();
                    return;
                }
                routeLoaded = true;
                routeInfoView.setRouteInfo(rgrpContainer.routeInfo);
                // Integer division drops the remainder. Example: 1830 becomes 30, which feeds both
                // the duration and the arrival text.
                totalTimeText = KNGlobalDef.KNToTimeStr(rgrpContainer.routeInfo.totalTime_primary / 60);
                arrivalTimeText = KNGlobalDef.KNToArrivalTimeStr(rgrpContainer.routeInfo.totalTime_primary / 60);

                bannerTitle = rgrpContainer.title;
                bannerLaunchScheme = rgrpContainer.launch_scheme;
                bannerUrl = rgrpContainer.bannerLinkUrl;
                bannerImageUrl = rgrpContainer.bannerImgUrl;
                String distStr = KNGlobalDef.KNToDistStr(rgrpContainer.routeInfo.totalDist_primary);
                String costStr = KNGlobalDef.KNToCostStr(rgrpContainer.routeInfo.totalCost_primary);
                String text = String.format(getResources().getString(R.string.msg_dest_info_route_info),
                        totalTimeText, distStr, costStr);
                // The span start is built from the two string lengths plus two fixed offsets of 7.
                // Example: lengths 4 and 5 give 4+7+5+7 = 23, so characters 23 to 26 are grey. If
                // setSpan throws, the error is logged and routeInfoText keeps the unstyled text.
                int totalTimeTxtStartPos = totalTimeText.length() + 7 + distStr.length() + 7;
                int color = getResources().getColor(R.color.text_grey1);
                try {
                    routeInfoText = new SpannableStringBuilder(text);
                    routeInfoText.setSpan(new ForegroundColorSpan(color), totalTimeTxtStartPos, totalTimeTxtStartPos + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                } catch (Exception e) {
                    AppLog.error(e);
                }

                // Simulation skips the place description, the detail button and the banner.
                if (infoType != InfoType.SIMULATION_DRIVE) {
                    // poi 설명
                    if (!TextUtils.isEmpty(additionInfo)) {
                        poiInfoText.setVisibility(View.VISIBLE);
                        poiInfoText.setText(additionInfo);
                        // The response description replaces the one shown from the launch model
                        // and is kept for rebinds.
                        addInfoText = additionInfo;
                    }

                    // POI 상세보기 URL이 있는 경우 가이드
                    if (!TextUtils.isEmpty(place_url)) {
                        placeDetailButton.setVisibility(View.VISIBLE);
                        placeDetailButton.setText(getDetailLabel());
                        // A response URL becomes the new placeUrl; an empty one keeps the current
                        // value and the current visibility.
                        placeUrl = place_url;
                    }
                    showBenefitBanner();

                    AppLog.debug("==== mBannerTitle : " + bannerTitle +
                            ", mBannerLaunchScheme : " + bannerLaunchScheme +
                            ", mBannerUrl : " + bannerUrl +
                            ", mBannerImageUrl : " + bannerImageUrl);
                }

                predictText.setText(routeInfoText);
                directionsTypeLayout.setEnabled(true);
                directionsTypeText.setEnabled(true);
                shareButton.setEnabled(true);
                routeButton.setEnabled(true);
                startingDirectionsButton.setEnabled(true);
                // A received route sets voiceReady[0]; listening starts only if no car-type
                // warning is pending, under the same lock the failure path uses.
                if (null == DestinationInfoActivity.this.startingPoint
                        && infoType != InfoType.SAFETY_DRIVE) {
                    synchronized (voiceReady) {
                        voiceReady[0] = true;
                        if (voiceReady[0] && voiceReady[1]) {
                            VoiceRecognitionManager
                                    .getInstance()
                                    .startVoiceSearchForWakeUp(
                                            "DestinationInfoActivity");
                        }
                    }
                }
            }
        });
    }

    /**
     * 광고 배너 표시
     */
    final void showBenefitBanner() {
        // The banner shows only with an image URL. The image loads asynchronously, and until it
        // arrives the button keeps its current background.
        if (!TextUtils.isEmpty(bannerImageUrl)) {
            benefitButton.setVisibility(View.VISIBLE);

            ImageLoaderManager.getInstance().getImageLoader().get(bannerImageUrl, new ImageLoader.ImageListener() {
                @Override
                public void onErrorResponse(VolleyError error) { }

                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // The loader may call back with no bitmap, so only a real bitmap is applied; a
                    // load error is ignored.
                    if (null != response && null != response.getBitmap()) {
                        if (null != benefitButton) {
                            StatusBarUtil.setButtonBackgroundBitmap(getResources(), benefitButton, response.getBitmap());
                        }
                    }
                }
            });

            // The impression is logged once per instance, even when the banner is shown again
            // after a reroute or rotation.
            if (adImpressionPending) {
                adImpressionPending = false;
                KInsightManager.getInstance().addAttribute(KInsightAttributeKey.AD_SHOW_DEST_INFO, bannerTitle);
                KInsightManager.getInstance().addEvent(KInsightEvent.AD);
            }
        } else {
            benefitButton.setVisibility(View.GONE);
        }
    }

    private KNRGRPContainerReqOrigin getReqOrigin() {
        // Beehive is the default and applies to SAFETY_DRIVE, which no case lists. Example: a
        // DRIVE search result with no destinationId gives SearchResult; the same place after
        // saving gives Beehive.
        KNRGRPContainerReqOrigin origin = KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_Beehive;
        switch (infoType) {
            case SHARE: {
                origin = KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_Share;
                break;
            }
            case HISTORY_DRIVE: {
                origin = KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_Recent;
                break;
            }
            case DRIVE:
                // fall through
            case SIMULATION_DRIVE:
                // fall through
            case VISITING_DRIVE: {
                // when having destinationPoi id(existing destinationPoi)
                origin = destination.destinationId == null ? KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_SearchResult
                        : KNRGRPContainerReqOrigin.KNRGRPContainerReqOrigin_Beehive;
            }
        }
        return origin;
    }

    public void showErrorDialog() {
        // Nothing is shown if the activity is finishing. The dialog cannot be cancelled, so the
        // only way out is confirming, which runs errorAction.
        if (!isFinishing()) {
            DialogUtil.showAlertDialog(this,
                    null, NavigationUtil.errorMessage(routeError),
                    getString(R.string.label_confirm), new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            errorAction();
                        }
                    }).setCancelable(false);
        }
    }

    public void errorViews() {
        // Only the listed codes disable the controls and show the error text; any other code
        // leaves the views as they are.
        RSError rsError = RSError.toRSError(routeError.errorCode);
        switch (rsError) {
            case R124:
            case R125:
            case R240:
            case C002:
            case RETC: {
                directionsTypeLayout.setEnabled(false);
                directionsTypeText.setEnabled(false);
                shareButton.setEnabled(false);
                routeButton.setEnabled(false);
                startingDirectionsButton.setEnabled(false);
                predictText.setText(R.string.msg_dest_info_route_error);
                break;
            }
            default: {
                break;
            }
        }
    }

    public void errorAction() {
        // Example: R123 only clears the visiting points and requests nothing. R126 to R129 reset
        // to the fast option at index 0, the same index the voice "quick" label maps to, and
        // request again.
        RSError rsError = RSError.toRSError(routeError.errorCode);
        switch (rsError) {
            case R123: {
                // invalid visiting points, remove all
                visitingPoints = null;
                break;
            }
            case R126:
                // fall through
            case R127:
            case R128:
            case R129: {
                // invalid option, use fast option
                if (carType == KNNaviCarType.KNNaviCarType_7) {
                    showCarType7Warning();
                } else {
                    voiceReady[1] = true;
                }
                applyRouteOption(0, KNNaviRPOption.KNNaviRPOption_Fast);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void receiveRouteMapImage(final Bitmap bitmap) {
        runOnUiThread(() -> {
            // Each delivery is copied into a mutable ARGB_8888 bitmap owned by this activity,
            // unless the same object is already held. The copy runs on the UI thread.
            if (mapBitmap != bitmap) {
                mapBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
            mapImageView.setImageBitmap(mapBitmap);
        });
    }

    @Override
    public void receiveSelectPosition(KNPOI poi) {
        AppLog.debug("--- 장소 저장 : name : " + poi.name + ", address : "
                + poi.address + ", pos : " + poi.pos);
        // 장소 이름이 없을 경우가 생겨
        // 주소 없음 문구로 detinationName을 지정한다.
        String detinationName = poi.name;
        String name = getString(R.string.KNReverseGeocoder_cant_find_address);
        // An empty name, or one equal to the cannot-find message in any case, becomes that
        // message.
        if (TextUtils.isEmpty(detinationName) || name.equalsIgnoreCase(detinationName)) {
            detinationName = name;

        }
        // A new model is built from the picked map point, so it has no destinationId and is
        // registered as a new place.
        DestinationModel selectDestinationPoi = new DestinationModel();
        selectDestinationPoi.poiName = detinationName;
        selectDestinationPoi.address = poi.address;
        selectDestinationPoi.x = poi.pos.x;
        selectDestinationPoi.y = poi.pos.y;

        requestRegistBeehive(selectDestinationPoi);
        KInsightManager
                .getInstance()
                .addAttribute(
                        KInsightAttributeKey.SAVE_DESTINATION_TYPE,
                        KInsightAttributeValue.SAVE_DESTINATION_TYPE_FROM_MAP_DESTINFO);
        KInsightManager
                .getInstance()
                .addAttribute(
                        KInsightAttributeKey.SAVE_DESTINATION_CATEGORY,
                        KInsightAttributeValue.SAVE_DESTINATION_CATEGORY_MOVE_MAP);
        KInsightManager.getInstance().addEvent(
                KInsightEvent.SAVE_DESTINATION);
    }

    @Override
    public void receiveGuidePosition(KNPOI guidePoi) {
        AppLog.debug("===== receiveGuidePosition!");
        NavigationUtil.startingDirectionsCustomPoint(this, guidePoi);
    }

    @Override
    public void receiveChangeRoute(KNRGRPContainer rgrpRequester) {
        AppLog.debug("===== receiveChangeRoute!");
        // The container from the route view replaces the current one before navigation starts, so
        // the changed route is the one handed to NaviManager.
        rgrpContainer = rgrpRequester;
        startNavigation();
    }

    @Override
    public void receiveDestinationShareImage(Bitmap destinationImage) {
        AppLog.debug("===== receiveDestinationShareImage bitmap : " + destinationImage);
        // Shares only when there is an image and either a loaded drive route or safety driving. It
        // uploads the image, then shares the returned page URL with a description built from the
        // current address or the arrival time.
        if (destinationImage != null && ((routeInfoView != null && arrivalTimeText != null) || infoType == InfoType.SAFETY_DRIVE)) {
            showProgressDialog();
            new DestinationShareImageApi(destinationImage)
                    .execute(new NaviApiCallback() {
                        @Override
                        public void onResponseOK(NaviApiResponse r) {
                            String pageUrl = r.json.optString("url");
                            String desc;
                            if (infoType == InfoType.SAFETY_DRIVE) {
                                desc = String
                                        .format(getString(R.string.msg_share_poi_current),
                                                destination.address);
                            } else {
                                desc = String
                                        .format(getString(R.string.msg_share_poi_destination),
                                                arrivalTimeText);
                            }
                            KakaoShareUtil.sharePoi(
                                    DestinationInfoActivity.this, destination,
                                    desc, pageUrl);
                            KInsightManager
                                    .getInstance()
                                    .addAttribute(
                                            KInsightAttributeKey.UI_ETC_DESTINATION_INFO,
                                            KInsightAttributeValue.UI_ETC_DESTINATION_INFO_SHARE);
                            KInsightManager.getInstance().addEvent(KInsightEvent.UI_ETC);
                            hideProgressDialog();
                        }

                        @Override
                        public boolean onResponseFail(NaviApiResponse r) {
                            hideProgressDialog();
                            ToastUtil.toast(R.string.msg_share_poi_fail);
                            // On failure the progress dialog is closed and a failure toast is
                            // shown; nothing is shared.
                            return true;
                        }
                    });
        }
    }

    @Override
    public void emptyFinish() {
    }

    public void createShareImage() {
        // Does nothing before a route view exists; the image comes back through
        // receiveDestinationShareImage.
        if (routeInfoView != null) {
            KNPOI naviPOI = NavigationUtil.getDestinationPoi(destination);
            routeInfoView.createDestinationShareImage(naviPOI);
        }
    }

    private void startNavigation() {
        /*
         * prevent multi startNavigation
         */
        if (null != startingDirectionsButton) {
            startingDirectionsButton.setEnabled(false);
        }
        KNNaviProperty property;
        // Route types hand the container and a matching property to NaviManager, record history,
        // return RESULT_STARTING_DIRECTIONS and finish. Safety driving only switches on safety
        // mode before returning the same result.
        switch (infoType) {
            case SHARE:
                // fall through
            case VISITING_DRIVE:
                // fall through
            case HISTORY_DRIVE:
                // fall through
            case DRIVE: {
                property = new KNNaviProperty();
                // The car type is read fresh here, not taken from the carType field.
                property.carType = AppDataManager.getInstance().getCarTypeProperty();
                property.rpOption = rpOption;
                property.mode = KNNaviMode.kNNaviMode_Drive;
                // Every drive type, visiting included, starts from the current position.
                property.start = NavigationUtil.getCurrentPointPoi();
                property.goal = NavigationUtil.getDestinationPoi(destination);

                // The route already computed here goes along, together with the property that
                // describes it.
                NaviManager.getInstance().setRgrpContainer(rgrpContainer);
                NaviManager.getInstance().setProperty(property);
                DestinationManager.getInstance().saveDestinationHistory(destination);

                Intent intent = new Intent();
                intent.putExtra("type",
                        RESULT_STARTING_DIRECTIONS);
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
            case SIMULATION_DRIVE: {
                property = new KNNaviProperty();
                property.carType = AppDataManager.getInstance().getCarTypeProperty();
                property.rpOption = rpOption;
                property.mode = KNNaviMode.kNNaviMode_SimulDrive;
                // Simulation starts from the chosen starting point and runs in simulation mode.
                property.start = NavigationUtil
                        .getStartingPointPoi(startingPoint);
                property.goal = NavigationUtil.getDestinationPoi(destination);

                NaviManager.getInstance().setRgrpContainer(rgrpContainer);
                NaviManager.getInstance().setProperty(property);
                DestinationManager.getInstance().saveDestinationHistory(destination);

                Intent intent = new Intent();
                intent.putExtra("type",
                        RESULT_STARTING_DIRECTIONS);
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
            case SAFETY_DRIVE: {
                NavigationUtil.setSafetyDrive();

                Intent intent = new Intent();
                intent.putExtra("type",
                        RESULT_STARTING_DIRECTIONS);
                setResult(RESULT_OK, intent);
                finish();
                break;
            }
            default:
                break;
        }
    }

    final void showCarType7Warning() {
        // A second call while the dialog is open does nothing. Confirming clears the flag, sets
        // voiceReady[1] and, if a route has arrived, starts wake-up listening for drives from the
        // current position.
        if (!carType7WarningShown) {
            carType7WarningShown = true;
            DialogUtil.showAlertDialog(
                    DestinationInfoActivity.this,
                    null,
                    getString(R.string.msg_dest_info_cartype_7_change_rpoption),
                    getString(R.string.label_confirm),
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            carType7WarningShown = false;
                            if (null == startingPoint
                                    && infoType != InfoType.SAFETY_DRIVE) {
                                synchronized (voiceReady) {
                                    voiceReady[1] = true;
                                    if (voiceReady[0] && voiceReady[1]) {
                                        VoiceRecognitionManager
                                                .getInstance()
                                                .startVoiceSearchForWakeUp(
                                                        "DestinationInfoActivity");
                                    }
                                }
                            }
                        }
                    }).setCancelable(false);
        }
    }

    /**
     * The label, the stored option and the new request all follow the chosen index. The start is
     * the current position for share, history and drive, and the starting point for simulation;
     * for any other type the start stays null.
     */
    private void applyRouteOption(int rpOptionIndex, KNNaviRPOption rpOption) {
        String[] directionsTypeList = getResources().getStringArray(
                R.array.direction_type);
        directionsTypeText.setText(directionsTypeList[rpOptionIndex]);
        this.rpOption = rpOption;
        KNPOI startingPointPointNaviPoi = null;
        switch (infoType) {
            case SHARE:
                // fall through
            case HISTORY_DRIVE:
                // fall through
            case DRIVE: {
                startingPointPointNaviPoi = NavigationUtil.getCurrentPointPoi();
                break;
            }
            case SIMULATION_DRIVE: {
                startingPointPointNaviPoi = NavigationUtil
                        .getStartingPointPoi(startingPoint);
                break;
            }
            default:
                break;
        }
        requestRoute(startingPointPointNaviPoi,
                NavigationUtil.getDestinationPoi(destination));
    }

    /**
     * Shows progress, logs a save event whose type depends on the entry type, applies the current
     * tag and registers the place. On success it persists the place, returns RESULT_SAVED and
     * finishes; on failure it toasts and stays.
     */
    public void requestRegistBeehive(final DestinationModel destinationPoi) {
        showProgressDialog();
        // 현재 위치 등록시 POI 명은 주소의 첫 단계를 뺀 주소를 사용한다.
        if (infoType == InfoType.SAFETY_DRIVE) {
            // For safety driving the name changes only when the model is the current-position
            // destination, matched by equal coordinates; it then uses the address without its
            // first level. A map-picked point keeps its own name.
            if (destinationPoi.x == destination.x
                    && destinationPoi.y == destination.y) {
                destinationPoi.poiName = AddressUtils
                        .parseAddressRemoveOneDepth(destinationPoi.getAddr());
                KInsightManager
                        .getInstance()
                        .addAttribute(
                                KInsightAttributeKey.SAVE_DESTINATION_TYPE,
                                KInsightAttributeValue.SAVE_DESTINATION_TYPE_FROM_CURRENT);
                KInsightManager.getInstance().addEvent(
                        KInsightEvent.SAVE_DESTINATION);
            }
        } else if (infoType == InfoType.HISTORY_DRIVE) {
            KInsightManager
                    .getInstance()
                    .addAttribute(
                            KInsightAttributeKey.SAVE_DESTINATION_TYPE,
                            KInsightAttributeValue.SAVE_DESTINATION_TYPE_FROM_HISTORY);
            KInsightManager.getInstance().addEvent(
                    KInsightEvent.SAVE_DESTINATION);
        } else if (infoType == InfoType.DRIVE
                && destination.destinationId == null) {
            // search destinationPoi
            KInsightManager
                    .getInstance()
                    .addAttribute(
                            KInsightAttributeKey.SAVE_DESTINATION_TYPE,
                            KInsightAttributeValue.SAVE_DESTINATION_TYPE_FROM_SEARCH);
            KInsightManager.getInstance().addEvent(
                    KInsightEvent.SAVE_DESTINATION);
        } else if (infoType == InfoType.SHARE && flagType == FlagType.SUGGEST_TAG) {
            KInsightManager.getInstance().addAttribute(
                    KInsightAttributeKey.SAVE_DESTINATION_TYPE,
                    KInsightAttributeValue.SAVE_DESTINATION_TYPE_FROM_SUGGEST_TAG);
            KInsightManager.getInstance().addEvent(KInsightEvent.SAVE_DESTINATION);

        }

        // A non-empty current tag replaces any tags the model had with that one tag.
        String currentTagName = SyncPreference.getInstance().getCurrentTagName();
        if (!TextUtils.isEmpty(currentTagName)) {
            destinationPoi.tags = new String[] { currentTagName };
        }
        DestinationRegistRequest request = new DestinationRegistRequest(destinationPoi);
        request.execute(new NaviApiCallback() {
            @Override
            public void onResponseOK(NaviApiResponse r) {
                try {
                    // Local storage, sync time, selection, history update and reload flag all sit
                    // in one try. If any step throws, a toast is shown, but the screen still
                    // closes as saved below.
                    DestinationDao.getInstance().registOrUpdateDestination(r.json, destinationPoi);
                    SyncPreference.getInstance().setSyncTime(r.json.optLong("sync_time"));
                    DestinationManager.getInstance().setSelectedDestination(destinationPoi);

                    if (infoType == InfoType.HISTORY_DRIVE) {
                        DestinationHistoryDao.getInstance().update(DestinationHistoryModel.createFromDestination(destinationPoi));
                    }

                    DestinationManager.getInstance().setIsNeedReload(true);
                    updateSaveButton(true);
                } catch (Exception e) {
                    AppLog.debug(e);
                    ToastUtil.toast(R.string.msg_regist_destination_fail);
                }

                // This runs whether or not the local updates succeeded.
                DestinationManager.getInstance().setReopenDestination(destinationPoi);

                Intent intent = new Intent();
                intent.putExtra("type", RESULT_SAVED);
                setResult(RESULT_OK, intent);
                hideProgressDialog();
                finish();
            }

            @Override
            public boolean onResponseFail(NaviApiResponse r) {
                AppLog.debug(r.toString());
                ToastUtil.toast(R.string.msg_regist_destination_fail);
                hideProgressDialog();
                return true;
            }
        });
    }

    private void updateSaveButton(final boolean render) {
        // Posted to the button's queue, so callers on other threads, such as the existence check,
        // may call it. Example: true gives the edit label and icon, false gives the save label and
        // icon.
        saveOrEditButton.post(new Runnable() {
            @Override
            public void run() {
                String text = render ? getString(R.string.label_dest_info_edit)
                        : getString(R.string.label_dest_info_save);
                int drawableResId = render ? R.drawable.icon_beehive_edit
                        : R.drawable.icon_beehive_add;
                saveOrEditButton.setText(text);
                saveOrEditButton
                        .setCompoundDrawablesWithIntrinsicBounds(drawableResId, 0, 0, 0);
            }
        });
    }

    private String buildTagText(String[] tags) {
        // Null gives the add-tag prompt. Example: {"home","work"} gives "#home #work"; an empty
        // array gives an empty string.
        if (tags == null) {
            return getString(R.string.msg_dest_info_add_tag);
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0, len = tags.length; i < len; i++) {
            if (i != 0) {
                b.append(" ");
            }
            b.append("#").append(tags[i]);
        }
        return b.toString();
    }

    @Override
    public void finish() {
        // finishing is set before the activity closes, for every caller, not only the back button;
        // the zero transition removes the close animation.
        finishing = true;
        super.finish();
        overridePendingTransition(0, 0);
    }

    public void handleMessage() {
        // The slide-out starts only when both addresses exist and differ. If it does not start,
        // the toggle cycle stops, because only the slide-in end queues the next message.
        if (!TextUtils.isEmpty(destination.roadAddress) && !TextUtils.isEmpty(destination.address) && !destination.roadAddress.equals(destination.address)) {
            addressText.startAnimation(addressSlideOutAnimation);
        }
    }

    /** 도로명, 지번주소 애니메이션 */
    final void scheduleAddressAnimation() {
        // Each cycle waits 3000 ms, slides the text up and out in 50 ms, swaps road and lot
        // address, then slides it in from below in 200 ms and queues the next wait. Removing
        // message 0 before sending keeps at most one toggle pending.
        if (null != destination && infoType != InfoType.SAFETY_DRIVE
                && !TextUtils.isEmpty(destination.roadAddress)
                && !TextUtils.isEmpty(destination.address)) {

            addressSlideInAnimation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 1, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
            addressSlideInAnimation.setDuration(200);
            addressSlideInAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    messageHandler.removeMessages(0);
                    messageHandler.sendEmptyMessageDelayed(0, 3000);
                }
            });
            addressSlideOutAnimation = new TranslateAnimation(
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
                    TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, -1);
            addressSlideOutAnimation.setDuration(50);
            addressSlideOutAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Alternates the text: when the road address is showing, the lot address goes
                    // in, and in every other case the road address.
                    if (addressText.getText().equals(destination.roadAddress)) {
                        addressText.setText(destination.address);
                    } else {
                        addressText.setText(destination.roadAddress);
                    }
                    addressText.startAnimation(addressSlideInAnimation);
                }
            });
            messageHandler.removeMessages(0);
            messageHandler.sendEmptyMessageDelayed(0, 3000);
        }
    }
}
