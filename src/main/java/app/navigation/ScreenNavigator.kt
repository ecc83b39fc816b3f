package app.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlinx.coroutines.flow.StateFlow
import kotlinx.parcelize.RawValue
import webview.WebViewMode

/**
 * Most methods give the context a default of null, so callers may leave it out. How a missing
 * context is resolved is left to the implementation.
 */
interface ScreenNavigator {
    /**
     * All three parameters are optional, so moveHome() with no arguments is a valid call.
     */
    fun moveHome(context: Context? = null, data: Uri? = null, bundleData: Bundle? = null)

    /**
     * Unlike moveHome, the context here has no default, so every caller must pass it, even when it
     * is null.
     */
    fun moveHomeClearTask(context: Context?)

    fun moveRecentDestinationScreen(context: Context? = null)

    fun moveIDCardManagerScreen(context: Context? = null)

    /**
     * 대화면 자동차 설정화면으로 이동
     * @param context
     */
    fun moveSettingCarTypeScreen(context: Context? = null)

    /**
     * 테슬라 가상 키 등록 화면
     * @param context
     */
    fun moveRegistTeslaVirtualKey(context: Context? = null)

    /**
     * 사이트 자체 이용내역 호출
     * @param context  context
     * @param url      webview 모드로 띄워야 할 사이트 자체 이용내역화면 url
     */
    fun moveUseHistory(context: Context? = null, url: String? = null)

    /**
     * 하위 버티컬 이용내역 화면 이동
     *
     * @param context context
     * @param verticalCode code
     */
    fun moveVerticalUseHistory(context: Context, verticalCode: String)

    /**
     * 버티컬 화면 이동
     *
     * @param context context
     * @param verticalCode code
     * @param pageName 이동할 페이지 이름
     */
    suspend fun moveVerticalScreen(context: Context, verticalCode: String, pageName: String? = null)

    /**
     * 전기차 보조금 확인 화면이동
     * @param context
     */
    fun moveCheckElectroSubsidyScreen(context: Context? = null, addFlag: String? = null)

    /**
     * 구독 차량 등록 화면
     * ex) ev충전 정기권 차량등록
     * @param context
     * @param verticalCode
     * @param addFlag
     */
    fun moveCarAddParkingPassScreen(context: Context? = null, verticalCode: String? = null, addFlag: String? = null)

    /**
     * 차량등록 시작화면
     *
     * @param context
     * @param regType
     * @param verticalCode
     * @param addFlag
     */
    fun moveCarAddScreen(context: Context? = null, regType: String = "DEFAULT", verticalCode: String? = null, addFlag: String? = null)

    /**
     * 연동 해제 화면 이동
     */
    fun moveUnPairScreen(context: Context? = null, verticalCode: String)

    /**
     * 정기권 차량 관리 화면
     * @param context
     * @param verticalCode
     */
    fun moveCarManagementScreen(context: Context? = null, verticalCode: String? = null)

    /**
     * 차량 상세 관리 화면
     */
    fun moveCarDetailScreen(context: Context? = null, carId: String, addFlag: String? = null)

    /**
     * Lab 화면으로 이동
     *
     * @param context
     * @param focusKey
     */
    fun moveLaboratoryScreen(context: Context? = null, focusKey: String? = null)

    /**
     * 이벤트 화면으로 이동
     *
     * @param context
     * @param contentId
     */
    fun moveEventScreen(context: Context?, contentId: String? = null)

    /**
     * 공지사항 화면으로 이동
     *
     * @param context
     * @param contentId
     */
    fun moveNoticeScreen(context: Context?, contentId: String? = null)

    /**
     * 올웨이즈 세션 최근 이용 내역 화면
     *
     * @param context
     */
    fun moveInUseScreen(context: Context?)

    /**
     * 권한 요청 화면
     *
     * @param context
     */
    fun movePermissionActivity(context: Context? = null)

    fun moveAgreementScreen(context: Context? = null)

    /**
     * The uri is nullable but has no default, so it must be passed even when it is null.
     * isAutoLogin is false unless it is set.
     */
    fun moveIntroScreen(context: Context? = null, uri: Uri?, isAutoLogin: Boolean = false)

    fun moveLoginScreen(context: Context? = null, data: Uri? = null)

    /**
     * 태그 편집 화면으로 이동
     *
     * @param context
     */
    fun moveTagEditScreen(context: Context? = null)

    /**
     * 태그 편집 상세 화면으로 이동
     *
     * @param context
     * @param tagName
     */
    fun moveTagEditDetailScreen(context: Context? = null, tagName: String?)

    /**
     * 목적지 태그 추가 화면으로 이동
     *
     * @param context
     * @param tagName
     */
    fun moveDestinationAddInTagScreen(context: Context? = null, tagName: String)

    fun moveDestinationEditScreen(destination: @RawValue Any, activity: Activity? = null, fragment: Fragment? = null, reqCode: Int)

    /**
     * placeInfo is typed Any, so its type is not checked at compile time. A call that leaves out
     * clearStack passes true.
     */
    fun moveRouteScreen(context: Context?, placeInfo: @RawValue Any, clearStack: Boolean = true)

    /**
     * Both placeInfo and logType are typed Any, so a mismatched argument still compiles.
     */
    fun moveRouteScreenToNewActivity(context: Context?, placeInfo: @RawValue Any, logType: @RawValue Any)

    /**
     * placeInfo is typed Any, with the same lack of compile-time checks as the other route
     * methods.
     */
    fun moveRouteScreenFromHome(context: Context?, placeInfo: @RawValue Any)

    /**
     * schemeUri is non-null and has no default, so a scheme route always carries a uri.
     */
    fun moveRouteScreenFromScheme(context: Context? = null, schemeUri: Uri)

    fun moveRouteScreenFromSchemeToNewActivity(context: Context? = null, schemeUri: Uri)

    /**
     * orientation falls back to -1 and isAutoTitle to false. title and url are both nullable, so
     * callers may leave either one unset.
     */
    fun moveNaviWebViewScreen(context: Context? = null, naviWebViewType: WebViewMode, title: String?, url: String?, orientation: Int = -1, isAutoTitle: Boolean = false)

    fun moveNaviOpenUrlWebViewScreen(context: Context? = null, uri: Uri?)

    /**
     * 설정화면 이동
     * @param context
     */
    fun moveSettingScreen(context: Context? = null)

    /**
     * Android Auto 인트로 화면 이동
     *
     * @param context
     */
    fun moveAAIntroActivity(context: Context? = null)

    /**
     * Android Auto 프로젝션 액티비티 이동
     *
     * @param context
     */
    fun moveAAProjectionActivity(context: Context? = null)

    fun moveAALoginActivity(context: Context? = null)

    fun moveSimpleSearchScreen(context: Context? = null, saveTagName: String? = null, fixBeehiveId: String? = null)

    fun moveSearchScreen(context: Context? = null, keyword: String? = null)

    /**
     * The context has no default and the point may be null. category, subcategory and filter are
     * each optional.
     */
    fun moveSearchCategoryScreen(context: Context?, point: Point?, category: String? = null, subcategory: String? = null, filter: String? = null)

    /**
     * Neither the uri nor redirectMain has a default, so both must be given on every call.
     */
    fun moveCremoteActivity(context: Context? = null, uri: Uri?, redirectMain: Boolean)

    fun moveConnectedCarScreen(context: Context? = null, carId: String)
    fun moveNaviNorleLixScreen(context: Context? = null, additionalParam: String? = null)
    fun moveNaviNorleLixChallengeScreen(context: Context? = null, linkUrl: String)
    fun moveNaviNorleLixTabScreen(context: Context? = null,
                                     content: String? = null,
                                     monthTime: Long? = null)
    fun moveNaviNorleLixHistoryTabScreen(context: Context? = null)
    fun moveNaviNorleLixAboutScreen(context: Context? = null)
    fun moveNaviNorleLixPhoneNumberRegisterScreen(context: Context? = null)
    fun moveNaviNorleLixRegisterScreen(context: Context? = null)

    fun moveNaviNorleLixHistoryDetailScreen(context: Context? = null, detailId: String)
    fun moveNaviNorleLixChallengeCompleteScreen(context: Context? = null)
    /**
     * screenName is required. data is nullable but must still be passed explicitly.
     */
    fun movePermissionGuideScreen(context: Context? = null, screenName: String, data: Uri?)

    /**
     * The context has no default and id is required.
     */
    fun moveTorviRenScreen(context: Context?, id: String)

    /**
     * The context is non-null here, unlike most methods. latitude and longitude are nullable on
     * their own, so one may be set without the other.
     */
    fun moveTrend(context: Context, keyword: String?, latitude: Double?, longitude: Double?)
    fun moveRecallScreen(context: Context? = null)
    fun moveSettingNaviScreen(context: Context? = null)
    fun moveSettingDriveThemeScreen(context: Context? = null)
    fun moveSettingCouponScreen(context: Context? = null, couponCode: String? = null)

    fun moveMyMelneNoScreen(context: Context? = null)
    fun moveParkingGarriVexManagementScreen(context: Context? = null)

    fun moveTelriToScreen(context: Context? = null)
    fun moveSettingMyCarIconScreen(context: Context? = null)
    fun moveSettingTermsScreen(context: Context? = null, id: String? = null)
    fun moveSettingMapDownloadScreen(context: Context? = null)
    fun moveSettingNotificationCenterScreen(context: Context? = null)
    fun moveSettingPushScreen(context: Context? = null)
    fun moveSettingWidgetScreen(context: Context? = null)

    fun moveSettingWidgetScreenSingleTop(context: Context? = null)

    fun moveSettingTeltevioScreen(context: Context? = null)
    fun moveSettingGuideVoiceScreen(context: Context? = null)
    fun moveSettingPaymentScreen(context: Context? = null, paymentType: String? = null)
    fun moveSettingContactScreen(context: Context? = null)
    fun moveSettingNewPlaceReportScreen(context: Context? = null)

    fun moveSettingErrorReportScreen(context: Context? = null)
    fun moveSettingErrorReportScreenScreenSingleTop(context: Context? = null)

    fun moveSettingCarInfoScreen(context: Context? = null)
    fun moveSettingMyInfoScreen(context: Context? = null)
    fun moveDriveScreen(context: Context? = null)

    fun moveUBIPreferScreen(context: Context? = null)

    fun moveSafetyDriveScreen(context: Context?, optionPayloadString: String? = null)

    /** The guidance page an intent asked for, held until the main screen takes it; null when none. */
    val moveToIntentModePage: StateFlow<Intent?>
    fun moveIntentGuidePage(activity: Activity)
    fun setMoveIntentGuidePageState(intent: Intent?)
}
