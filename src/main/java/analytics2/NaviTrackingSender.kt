/*
 * Turns the app's analytics events into calls to TiaraTracker track methods: page views, clicks,
 * ad impressions, usage durations and event-meta records. Each send method maps its enum argument,
 * or the current settings, to a fixed page name, action name, layers and a property map. It then
 * calls one of the track overrides at the bottom of the class, and each override passes its
 * arguments unchanged to the inherited implementation. The settings page-view methods read
 * AppSettings, NaviSettingRepository and the NaviPreference and AppPreference singletons when they
 * are called, so they log whatever those stores hold at that moment. Setup runs through
 * initialize, which calls initLogSender with the Application.
 */
package analytics2

import android.app.Application
import android.content.Context
import androidx.core.app.NotificationManagerCompat
import app.flavor.FlavorStringProvider
import app.navi.settings.MapMode as MapDownloadMode
import app.lab.AutoMode
import app.lab.DriveTheme
import app.lab.FuelType
import app.lab.Anchor as MapCameraMode
import app.lab.ScreenOrientation2
import app.lab2.AppSettings as NaviPreference
import org.koin.core.Koin
import app.settings3.AppSettings as AppPreference
import app.navi.settings2.AppSettings
import app.navi.settings2.NaviSettingRepository
import app.analytics3.TiaraTracker
import analytics2.AnalyticsLogger.AdType
import analytics2.AnalyticsLogger.BannerScreen
import analytics2.AnalyticsLogger.ClipboardActionResult
import analytics2.AnalyticsLogger.SydaVioEvent
import analytics2.AnalyticsLogger.EntryPoint
import analytics2.AnalyticsLogger.LabFeature as LabClickType
import analytics2.AnalyticsLogger.ScreenEvent as LabPageType
import analytics2.AnalyticsLogger.LoginMethod
import analytics2.AnalyticsLogger.MapMode
import analytics2.AnalyticsLogger.MoreUsageType
import analytics2.AnalyticsLogger.OnboardingClickType
import analytics2.AnalyticsLogger.OnboardingPageType
import analytics2.AnalyticsLogger.RouteGuideType
import analytics2.AnalyticsLogger.RouteResultClickEvent
import analytics2.AnalyticsLogger.RouteResultViewType
import analytics2.AnalyticsLogger.ScreenType
import analytics2.AnalyticsLogger.ShareIoType
import analytics2.AnalyticsLogger.ShareLandingPage
import analytics2.AnalyticsLogger.ShareResultState
import analytics2.AnalyticsLogger.ShareType
import analytics2.AnalyticsLogger.WidgetDrivingType
import analytics2.AnalyticsLogger.WidgetLandingType
import analytics2.AnalyticsLogger.WidgetType
import analytics2.AnalyticsLogger.WidgetUsageType
import app.util4.ViewUtils
import java.text.DecimalFormat
import java.text.Format

/**
 * The settings stores and the context are kept as fields. flavorStringProvider is used only while
 * the object is built, to read the service domain, so it is not stored.
 */
class NaviTrackingSender(
    flavorStringProvider: FlavorStringProvider,
    private val settingRepository: AppSettings,
    private val naviSettingRepository: NaviSettingRepository,
    private val applicationContext: Context,
) : TiaraTracker, AnalyticsLogger {

    /**
     * Read once at construction, so a later change in the provider is not seen by this instance.
     */
    override val svcDomain: String = flavorStringProvider.getNewTiaraServiceDomain()
    /**
     * Fallback section used by sendInsClickEvent when the caller passes a null section.
     */
    override val defaultSection: String = "knavi"

    private var pendingTitle: String = ""
    private var pendingRefferer: String = ""

    override fun closeSession() {}

    /**
     * Forwards to the inherited getKoin, so the result is the same as without this override.
     */
    override fun getKoin(): Koin {
        return super.getKoin()
    }

    /**
     * Forwards the Application unchanged to the inherited log sender setup.
     */
    override fun initLogSender(application: Application) {
        super.initLogSender(application)
    }

    /**
     * The only work done at initialization is the log sender setup.
     */
    override fun initialize(application: Application) {
        initLogSender(application)
    }

    override fun openSession() {}

    /**
     * The action name is the landing page with "_클릭" appended, so landingPage "home" gives
     * "home_클릭". The caller's map is sent as the click props under page "action_link".
     */
    override fun sendActionLinkClick(landingPage: String, customParams: Map<String, String>) {
        trackClickEvent("action_link", landingPage + "_클릭", props = customParams)
    }

    /**
     * Same pattern as the click variant, but with the "_노출" suffix and sent as a page view with
     * the caller's map as custom props.
     */
    override fun sendActionLinkPageView(landingPage: String, customParams: Map<String, String>) {
        trackPageView("action_link", landingPage + "_노출", customProps = customParams)
    }

    /**
     * Uses the same page and action name as sendActionLinkPageView, but builds the custom props
     * here from the referer and two notification flags instead of taking a map.
     */
    override fun sendActionLinkPageViewPushTest(
        landingPage: String,
        referer: String,
        isOnNaviNoti: Boolean,
        isOnSystemNoti: Boolean
    ) {
        // Each flag becomes one of two fixed labels. For example, isOnNaviNoti = true and
        // isOnSystemNoti = false log "내비앱알림_on" and "단말기알림_off", and the referer is sent as given.
        val eventMap = mapOf(
            "referer" to referer,
            "naviapp_noti_setting" to if (isOnNaviNoti) "내비앱알림_on" else "내비앱알림_off",
            "device_naviapp_noti_setting" to if (isOnSystemNoti) "단말기알림_on" else "단말기알림_off"
        )
        trackPageView("action_link", landingPage + "_노출", customProps = eventMap)
    }

    /**
     * Maps each ad type to an action name, layers, an optional copy and a property key. It then
     * makes one of three calls: a click event for click types, an impression with a one-entry
     * property map when titleKey is set, or an impression with no custom props otherwise.
     */
    override fun sendAds(adType: AdType, value: String?) {
        // A null value becomes an empty string. Only the two popup click branches below overwrite
        // it, each with its own fixed label.
        var realValue = value ?: ""

        // click events use the click action and layer, impressions use the view action and title layer
        var isClick = false
        var actionName = ""
        var layer1 = ""
        var layer2 = ""
        // Stays null except in the two popup click branches, so every other click is sent with a
        // null copy.
        var copy: String? = null
        // Most show types leave this empty. Among the show types, only ARRIVAL_DONE_SHOW,
        // SEARCH_BANNER_SHOW and NOTICE_BANNER_SHOW set it, and that decides which impression call
        // runs below.
        var titleKey = ""
        // Show branches put a title-style name in layer1. Click branches put a layer name in
        // layer1 and the matching title name in titleKey.
        when (adType) {
            AdType.SHOW_MAIN -> {
                actionName = "01_혜택존배너노출"
                layer1 = "banner_title_01"
            }
            AdType.SHOW_DEST_INFO -> {
                actionName = "02_장소상세배너노출"
                layer1 = "banner_title_02"
            }
            AdType.MORE_BANNER_SHOW -> {
                actionName = "03_더보기배너노출"
                layer1 = "banner_title_03"
            }
            AdType.MORE_BEEHIVE_SHOW -> {
                actionName = "04_벌집배너노출"
                layer1 = "banner_title_04"
            }
            AdType.ARRIVAL_DONE_SHOW -> {
                actionName = "05_도착완료배너노출"
                layer1 = "banner_title_05"
                titleKey = "banner_title_05"
            }
            AdType.SEARCH_BANNER_SHOW -> {
                actionName = "06_검색배너노출"
                layer1 = "banner_title_06"
                titleKey = "banner_title_06"
            }
            AdType.NOTICE_BANNER_SHOW -> {
                actionName = "07_전면팝업노출"
                layer1 = "banner_title_07"
                // Here the property key differs from layer1, unlike ARRIVAL_DONE_SHOW and
                // SEARCH_BANNER_SHOW, where the two are the same string.
                titleKey = "navipopup_title_07"
            }
            AdType.SHOW_BIZ_BOARD_BANNER_COMMON_HOME -> {
                actionName = "01_비즈보드_공통_홈"
                layer1 = "bizboard_title_01"
            }
            AdType.SHOW_BIZ_BOARD_BANNER_COMMON_MORE -> {
                actionName = "02_비즈보드_공통_더보기"
                layer1 = "bizboard_title_02"
            }
            AdType.SHOW_BIZ_BOARD_BANNER_CAR_SETTING -> {
                actionName = "03_비즈보드_내비_차량설정"
                layer1 = "bizboard_title_03"
            }
            AdType.SHOW_BIZ_BOARD_BANNER_MAP_SETTING -> {
                actionName = "04_비즈보드_내비_지도설정"
                layer1 = "bizboard_title_04"
            }
            AdType.SHOW_BIZ_BOARD_BANNER_ROUTE_SETTING -> {
                actionName = "05_비즈보드_내비_길안내설정"
                layer1 = "bizboard_title_05"
            }
            AdType.CLICK_MAIN -> {
                isClick = true
                actionName = "01_혜택존배너클릭"
                layer1 = "banner_layer01"
                titleKey = "banner_title_01"
            }
            AdType.CLICK_DEST_INFO -> {
                isClick = true
                actionName = "02_장소상세배너클릭"
                layer1 = "banner_layer02"
                titleKey = "banner_title_02"
            }
            AdType.MORE_BANNER_CLICK -> {
                isClick = true
                actionName = "03_더보기배너클릭"
                layer1 = "banner_layer03"
                titleKey = "banner_title_03"
            }
            AdType.MORE_BEEHIVE_CLICK -> {
                isClick = true
                actionName = "04_벌집배너클릭"
                layer1 = "banner_layer04"
                titleKey = "banner_title_04"
            }
            AdType.ARRIVAL_DONE_CLICK -> {
                isClick = true
                actionName = "05_도착완료배너클릭"
                layer1 = "banner_layer05"
                titleKey = "banner_title_05"
            }
            AdType.SEARCH_BANNER_CLICK -> {
                isClick = true
                actionName = "06_검색배너클릭"
                layer1 = "banner_layer06"
                titleKey = "banner_title_06"
            }
            // The two popup click types share layer1 and titleKey. They differ only in layer2,
            // copy and the fixed label that replaces the caller's value.
            AdType.NOTICE_BANNER_NOT_AGAIN_CLICK -> {
                isClick = true
                actionName = "07_전면팝업_다시보지않기_클릭"
                layer1 = "navipopup_layer_07"
                layer2 = "not_again"
                copy = "전면팝업_다시보지않기"
                titleKey = "navipopup_click_07"
                realValue = "다시보지않기"
            }
            AdType.NOTICE_BANNER_CLOSE_CLICK -> {
                isClick = true
                actionName = "07_전면팝업_닫기_클릭"
                layer1 = "navipopup_layer_07"
                layer2 = "close"
                copy = "전면팝업_닫기"
                titleKey = "navipopup_click_07"
                realValue = "닫기"
            }
            AdType.CLICK_BIZ_BOARD_BANNER_COMMON_HOME -> {
                isClick = true
                actionName = "01_비즈보드홈클릭"
                layer1 = "bizboard_layer01"
                titleKey = "bizboard_title_01"
            }
            AdType.CLICK_BIZ_BOARD_BANNER_COMMON_MORE -> {
                isClick = true
                actionName = "02_비즈보드더보기클릭"
                layer1 = "bizboard_layer02"
                titleKey = "bizboard_title_02"
            }
            AdType.CLICK_BIZ_BOARD_BANNER_CAR_SETTING -> {
                isClick = true
                actionName = "03_비즈보드차량설정클릭"
                layer1 = "bizboard_layer03"
                titleKey = "bizboard_title_03"
            }
            AdType.CLICK_BIZ_BOARD_BANNER_MAP_SETTING -> {
                isClick = true
                actionName = "04_비즈보드지도설정클릭"
                layer1 = "bizboard_layer04"
                titleKey = "bizboard_title_04"
            }
            AdType.CLICK_BIZ_BOARD_BANNER_ROUTE_SETTING -> {
                isClick = true
                actionName = "05_비즈보드길안내설정클릭"
                layer1 = "bizboard_layer05"
                titleKey = "bizboard_title_05"
            }
            else -> {}
        }
        // Any type not matched above leaves isClick false and titleKey empty, so it reaches the
        // last call with an empty action name and layer.
        if (isClick) {
            // Every click branch sets titleKey, so props always holds exactly one entry. For
            // NOTICE_BANNER_CLOSE_CLICK that entry is "navipopup_click_07" to "닫기".
            trackClickEvent("advertise", actionName, layer1, layer2, clickCopy = copy,
                props = mapOf(titleKey to realValue))
        } else if (titleKey.isNotEmpty()) {
            // The impression name is the caller's original value, while the property value is
            // realValue. The two are equal here because no show branch overwrites realValue. For
            // example, SEARCH_BANNER_SHOW with value "x" sends name "x" and props
            // {"banner_title_06": "x"}.
            trackViewImp("advertise", actionName, layer1, value ?: "", mapOf(titleKey to realValue))
        } else {
            // The value appears only as the impression name. Custom props and section take the
            // interface defaults.
            trackViewImp("advertise", actionName, layer1, value ?: "")
        }
    }

    override fun sendAppLaunch(serviceName: String) {
    }

    /**
     * Only these five screens are logged. Any other screen returns before anything is sent.
     */
    override fun sendBannerAdScreenDuration(screen: BannerScreen, duration: Long) {
        val actionName = when (screen) {
            BannerScreen.HOME -> "01_비즈보드홈_체류시간"
            BannerScreen.MORE -> "02_비즈보드더보기_체류시간"
            BannerScreen.CAR_SETTING -> "03_비즈보드차량설정_체류시간"
            BannerScreen.MAP_SETTING -> "04_비즈보드지도설정_체류시간"
            BannerScreen.ROUTE_SETTING -> "05_비즈보드길안내설정_체류시간"
            else -> return
        }
        // The label goes into the page position of trackUsageEvent, and the Long duration is sent
        // as its decimal text, so 4200 becomes "4200". All other usage arguments take their
        // defaults.
        trackUsageEvent(actionName, duration.toString())
    }

    /**
     * Sends a fixed click on "app_option" with layers "car_icon" and "change", carrying the icon
     * name under "mycar_icon_type". sendCarIconTypePageView and the CAR_ICON_CHANGE branch of
     * sendMoreUsage use the same key.
     */
    override fun sendCarIconSet(iconName: String) {
        trackClickEvent("app_option",
            "내차아이콘_변경", "car_icon",
            "change", clickCopy = "내차아이콘_변경",
            props = mapOf(
                "mycar_icon_type" to iconName
            ))
    }

    override fun sendCarIconTypePageView() {
        // A car id of "car_default" is reported with a fixed label whatever icon name is stored.
        // Otherwise the stored name is used, and a null name is sent as an empty string.
        val carIconName = if (naviSettingRepository.carId == "car_default") {
            "기본내차아이콘"
        } else {
            settingRepository.carIconName ?: ""
        }
        trackPageView("app_option_new",
            "내차아이콘_변경",
            customProps = mapOf(
                "mycar_icon_type" to carIconName
            ))
    }

    /**
     * Only ROUTE_FAIL is logged under the search history page; the other two results go to the
     * search result page. The when below has no else branch, so it names all three results.
     */
    override fun sendClipboardActionEvent(event: ClipboardActionResult, keyword: String) {
        val pageName = if (event == ClipboardActionResult.ROUTE_FAIL) "공통_검색이력" else "공통_검색결과"
        val layer1 = when (event) {
            ClipboardActionResult.SUCCESS -> "클립보드팝업_완료"
            ClipboardActionResult.SEARCH_FAIL -> "클립보드팝업_검색_실패"
            ClipboardActionResult.ROUTE_FAIL -> "클립보드팝업_경탐_실패"
        }
        // The keyword fills layer2, so each distinct keyword appears as its own layer2 value.
        trackClickEvent(pageName, "클립보드_결과", layer1, keyword)
    }

    override fun sendSydaVioEvent(event: SydaVioEvent) {
        // Each popup button maps to its own action name on the home page, with no layers or props.
        val actionName = when (event) {
            SydaVioEvent.SEARCH -> "클립보드_팝업_검색하기"
            SydaVioEvent.CANCEL -> "클립보드_팝업_취소"
            SydaVioEvent.CONFIRM -> "클립보드_팝업_확인"
        }
        trackClickEvent("홈_메인", actionName)
    }

    /**
     * Records one popup impression with a fixed type, area and name.
     */
    override fun sendSydaVioShow() {
        trackViewImp("홈_메인", "팝업", "클립보드_팝업", "클립보드_팝업_노출")
    }

    /**
     * Always records the parse result. The referrer entry is added only when refferer is non-null.
     */
    override fun sendClipboardText(url: String?, content: String, refferer: String?, isSuccess: Boolean) {
        val eventMap = mutableMapOf("clipboard_result" to if (isSuccess) "텍스트파싱성공" else "텍스트파싱실패")
        if (refferer != null) {
            // For example, refferer "T_MAP" adds "clipboard_referrer_type" to "티맵", and any code
            // not in the list adds the "기타" label.
            eventMap["clipboard_referrer_type"] = when (refferer) {
                "GOOGLE_MAP" -> "구글맵"
                "KAKAO_MAP" -> "카카오맵"
                "NAVER_PLACE" -> "네이버앱_네이버플레이스"
                "NAVER_MAP" -> "네이버지도"
                "MODU_PARKING" -> "모두의주차장"
                "INAVI_AIR" -> "아이나비에어"
                "T_MAP" -> "티맵"
                "BEA_MIN" -> "배달의민족"
                "CATCH_TABLE" -> "캐치테이블"
                else -> "기타"
            }
        }
        // The page and the action name are both "홈_메인". The parse result and any referrer go in
        // the custom props.
        trackPageView("홈_메인", "홈_메인", customProps = eventMap)
    }

    /**
     * The action name is a fixed prefix plus one of two suffixes, chosen by which popup button was
     * pressed.
     */
    override fun sendErrorReportPopupClick(isMovePageClick: Boolean) {
        trackClickEvent("홈_메인",
            "홈_메인_미완료제보팝업_" + (if (isMovePageClick) "제보하기" else "다시보지않기"))
    }

    /**
     * Forwards to trackEventMeta, leaving section and props at their defaults.
     */
    override fun sendEventBasicEventMeta(page: String, actionName: String, eventMeta: Map<String, String>) {
        trackEventMeta(page, actionName, eventMeta)
    }

    /**
     * Sends the three identifiers of an externally started drive under "cremote_" keys on a single
     * click event.
     */
    override fun sendExternalDriveStart(serviceName: String, appId: String, schemeHost: String) {
        trackClickEvent("cremote_activity",
            "외부연동_주행시작",
            props = mapOf(
                "cremote_serviceName" to serviceName,
                "cremote_appId" to appId,
                "cremote_schemeHost" to schemeHost
            ))
    }

    /**
     * Reports how many widget destinations are stored. Sizes 1 to 3 are logged as their digit, and
     * any other size, including 0, is logged as "off".
     */
    override fun sendGraphWidgetPageView() {
        val widget = when (AppPreference.getInstance().getAppWidgetDestination().size) {
            1 -> "1"
            2 -> "2"
            3 -> "3"
            else -> "off"
        }
        trackPageView("app_option_new", "더보기_페이지뷰_위젯",
            customProps = mapOf("widget" to widget))
    }

    /**
     * The caller's string is sent as the "id" entry of the event meta on the home page.
     */
    override fun sendHomeWorkEventImpression(metaString: String) {
        trackEventMeta("홈_메인", "홈_메인_집회사_노출", mapOf("id" to metaString))
    }

    /**
     * Only this method and sendSimpleLogData let the caller choose the section. Here a null
     * section falls back to defaultSection, null props become an empty map, and logShortLabel
     * becomes the click copy.
     */
    override fun sendInsClickEvent(
        page: String,
        actionName: String,
        layer1: String?,
        layer2: String?,
        customProp: Map<String, String>?,
        section: String?,
        logShortLabel: String?
    ) {
        val customProps = customProp ?: emptyMap()
        trackClickEvent(page, actionName, layer1, layer2,
            clickCopy = logShortLabel, section = section ?: defaultSection, props = customProps)
    }

    /**
     * Every click parameter comes from the LabClickType value, and its enum name is the action
     * name.
     */
    override fun sendLabClickEvent(type: LabClickType) {
        trackClickEvent(type.page, type.name, type.layer1, type.layer2, clickCopy = type.copy)
    }

    /**
     * A null name is sent as an empty string. The custom props are taken from the type as they
     * are.
     */
    override fun sendLabPageView(type: LabPageType) {
        val page = type.page
        val name = type.name
        trackPageView(page, name ?: "", customProps = type.custom)
    }

    /**
     * Truck details are added only when truck routing is on. Otherwise the page view carries an
     * empty map.
     */
    override fun sendMoreCarTypeInfo() {
        val carTypeInfo = if (naviSettingRepository.truckRoute) {
            val appTruckHeight = naviSettingRepository.appTruckHeight
            val appTruckWeight = naviSettingRepository.appTruckWeight
            // The pattern "#.#" keeps at most one decimal digit, so a height of 3.75 formats as
            // "3.8" and 4.0 formats as "4".
            val format: Format = DecimalFormat("#.#")
            // A negative height is reported as "제한없음". A height of 0.0 is formatted and sent as
            // "0".
            val truckHeight = if (appTruckHeight < 0.0f) "제한없음" else format.format(appTruckHeight)
            // Weight uses the reverse test: 0 and above are printed as they are, and only negative
            // values are reported as no limit.
            val truckWeight = if (appTruckWeight >= 0) appTruckWeight.toString() else "제한없음"
            val overweight = if (settingRepository.voiceOverweight) "ON" else "OFF"
            val poorLoading = if (settingRepository.voicePoorLoading) "ON" else "OFF"
            mapOf(
                "truck_height" to truckHeight,
                "truck_weight" to truckWeight,
                "voice_option_overweight" to overweight,
                "voice_option_poor_loading" to poorLoading
            )
        } else {
            emptyMap()
        }
        trackPageView("car_type", "차종_페이지뷰", customProps = carTypeInfo)
    }

    /**
     * Logs the cloud label when the stored mode equals MapDownloadMode.CLOUD.type, and the
     * full-download label for any other stored value.
     */
    override fun sendMoreMapSetting() {
        trackPageView("map_setting", "지도설정_페이지뷰",
            customProps = mutableMapOf(
                "map_download" to if (NaviPreference.getInstance().getMapMode() == MapDownloadMode.CLOUD.type) {
                    "클라우드 지도"
                } else {
                    "전체 지도 다운로드"
                }
            ))
    }

    /**
     * Reads car sync, car type, fuel type, the hipass flag and connector selection at call time
     * and sends them as one page view.
     */
    override fun sendMoreMyDrivingInfo() {
        val carSync = if (NaviPreference.getInstance().getCarSync()) "ON" else "OFF"
        val truckRoute = naviSettingRepository.truckRoute
        // Codes 0 and 1 give different labels depending on truck routing. Codes 2 to 6 have fixed
        // labels, and any other code gets the same label as code 0 without truck routing. For
        // example, code 1 with truck routing logs "2종 ∙ 중형화물차".
        val carType = when (NaviPreference.getInstance().getCarType()) {
            0 -> if (truckRoute) "1종 ∙ 소형화물차" else "1종 ∙ 승용차"
            1 -> if (truckRoute) "2종 ∙ 중형화물차" else "2종 ∙ 중형승합차"
            2 -> "3종 ∙ 대형차"
            3 -> "4종 ∙ 대형화물차"
            4 -> "5종 ∙ 특수화물차"
            5 -> "6종 ∙ 경차"
            6 -> "이륜차"
            else -> "1종 ∙ 승용차"
        }
        // Four fuel types have their own labels. Every other fuel type is logged with the label of
        // the else branch.
        val fuelType = when (NaviPreference.getInstance().getFuelType()) {
            FuelType.Diesel -> "경유"
            FuelType.LPG -> "LPG"
            FuelType.Electric -> "전기차"
            FuelType.PremiumGasoline -> "고급휘발유"
            else -> "휘발유"
        }
        val hipass = if (!NaviPreference.getInstance().getHipass()) "OFF" else "ON"
        // Only whether the connector list is empty matters. One connector or several give the same
        // "선택함" label.
        val connectorType = if (NaviPreference.getInstance().getConnectorTypeList().size == 0) "선택안함" else "선택함"
        trackPageView("car_and_driving_info", "차량및안내설정_페이지뷰",
            customProps = mutableMapOf(
                "car_sync" to carSync,
                "car_type" to carType,
                "fuel_type" to fuelType,
                "hipass_toggle" to hipass,
                "econnect_type" to connectorType
            ))
    }

    /**
     * Sends the event and marketing push toggles as "ON" or "OFF" in one page view.
     */
    override fun sendMoreNotification() {
        val marketing = if (settingRepository.pushMarketing) "ON" else "OFF"
        trackPageView("notification", "알림설정_페이지뷰",
            customProps = mutableMapOf(
                "event_alarm_toggle" to if (!settingRepository.eventUse) "OFF" else "ON",
                "marketing_agree_toggle" to marketing
            ))
    }

    /**
     * Sends one click on "route_guide_setting". The label chosen for the type fills both the
     * action name and the copy, layer1 is the matching setting key, and layer2 is the toggle
     * state.
     */
    override fun sendMoreRouteGuideEvent(type: RouteGuideType, value: Boolean?, layer2: String?) {
        // A non-null value decides: true gives "on" and false gives "off". The caller's layer2 is
        // used only when value is null, and it may itself be null.
        val toggleValue = if (value != null) (if (value) "on" else "off") else layer2
        // Every branch assigns action and also returns it as the value of the when, so caption
        // always equals action.
        var action: String? = ""
        // Starts as "map_view". The MAP_VIEW and MAP_VIEW_CHANGE branches do not assign layer1, so
        // they keep this key.
        var layer1: String? = "map_view"
        val caption = when (type) {
            AnalyticsLogger.RouteGuideType.MINIMUM_GUIDE -> {
                action = "최소 안내 모드_클릭"
                layer1 = "voice_option_minimum_guide"
                action
            }
            AnalyticsLogger.RouteGuideType.OVER_SPEED -> {
                action = "과속 단속 안내_클릭"
                layer1 = "voice_option_over_speed"
                action
            }
            AnalyticsLogger.RouteGuideType.ALERT -> {
                action = "과속 경고음_클릭"
                layer1 = "voice_option_alert"
                action
            }
            AnalyticsLogger.RouteGuideType.PARKING_AND_STOP -> {
                action = "주정차 위반 단속구간_클릭"
                layer1 = "voice_option_parking_and_stop"
                action
            }
            AnalyticsLogger.RouteGuideType.CUTTING -> {
                action = "끼어들기 단속_클릭"
                layer1 = "voice_option_cutting"
                action
            }
            AnalyticsLogger.RouteGuideType.SHOULDER -> {
                action = "갓길단속_클릭"
                layer1 = "voice_option_shoulder"
                action
            }
            AnalyticsLogger.RouteGuideType.BUS_LANE -> {
                action = "버스전용차로 위반 단속_클릭"
                layer1 = "voice_option_bus_lane"
                action
            }
            AnalyticsLogger.RouteGuideType.DESIGNATED_LANE -> {
                action = "지정차로 단속_클릭"
                layer1 = "voice_option_designated_lane"
                action
            }
            AnalyticsLogger.RouteGuideType.SAFETY_BELT -> {
                action = "안전띠 미착용 단속_클릭"
                layer1 = "voice_option_safety_belt"
                action
            }
            AnalyticsLogger.RouteGuideType.OVERWEIGHT -> {
                action = "과적위반 단속_클릭"
                layer1 = "voice_option_overweight"
                action
            }
            AnalyticsLogger.RouteGuideType.POOR_LOADING -> {
                action = "적재불량 단속_클릭"
                layer1 = "voice_option_poor_loading"
                action
            }
            AnalyticsLogger.RouteGuideType.DIRECTION -> {
                action = "방면음성_클릭"
                layer1 = "voice_option_direction"
                action
            }
            AnalyticsLogger.RouteGuideType.FEE -> {
                action = "톨게이트_클릭"
                layer1 = "voice_option_fee"
                action
            }
            AnalyticsLogger.RouteGuideType.HIPASS -> {
                action = "하이패스_클릭"
                layer1 = "voice_option_hipass"
                action
            }
            AnalyticsLogger.RouteGuideType.ACCIDENT -> {
                action = "교통사고다발_클릭"
                layer1 = "voice_option_accident"
                action
            }
            AnalyticsLogger.RouteGuideType.CHILD -> {
                action = "어린이보호구역_클릭"
                layer1 = "voice_option_child"
                action
            }
            AnalyticsLogger.RouteGuideType.BUMP -> {
                action = "과속방지턱_클릭"
                layer1 = "voice_option_bump"
                action
            }
            AnalyticsLogger.RouteGuideType.SHARP_TURN -> {
                action = "급회전_클릭"
                layer1 = "voice_option_sharp_turn"
                action
            }
            AnalyticsLogger.RouteGuideType.STEEP -> {
                action = "급경사_클릭"
                layer1 = "voice_option_steep"
                action
            }
            AnalyticsLogger.RouteGuideType.FOG -> {
                action = "안개주의_클릭"
                layer1 = "voice_option_fog"
                action
            }
            AnalyticsLogger.RouteGuideType.TRAIN -> {
                action = "철도건널목_클릭"
                layer1 = "voice_option_train"
                action
            }
            AnalyticsLogger.RouteGuideType.ANIMAL -> {
                action = "야생동물_클릭"
                layer1 = "voice_option_animal"
                action
            }
            AnalyticsLogger.RouteGuideType.FROZEN_ROAD -> {
                action = "상습결빙_클릭"
                layer1 = "voice_option_frozen_road"
                action
            }
            AnalyticsLogger.RouteGuideType.SLEEP -> {
                action = "졸음쉼터_클릭"
                layer1 = "voice_option_sleep"
                action
            }
            AnalyticsLogger.RouteGuideType.VDS -> {
                action = "정보 수집 구간_클릭"
                layer1 = "voice_option_vds"
                action
            }
            AnalyticsLogger.RouteGuideType.REST -> {
                action = "고속도로 휴게소_클릭"
                layer1 = "voice_option_rest"
                action
            }
            AnalyticsLogger.RouteGuideType.AUTO -> {
                action = "음악 볼륨 자동 조절_클릭"
                layer1 = "volume_auto"
                action
            }
            AnalyticsLogger.RouteGuideType.LIVE_WIDGET -> {
                action = "주행중 라이브 위젯_클릭"
                layer1 = "live_widget"

                action
            }
            AnalyticsLogger.RouteGuideType.SD_AUTO_PLAY -> {
                action = "안전운전자동실행_클릭"
                layer1 = "sd_auto_play"
                action
            }
            AnalyticsLogger.RouteGuideType.DRIVING_HIGHWAY -> {
                action = "고속도로 주행모드_클릭"
                layer1 = "driving_highway"
                action
            }
            AnalyticsLogger.RouteGuideType.JUNCTIONVIEW_TOGGLE -> {
                action = "교차로상세이미지_클릭"
                layer1 = "junctionview_toggle"
                action
            }
            AnalyticsLogger.RouteGuideType.RT_TRAFFIC_DETECT -> {
                action = "교통 변화 자동감지_클릭"
                layer1 = "rt_traffic_detect"
                action
            }
            AnalyticsLogger.RouteGuideType.DESTINATION_DIRECTION_VIEW -> {
                action = "목적지 방향 표시_클릭"
                layer1 = "destination_direction_view"
                action
            }
            AnalyticsLogger.RouteGuideType.SCREEN_CENTER_DIRECTION -> {
                action = "화면 중앙 방향 표시_클릭"
                layer1 = "screen_center_direction"
                action
            }
            AnalyticsLogger.RouteGuideType.PENNING_TRAFFIC_VIEW -> {
                action = "화면 이동시 교통정보 표시_클릭"
                layer1 = "penning_traffic_view"
                action
            }
            AnalyticsLogger.RouteGuideType.RT_MULTIPATH_TOGGLE -> {
                action = "실시간다중경로_클릭"
                layer1 = "rt_multipath_toggle"
                action
            }
            // Unlike the other types, this action label ends in "_on/off" instead of "_클릭".
            AnalyticsLogger.RouteGuideType.CTT_SETTING ->
                {
                action = "주행선교통상황표시_on/off"
                layer1 = "ctt_setting"
                action}
            AnalyticsLogger.RouteGuideType.CITS_SETTING -> {
                action = "실시간교통신호안내_클릭"
                layer1 = "cits_setting"
                action
            }
            AnalyticsLogger.RouteGuideType.CITS_ON -> {
                action = "실시간교통신호팝업_확인"
                layer1 = "cits_on"
                action
            }
            AnalyticsLogger.RouteGuideType.CITS_OFF -> {
                action = "실시간교통신호팝업_취소"
                layer1 = "cits_off"
                action
            }
            AnalyticsLogger.RouteGuideType.MAP_VIEW -> {
                action = "지도뷰보기_클릭"
                action}
            AnalyticsLogger.RouteGuideType.MAP_VIEW_CHANGE -> {
                action = "지도뷰보기_변경"
                action}
            AnalyticsLogger.RouteGuideType.BUILDING_VIEW_3D -> {
                action = "3D로건물보기_클릭"
                layer1 = "3D_building_view"
                action
            }
            AnalyticsLogger.RouteGuideType.DRIVING_THEME -> {
                action = "주행테마_클릭"
                layer1 = "driving_theme"
                action
            }
            // The click type and the change type share layer1 and differ only in the action label.
            // The same pairing holds for night mode, map scale and map font size.
            AnalyticsLogger.RouteGuideType.DRIVING_THEME_CHANGE -> {
                action = "주행테마_변경"
                layer1 = "driving_theme"
                action
            }
            AnalyticsLogger.RouteGuideType.SCREEN_ROTATION -> {
                action = "화면자동회전_클릭"
                layer1 = "screen_rotation"
                action
            }
            AnalyticsLogger.RouteGuideType.NIGHT_MODE -> {
                action = "야간모드_클릭"
                layer1 = "night_mode_setting"
                action
            }
            AnalyticsLogger.RouteGuideType.NIGHT_MODE_CHANGE -> {
                action = "야간모드_변경"
                layer1 = "night_mode_setting"
                action
            }
            AnalyticsLogger.RouteGuideType.MAP_SCALE_RATIO -> {
                action = "지도확대비율_클릭"
                layer1 = "map_scale"
                action
            }
            AnalyticsLogger.RouteGuideType.MAP_SCALE_RATIO_CHANGE -> {
                action = "지도확대비율_변경"
                layer1 = "map_scale"
                action
            }
            AnalyticsLogger.RouteGuideType.MAP_FONT_SIZE -> {
                action = "지도글씨크기_클릭"
                layer1 = "map_font"
                action
            }
            AnalyticsLogger.RouteGuideType.MAP_FONT_SIZE_CHANGE -> {
                action = "지도글씨크기_변경"
                layer1 = "map_font"
                action
            }
            else -> {
                // Any type not matched above sends an empty action and copy with a null layer1.
                action = ""
                layer1 = null
                action
            }
        }
        // The same caption string fills both actionName and clickCopy, and toggleValue fills
        // layer2.
        trackClickEvent("route_guide_setting", caption, layer1, toggleValue, clickCopy = caption)
    }

    /**
     * Reads every route guidance setting at call time and sends them all in one page view. Each
     * boolean setting is logged as "ON" or "OFF".
     */
    override fun sendMoreRouteGuideSetting() {
        // The when has no else branch, so every AutoMode value needs a label here. Adding a value
        // to that type stops this line from compiling until a label is added.
        val nightMode = when (settingRepository.nightModeStatus) {
            AutoMode.AUTO -> "자동"
            AutoMode.ALWAYS -> "항상 사용"
            AutoMode.DISABLE -> "사용 안함"
        }
        val musicDucking = if (naviSettingRepository.musicDucking) "ON" else "OFF"
        val blackbox = if (settingRepository.blackbox) "ON" else "OFF"
        val junctionView = if (NaviPreference.getInstance().getJcViewImgDisplay()) "ON" else "OFF"
        val multiRoute = if (NaviPreference.getInstance().getMultiRoute()) "ON" else "OFF"
        val autoStartSafetyDrive = if (settingRepository.autoStartSafetyDrive) "ON" else "OFF"
        val highwayMode = if (naviSettingRepository.highwayMode) "ON" else "OFF"
        // Only the Top camera mode is reported as 2D. Every other mode is logged as 3D.
        val mapView = if (naviSettingRepository.mapCameraMode == MapCameraMode.Top) "2D" else "3D"
        val building3d = if (naviSettingRepository.mapCameraBuilding3d) "ON" else "OFF"
        // There is no else branch, so every DriveTheme value is mapped to its own label.
        val driveTheme = when (naviSettingRepository.driveTheme) {
            DriveTheme.Basic -> "기본"
            DriveTheme.Accessible_LowVision -> "잘보이기"
            DriveTheme.Friends_ChoonSik -> "춘식이"
            DriveTheme.Friends_LovelyApeach -> "러블리어피치"
            DriveTheme.Friends_Jordi -> "죠르디"
            DriveTheme.Color_Red -> "빨강"
            DriveTheme.Color_Orange -> "주황"
            DriveTheme.Color_Yellow -> "노랑"
            DriveTheme.Color_Green -> "초록"
            DriveTheme.Color_Purple -> "보라"
            DriveTheme.Color_Black -> "검정"
        }
        val screenRotation = if (naviSettingRepository.useAutoScreenRotate) "ON" else "OFF"
        val trafficDetect = if (naviSettingRepository.autoDetectTrafficChanges) "ON" else "OFF"
        val destinationDirection = if (naviSettingRepository.destinationLineDisplay) "ON" else "OFF"
        val centerDirection = if (naviSettingRepository.centerGuidance) "ON" else "OFF"
        val trafficWhenDrag = if (naviSettingRepository.showTrafficWhenDrag) "ON" else "OFF"
        val screenOrientation = when (NaviPreference.getInstance().getScreenOrientation()) {
            ScreenOrientation2.SettingScreenOrientation_Sensor -> "기기설정에 따름"
            ScreenOrientation2.SettingScreenOrientation_Portrait -> "세로 상태 고정"
            ScreenOrientation2.SettingScreenOrientation_LandScape -> "가로 상태 고정"
        }
        // Main modes 1 and 2 have their own labels. Mode 0 and any other value get the else label.
        val mainScreenView = when (AppPreference.getInstance().getMainMode()) {
            1 -> "목록뷰"
            2 -> "지도뷰"
            else -> "벌집뷰"
        }
        val voiceMinimumMode = if (settingRepository.voiceMinimumMode) "ON" else "OFF"
        val voiceOverSpeed = if (settingRepository.voiceOverSpeed) "ON" else "OFF"
        val voiceAlert = if (settingRepository.voiceAlert) "ON" else "OFF"
        val voiceParkingAndStop = if (settingRepository.voiceParkingAndStop) "ON" else "OFF"
        val voiceCutting = if (settingRepository.voiceCutting) "ON" else "OFF"
        val voiceShoulder = if (settingRepository.voiceShoulder) "ON" else "OFF"
        val voiceBusLane = if (settingRepository.voiceBusLane) "ON" else "OFF"
        val voiceDesignatedLane = if (settingRepository.voiceDesignatedLane) "ON" else "OFF"
        val voiceSafetyBelt = if (settingRepository.voiceSafetyBelt) "ON" else "OFF"
        val voiceOverweight = if (settingRepository.voiceOverweight) "ON" else "OFF"
        val voicePoorLoading = if (settingRepository.voicePoorLoading) "ON" else "OFF"
        val voiceDirection = if (settingRepository.voiceDirection) "ON" else "OFF"
        val voiceFee = if (settingRepository.voiceFee) "ON" else "OFF"
        val voiceHipass = if (settingRepository.voiceHipass) "ON" else "OFF"
        val voiceAccident = if (settingRepository.voiceAccident) "ON" else "OFF"
        val voiceChild = if (settingRepository.voiceChild) "ON" else "OFF"
        val voiceBump = if (settingRepository.voiceBump) "ON" else "OFF"
        val voiceSharpTurn = if (settingRepository.voiceSharpTurn) "ON" else "OFF"
        val voiceSteep = if (settingRepository.voiceSteep) "ON" else "OFF"
        val voiceFog = if (settingRepository.voiceFog) "ON" else "OFF"
        val voiceTrain = if (settingRepository.voiceTrain) "ON" else "OFF"
        val voiceAnimal = if (settingRepository.voiceAnimal) "ON" else "OFF"
        val voiceFrozenRoad = if (settingRepository.voiceFrozenRoad) "ON" else "OFF"
        val voiceSleep = if (settingRepository.voiceSleep) "ON" else "OFF"
        val voiceVds = if (settingRepository.voiceVds) "ON" else "OFF"
        val voiceRestArea = if (settingRepository.voiceRestArea) "ON" else "OFF"
        val citsValue = if (naviSettingRepository.citsGuide) "ON" else "OFF"
        val cttValue = if (naviSettingRepository.autoDetectRouteTrafficDisplay) "ON" else "OFF"
        // A null or empty stored name is replaced by one of two default labels, chosen by whether
        // the app language is Korean. This guarantees the value is non-null when the !! below
        // reads it.
        var soundContentsName = NaviPreference.getInstance().getSoundContentsName()
        if (soundContentsName.isNullOrEmpty()) {
            soundContentsName = if (NaviPreference.getInstance().isLanguageKorean(applicationContext.resources)) {
                "기본음성 (여성, 국문)"
            } else {
                "기본음성 (여성, 영문)"
            }
        }
        // Most property keys are the same strings that sendMoreRouteGuideEvent uses as layer1, for
        // example "voice_option_fee" and "junctionview_toggle".
        trackPageView("route_guide_setting", "길안내설정_페이지뷰",
            customProps = mutableMapOf(
                "night_mode_setting" to nightMode,
                "music_volume_auto_sync" to musicDucking,
                "blackbox_toggle" to blackbox,
                "junctionview_toggle" to junctionView,
                "rt_multipath_toggle" to multiRoute,
                "sd_auto_play" to autoStartSafetyDrive,
                "driving_highway" to highwayMode,
                "map_view" to mapView,
                "3D_building_view" to building3d,
                "driving_theme" to driveTheme,
                "screen_rotation" to screenRotation,
                "rt_traffic_detect" to trafficDetect,
                "destination_direction_view" to destinationDirection,
                "screen_center_direction" to centerDirection,
                "penning_traffic_view" to trafficWhenDrag,
                "driving_screen_orientation" to screenOrientation,
                "main_screen_view_setting" to mainScreenView,
                "voice_option_minimum_guide" to voiceMinimumMode,
                "voice_option_over_speed" to voiceOverSpeed,
                "voice_option_alert" to voiceAlert,
                "voice_option_parking_and_stop" to voiceParkingAndStop,
                "voice_option_cutting" to voiceCutting,
                "voice_option_shoulder" to voiceShoulder,
                "voice_option_bus_lane" to voiceBusLane,
                "voice_option_designated_lane" to voiceDesignatedLane,
                "voice_option_safety_belt" to voiceSafetyBelt,
                "voice_option_overweight" to voiceOverweight,
                "voice_option_poor_loading" to voicePoorLoading,
                "voice_option_direction" to voiceDirection,
                "voice_option_fee" to voiceFee,
                "voice_option_hipass" to voiceHipass,
                "voice_option_accident" to voiceAccident,
                "voice_option_child" to voiceChild,
                "voice_option_bump" to voiceBump,
                "voice_option_sharp_turn" to voiceSharpTurn,
                "voice_option_steep" to voiceSteep,
                "voice_option_fog" to voiceFog,
                "voice_option_train" to voiceTrain,
                "voice_option_animal" to voiceAnimal,
                "voice_option_frozen_road" to voiceFrozenRoad,
                "voice_option_sleep" to voiceSleep,
                "voice_option_vds" to voiceVds,
                "voice_option_rest" to voiceRestArea,
                "driving_voice" to soundContentsName!!,
                "navigation_map_mode" to "2D",
                "cits_value" to citsValue,
                "ctt_value" to cttValue
            ))
    }

    /**
     * Maps a More-screen usage type to a page, action name, layers and copy, then sends one click
     * event. The page is "app_option_new" unless the type is a map update or map download type,
     * which use "map_setting".
     */
    override fun sendMoreUsage(type: MoreUsageType, value: String?, newLayer2: String?) {
        val customProp = HashMap<String, String>()
        // Only the voice and car icon change and download types set this key. The value is logged
        // only when both the key and value are non-null.
        var customKey: String? = null
        var pageName = "app_option_new"
        // The caller's newLayer2 is kept unless the branch sets its own layer2. The download,
        // change, widget and contact types set their own.
        var actionLayer2: String? = newLayer2
        var copy: String? = null
        val actionName: String
        val layer1: String
        when (type) {
            MoreUsageType.MY_DRIVING_INFO -> {
                actionName = "운행차량_설정"
                layer1 = "my_driving_info"
            }

            MoreUsageType.MAP_SETTING -> {
                actionName = "지도설정_클릭"
                layer1 = "map_setting"
            }

            MoreUsageType.MAP_UPDATE -> {
                actionName = "지도설정_업데이트"
                layer1 = "map_update"
                pageName = "map_setting"
            }

            MoreUsageType.MAP_DOWNLOAD -> {
                actionName = "지도다운로드_클릭"
                layer1 = "map_download"
                pageName = "map_setting"
            }

            // The try and complete types share an action name and layer. Only layer2 and copy tell
            // them apart.
            MoreUsageType.MAP_DOWNLOAD_TRY -> {
                actionName = "지도다운로드_완료여부"
                layer1 = "map_download"
                pageName = "map_setting"
                actionLayer2 = "try"
                copy = "지도다운로드_try"
            }

            MoreUsageType.MAP_DOWNLOAD_COMPLETE -> {
                actionName = "지도다운로드_완료여부"
                layer1 = "map_download"
                pageName = "map_setting"
                actionLayer2 = "complete"
                copy = "지도다운로드_complete"
            }

            MoreUsageType.DRIVING_VOICE -> {
                actionName = "길안내음성_클릭"
                layer1 = "driving_voice"
            }

            MoreUsageType.DRIVING_VOICE_CHANGE -> {
                actionName = "길안내음성_변경"
                layer1 = "driving_voice"
                actionLayer2 = "change"
                customKey = "direction_voice_type"
            }

            MoreUsageType.DRIVING_VOICE_DOWNLOAD -> {
                actionName = "길안내음성_다운로드"
                layer1 = "driving_voice"
                actionLayer2 = "download"
                customKey = "direction_voice_type"
            }

            MoreUsageType.CAR_ICON -> {
                actionName = "내차아이콘_클릭"
                layer1 = "car_icon"
            }

            MoreUsageType.CAR_ICON_CHANGE -> {
                actionName = "내차아이콘_변경"
                layer1 = "car_icon"
                actionLayer2 = "change"
                customKey = "mycar_icon_type"
            }

            MoreUsageType.CAR_ICON_DOWNLOAD -> {
                actionName = "내차아이콘_다운로드"
                layer1 = "car_icon"
                actionLayer2 = "download"
                customKey = "mycar_icon_type"
            }

            MoreUsageType.WIDGET_ADD -> {
                actionName = "위젯설정_등록"
                layer1 = "widget"
                actionLayer2 = "add"
            }

            MoreUsageType.WIDGET_DELETE -> {
                actionName = "위젯설정_삭제"
                layer1 = "widget"
                actionLayer2 = "delete"
            }

            MoreUsageType.ADD_POI -> {
                actionName = "검색등록요청_클릭"
                layer1 = "add_poi"
            }

            MoreUsageType.ERROR_REPORT -> {
                actionName = "문의/제보_오류제보_클릭"
                layer1 = "contact"
                actionLayer2 = "error_report"
            }

            MoreUsageType.CONTACT_NEW_LOCATION -> {
                actionName = "문의/제보_신규장소제보_클릭"
                layer1 = "contact"
                actionLayer2 = "new_location"
            }

            MoreUsageType.CONTACT_SERVICE_CONTACT -> {
                actionName = "문의/제보_서비스문의하기_클릭"
                layer1 = "contact"
                actionLayer2 = "service_contact"
            }

            MoreUsageType.OPTION_DEVICE_VOLUME_CHANGE -> {
                actionName = "휴대폰음량_클릭"
                layer1 = "device_volume"
            }

            MoreUsageType.OPTION_SOUND_VOLUME_CHANGE -> {
                actionName = "길안내음량_클릭"
                layer1 = "driving_volume"
            }

            MoreUsageType.MY_CAR_PRICE -> {
                actionName = "내차시세조회"
                layer1 = "mycar_price"
                copy = "내차시세조회_클릭"
            }

            MoreUsageType.MY_INFO_WITHDRAW -> {
                actionName = "내정보_탈퇴하기_클릭"
                layer1 = ""
            }

            else -> {
                actionName = ""
                layer1 = ""
            }
        }
        // For example, CAR_ICON_CHANGE with value "blue" gives props {"mycar_icon_type": "blue"}.
        // A null value, or a type with no key, leaves the map empty.
        if (customKey != null && value != null) {
            customProp[customKey] = value
        }
        // Positional arguments: actionLayer2 goes to layer2 and layer3 is null. The copy is the
        // branch's own copy when set, otherwise the action name.
        trackClickEvent(pageName, actionName, layer1, actionLayer2, null, copy ?: actionName,
            props = customProp)
    }

    /**
     * Page, action name and layer1 come from the type, and the action name is reused as the copy.
     */
    override fun sendOnBoardingClickEvent(type: OnboardingClickType) {
        trackClickEvent(type.page, type.actionName, type.layer1, clickCopy = type.actionName)
    }

    /**
     * Sends a page view with only the type's page and action name.
     */
    override fun sendOnBoardingPageView(type: OnboardingPageType) {
        trackPageView(type.page, type.actionName)
    }

    /**
     * The ad name is sent under "app_push_01" on a fixed push click.
     */
    override fun sendPushAdClickNotification(adName: String) {
        trackClickEvent("app_push",
            "01_내비앱푸시클릭", "app_push_click01",
            props = mapOf(
                "app_push_01" to adName
            ))
    }

    /**
     * The log type goes into the event meta as "id", and isRegisterUBI is reported as one of two
     * labels in the custom props.
     */
    override fun sendRouteResultBoardPageView(melneNoLogType: String, isRegisterUBI: Boolean) {
        trackPageViewEventMeta("route_result_board",
            "경로탐색결과_바둑판뷰_페이지뷰", mapOf("id" to melneNoLogType),
            customProps = mapOf(
                "나의운전기록_가입여부" to when (isRegisterUBI) {
                    true -> "가입"
                    false -> "미가입"
                }
            ))
    }

    /**
     * DETAIL and BOARD map to their own pages, and every other view type is logged under the map
     * page. click.copy fills both the action name and the copy, and eventMeta is passed on
     * unchanged.
     */
    override fun sendRouteResultEvent(
        viewType: RouteResultViewType,
        click: RouteResultClickEvent,
        eventMeta: Map<String, Any>
    ) {
        val pageName = when (viewType) {
            RouteResultViewType.DETAIL -> "route_detail"
            RouteResultViewType.BOARD -> "route_result_board"
            else -> "route_result_map"
        }
        trackClickEvent(pageName, click.copy, click.layer1, click.layer2, click.layer3, click.copy,
            eventMeta = eventMeta)
    }

    /**
     * The four strings go into the event meta under "id", "category", "subcategory" and
     * "category_id". The registration flag goes in the custom props, as in the board view method.
     */
    override fun sendRouteResultMapPageView(
        melneNoLogType: String,
        mapType: String,
        trafficInfo: String,
        customInfo: String,
        isRegisterUBI: Boolean
    ) {
        trackPageViewEventMeta("route_result_map",
            "경로탐색결과_지도뷰_페이지뷰", mapOf("id" to melneNoLogType, "category" to mapType,
                                                       "subcategory" to trafficInfo, "category_id" to customInfo),
            customProps = mapOf("나의운전기록_가입여부" to when (isRegisterUBI) {
                true -> "가입"
                false -> "미가입"
            }))
    }

    /**
     * Logged under page "route_result" with the duration text exactly as the caller gives it.
     */
    override fun sendRouteResultPageDriveStartUsage(duration: String) {
        trackUsageEvent("route_result", duration, "경로탐색결과_페이지뷰")
    }

    /**
     * Each view type gives a page and a label that is built into the action name. For example,
     * BOARD gives page "route_result_board" and action "경로탐색결과_바둑판뷰_페이지뷰".
     */
    override fun sendRouteResultPageUsage(type: RouteResultViewType, sec: String) {
        val (pageName, viewName) = when (type) {
            RouteResultViewType.DETAIL -> "route_detail" to "경로상세"
            RouteResultViewType.BOARD -> "route_result_board" to "바둑판뷰"
            RouteResultViewType.MAP -> "route_result_map" to "지도뷰"
        }
        trackUsageEvent(pageName, sec, "경로탐색결과_" + viewName + "_페이지뷰")
    }

    override fun sendRouteResultPageView(
        goalPoiId: String?,
        goalName: String,
        viewType: RouteResultViewType,
        layer2: String,
        layer3: String,
        startType: EntryPoint?,
        isTesla: Boolean
    ) {
        // Only MAP gets the map label. DETAIL and BOARD both get the board label.
        val realViewType = when (viewType) {
            RouteResultViewType.MAP -> "지도뷰"
            else -> "바둑판뷰"
        }
        // A null startType, or any entry point not listed, is logged as an empty string.
        val intoType = when (startType) {
            EntryPoint.MAIN -> "즐겨찾기"
            EntryPoint.SEARCH -> "검색"
            EntryPoint.HOME_HOME -> "홈화면_집"
            EntryPoint.HOME_WORK -> "홈화면_회사"
            EntryPoint.MYPLACE_HOME -> "내장소_집"
            EntryPoint.MYPLACE_WORK -> "내장소_회사"
            EntryPoint.KAKAO_I -> "Kakao I"
            EntryPoint.WEBVIEW_ETC -> "기타 웹뷰"
            EntryPoint.RECENT_VISIT -> "최근방문"
            EntryPoint.ALTERNATIVE_DESTINATION_POPUP -> "대안목적지 팝업"
            EntryPoint.GEO -> "지도공유스킴"
            EntryPoint.TEXT_SHARE -> "외부공유"
            EntryPoint.CLIPBOARD_POPUP -> "클립보드팝업"
            EntryPoint.BOARD_TO_MAP -> "바둑판to지도"
            else -> ""
        }

        // goalPoiId.toString() turns a null id into the text "null". When isTesla is false the
        // provider is also the literal text "null", so neither field is ever empty. realViewType
        // is sent in both the meta and the custom props.
        trackPageViewEventMeta(
            "route_result",
            "경로탐색결과_페이지뷰",
            mapOf(
                "id" to goalPoiId.toString(),
                "name" to goalName,
                "category" to realViewType,
                "subcategory" to layer2,
                "category_id" to layer3,
                "provider" to if (isTesla) "테슬라연동" else "null"
            ),
            customProps = mapOf(
                "route_result_type" to intoType,
                "view_type" to realViewType
            )
        )
    }

    /**
     * Reports whether the detail page was opened from the map view. Every other source gets the
     * board label.
     */
    override fun sendRouteResultSectionInfoPageView(fromType: RouteResultViewType) {
        trackPageViewEventMeta("route_detail",
            "경로상세_페이지뷰",
            customProps = mapOf(
                "route_detail_tyoe" to if (fromType == RouteResultViewType.MAP) "지도뷰" else "바둑판"
            ))
    }

    /**
     * Nothing is logged when throwable is null. Otherwise the exception's class name, its message
     * (a null message is sent as "null") and the login method's value go out as custom props.
     */
    override fun sendServiceBlockingPageView(throwable: Throwable?, type: LoginMethod) {
        throwable?.let { exception ->
            trackPageViewEventMeta(
                "공통_장애공지",
                "공통_장애공지_AND_페이지뷰",
                customProps = mapOf(
                    "exception_name" to exception::class.java.name,
                    "exception_msg" to exception.message.toString(),
                    "exception_cause" to type.value
                )
            )
        }
    }

    /**
     * DESTINATION, ARRIVE and TAG each get an action label and a matching layer1. Any other type
     * sends empty strings for both.
     */
    override fun sendShare(type: ShareType) {
        val inAction = when (type) {
            ShareType.DESTINATION -> "장소_공유"
            ShareType.ARRIVE -> "도착알림_공유"
            ShareType.TAG -> "태그_공유"
            else -> ""
        }
        val actionLayer1 = when (type) {
            ShareType.DESTINATION -> "poi_share"
            ShareType.ARRIVE -> "arrival_noti_share"
            ShareType.TAG -> "tag_share"
            else -> ""
        }
        trackClickEvent("share", inAction, actionLayer1, clickCopy = inAction)
    }

    override fun sendShareIo(type: ShareIoType) {
        trackVirtualPageView("share", "앱투앱 진입")
    }

    /**
     * Sends two events per call. First comes a share page view with the landing page and, when
     * refferer is non-null, the referrer label. Then comes a click that carries the referrer label
     * and the result state.
     */
    override fun sendShareText(
        url: String?,
        content: String,
        refferer: String?,
        landingPage: ShareLandingPage,
        state: ShareResultState
    ) {

        val eventMap = mutableMapOf(
            "share_landing" to when (landingPage) {
                ShareLandingPage.MAIN -> "메인"
                ShareLandingPage.SEARCH -> "검색"
                ShareLandingPage.ROUTE -> "경로탐색결과"
                ShareLandingPage.DRIVING -> "주행중실행"
            }
        )

        // Computed even when refferer is null, in which case it is "기타". The page view includes it
        // only for a non-null refferer, but the click below always carries it in layer2.
        val realReferType: String = when (refferer) {
            "GOOGLE_MAP" -> "구글맵"
            "KAKAO_MAP" -> "카카오맵"
            "NAVER_PLACE" -> "네이버앱_네이버플레이스"
            "NAVER_MAP" -> "네이버지도"
            "MODU_PARKING" -> "모두의주차장"
            "INAVI_AIR" -> "아이나비에어"
            "T_MAP" -> "티맵"
            "BEA_MIN" -> "배달의민족"
            "CATCH_TABLE" -> "캐치테이블"
            else -> "기타"
        }
        if (refferer != null) {
            eventMap["share_referrer_type"] = realReferType
        }

        trackPageViewShare("share", "외부공유", eventMap)

        // Each state is logged as its enum constant name spelled as it stands, so ROUTE_ERROR
        // becomes "ROUTE_ERROR".
        val shareClickString = when (state) {
            ShareResultState.PARSING_SUCESS -> "PARSING_SUCESS"
            ShareResultState.PARSING_ERROR -> "PARSING_ERROR"
            ShareResultState.ROUTE_ERROR -> "ROUTE_ERROR"
            ShareResultState.SUCESS -> "SUCESS"
        }
        // Named arguments skip layer1, so it takes the interface default.
        trackClickEvent("share",
            "외부공유_병합",
            clickLayer2 = realReferType, clickLayer3 = shareClickString
        )
    }

    /**
     * Forwards every argument unchanged, including a nullable section, to trackSimpleLogData.
     */
    override fun sendSimpleLogData(
        section: String?,
        page: String,
        type: String,
        actionName: String,
        customProps: Map<String, String>?,
        duration: String?,
        scrollPercent: String?,
    ) {
        trackSimpleLogData(section, page, type, actionName, customProps, duration, scrollPercent)
    }

    /**
     * Sorts the free space into a size bucket and sends it, with the free-space percentage and the
     * map mode, as one click event.
     */
    override fun sendStorageEvent(freeSpaceByte: Long, totalSpaceByte: Long, mapMode: MapMode) {
        // Integer division by 1048576, the number of bytes in a mebibyte, truncates the result. So
        // 52,428,799 free bytes gives 49.
        val mb = freeSpaceByte / 1048576
        // The ranges overlap at their ends, and when takes the first match. So exactly 500 falls
        // into "50-500MB" and exactly 1024 into "500-1024MB". A negative value matches no range
        // and gets the last label.
        val availableString = when (mb) {
            in 0L until 50L -> "0-50MB"
            in 50L..500L -> "50-500MB"
            in 500L..1024L -> "500-1024MB"
            in 1024L..5120L -> "1-5GB"
            in 5120L..10240L -> "5-10GB"
            else -> "10GB초과"
        }

        // Formats with one decimal place in the default locale. For example, 3 GB free of 64 GB
        // gives "4.7%".
        val percentage = String.format("%.1f", freeSpaceByte.toDouble() / totalSpaceByte * 100) + "%"
        val mapModeString = when (mapMode) {
            MapMode.CLOUD -> "클라우드지도"
            MapMode.LOCAL -> "지도다운로드"
            else -> "ETC"
        }
        // The megabytes fill layer1, the bucket fills layer2, the percentage fills layer3 and the
        // map mode fills copy.
        trackClickEvent(page = "share", actionName = "잔여저장공간",
            clickLayer1 = "${mb}MB", clickLayer2 = availableString,
            clickLayer3 = percentage, clickCopy = mapModeString)
    }

    /**
     * Reads the system notification setting for the app at call time through
     * NotificationManagerCompat, separate from the app's own push toggles.
     */
    override fun sendSystemNotification() {
        trackPageView("notification", "알림설정_시스템",
            customProps = mutableMapOf(
                "system_alarm_toggle" to
                    if (NotificationManagerCompat.from(applicationContext).areNotificationsEnabled()) "ON" else "OFF"
            ))
    }

    /**
     * Only four screen types are logged. Any other type returns without sending anything.
     */
    override fun sendTagScreen(type: ScreenType) {
        val (pageName, pageTitle) = when (type) {
            ScreenType.MAIN -> "main" to "메인화면_페이지뷰"
            ScreenType.SEARCH_HISTORY -> "search_history" to "검색내역_페이지뷰"
            ScreenType.SEARCH_RESULT -> "search_result" to "검색결과_페이지뷰"
            ScreenType.MORE -> "app_option_new" to "더보기_페이지뷰"
            else -> return
        }
        trackPageView(pageName, pageTitle)
    }

    override fun sendVoiceSet(voiceName: String) {
        trackClickEvent("app_option",
            "길안내음성_변경", "driving_voice",
            "change", clickCopy = "길안내음성_변경",
            props = mapOf(
                "direction_voice_type" to voiceName
            ))
    }

    /**
     * The stored sound id is checked against the default woman voice first, then the default man
     * voice. Any other id logs the stored name, and a null name is sent as an empty string.
     */
    override fun sendVoiceTypePageView() {
        val soundContentsId = naviSettingRepository.soundContentsId
        val voiceName = if (ViewUtils.isSndDefaultWoman(soundContentsId)) {
            "기본음성"
        } else if (ViewUtils.isSndDefaultMan(soundContentsId)) {
            "기본남자"
        } else {
            naviSettingRepository.soundContentsName ?: ""
        }
        trackPageView("app_option_new",
            "길안내음성_변경",
            customProps = mapOf(
                "direction_voice_type" to voiceName
            ))
    }

    /**
     * Each non-null argument adds its own key and value. LinkedHashMap keeps them in the order
     * type, landing, driving. With all three null, the page view carries an empty map.
     */
    override fun sendWidgetPageView(type: WidgetType?, landing: WidgetLandingType?, drivingType: WidgetDrivingType?) {
        val eventMap = LinkedHashMap<String, String>()
        if (type != null) {
            eventMap[type.key] = type.value
        }
        if (landing != null) {
            eventMap[landing.key] = landing.value
        }
        if (drivingType != null) {
            eventMap[drivingType.key] = drivingType.value
        }
        trackPageView("widget", "위젯", customProps = eventMap)
    }

    override fun sendWidgetRun(usageType: WidgetUsageType) {
    }

    /**
     * The code is sent as decimal text under "code" on the intro page.
     */
    override fun startUpApiTimeoutCheck(code: Int) {
        trackPageView("introPage", "startUpApiTimeoutCheck",
            customProps = mutableMapOf("code" to code.toString()))
    }

    /**
     * This override, like every track override below, forwards its arguments in the same order to
     * the inherited implementation. Overrides cannot declare default values, so the defaults the
     * send methods rely on come from the interface declaration.
     */
    override fun trackClickEvent(
        page: String, actionName: String, clickLayer1: String?,
        clickLayer2: String?, clickLayer3: String?, clickCopy: String?, section: String, props: Map<String, String>,
        eventMeta: Map<String, Any?>
    ) {
        super.trackClickEvent(
            page,
            actionName,
            clickLayer1,
            clickLayer2,
            clickLayer3,
            clickCopy,
            section, props, eventMeta
        )
    }

    override fun trackClickEventMeta(
        page: String,
        actionName: String,
        clickLayer1: String,
        clickLayer2: String?,
        clickLayer3: String?,
        clickCopy: String?,
        eventMeta: Map<String, Any>,
        section: String,
        customProps: Map<String, String>
    ) {
        // In this signature eventMeta comes before section and customProps. Positional calls must
        // follow this order, not the one used by trackClickEvent.
        super.trackClickEventMeta(page, actionName, clickLayer1, clickLayer2, clickLayer3, clickCopy, eventMeta, section, customProps)
    }

    override fun trackEventMeta(
        page: String,
        actionName: String,
        eventMeta: Map<String, Any>,
        section: String,
        props: Map<String, String>
    ) {
        super.trackEventMeta(page, actionName, eventMeta, section, props)
    }

    /**
     * Receives every plain page view sent above. Callers usually set only page, actionName and
     * customProps.
     */
    override fun trackPageView(
        page: String,
        actionName: String,
        pageMeta: Map<String, Any>,
        customProps: Map<String, String>,
        locationProps: Map<String, Any>,
        section: String,
        experiment: Pair<String, String>?
    ) {
        super.trackPageView(page, actionName, pageMeta, customProps, locationProps, section, experiment)
    }

    /**
     * Used by the route result and service-blocking methods. It carries page meta and event meta
     * as separate maps.
     */
    override fun trackPageViewEventMeta(
        page: String,
        actionName: String,
        pageMeta: Map<String, Any>,
        eventMeta: Map<String, Any>,
        customProps: Map<String, String>,
        locationProps: Map<String, Any>,
        section: String
    ) {
        super.trackPageViewEventMeta(page, actionName, pageMeta, eventMeta, customProps, locationProps, section)
    }

    /**
     * Only sendShareText calls this variant, passing the landing and referrer map as custom props.
     */
    override fun trackPageViewShare(
        page: String,
        actionName: String,
        customProps: Map<String, String>,
        locationProps: Map<String, Any>,
        section: String,
        experiment: Pair<String, String>?
    ) {
        super.trackPageViewShare(page, actionName, customProps, locationProps, section, experiment)
    }

    override fun trackSearch(
        page: String,
        actionName: String,
        searchTerm: String,
        searchType: String?,
        section: String,
        pageMeta: Map<String, Any>,
        customProps: Map<String, String>
    ) {
        // Forwards the search term and the nullable search type along with the meta and props.
        super.trackSearch(
            page,
            actionName,
            searchTerm,
            searchType,
            section,
            pageMeta, customProps
        )
    }

    /**
     * This overload takes a search type; the overload further down takes event meta, properties and
     * a flag for the user id instead.
     */
    override fun trackSearchEvent(page: String, actionName: String, searchTerm: String, searchType: String) {
        super.trackSearchEvent(page, actionName, searchTerm, searchType)
    }

    override fun trackSimpleLogData(
        section: String?,
        page: String,
        type: String,
        actionName: String,
        customProps: Map<String, String>?,
        duration: String?,
        scrollPercent: String?
    ) {
        // Reached through sendSimpleLogData. A null section is passed through as null, not
        // replaced by defaultSection.
        super.trackSimpleLogData(
            section,
            page,
            type,
            actionName,
            customProps,
            duration,
            scrollPercent
        )
    }

    override fun trackUsageEvent(
        page: String, duration: String,
        actionName: String?, scrollPercent: String?, scrollHeight: String?, scrollTop: String?, scrollInnerHeight: String?,
        scrollBottom: String?, section: String,
        props: Map<String, String>
    ) {
        // Forwards all the scroll measures as nullable text. The send methods above fill only
        // page, duration and sometimes actionName.
        super.trackUsageEvent(
            page,
            duration,
            actionName,
            scrollPercent,
            scrollHeight,
            scrollTop,
            scrollInnerHeight,
            scrollBottom,
            section,
            props
        )
    }

    override fun trackViewImp(
        page: String,
        impType: String,
        impArea: String,
        name: String,
        customProps: Map<String, String>,
        section: String
    ) {
        // sendAds and sendSydaVioShow send their impressions through here. impType carries the
        // action name and impArea the layer.
        super.trackViewImp(page, impType, impArea, name, customProps, section)
    }

    override fun trackVirtualPageView(
        page: String,
        actionName: String,
        customProps: Map<String, String>,
        locationProps: Map<String, Any>,
        section: String,
    ) {
        // sendShareIo uses this to record a virtual page view on the share page.
        super.trackVirtualPageView(page, actionName, customProps, locationProps, section)
    }

    override fun trackSearchEvent(
        page: String,
        actionName: String,
        searchTerm: String,
        eventMeta: Map<String, Any>,
        props: Map<String, String>,
        applyUserId: Boolean
    ) {
        // The applyUserId flag is passed on as given, so whether a user id is attached is decided
        // by the inherited implementation.
        super.trackSearchEvent(page, actionName, searchTerm, eventMeta, props, applyUserId)
    }
}
