/*
 * Declares the analytics contract for the app. Each usage event, page view, ad impression or
 * setting change has its own method, and the nested enums and sealed classes name the screens,
 * clicks, features and settings as fixed values rather than free text. Many of these types also
 * carry their own logging fields, such as page, action name, layer strings, a copy label or a
 * custom map. An implementation can therefore build a log entry from the argument itself instead
 * of from a lookup table. initialize receives the Application, and openSession and closeSession
 * take no arguments.
 */
package analytics2

import android.app.Application

interface AnalyticsLogger {

    /**
     * Neither session call takes or returns anything, so any session state lives entirely in the
     * implementation.
     */
    fun openSession()
    fun closeSession()
    fun startUpApiTimeoutCheck(code: Int)
    fun sendCarIconSet(iconName: String)
    fun sendVoiceSet(voiceName: String)
    /**
     * Kotlin does not let an overriding function redeclare default values, so these defaults hold
     * for every implementation. A call such as sendMoreUsage(MoreUsageType.WIDGET_ADD) always
     * passes null for both value and newLayer2.
     */
    fun sendMoreUsage(type: MoreUsageType, value: String? = null, newLayer2: String? = null)
    fun sendAppLaunch(serviceName: String)
    fun sendRouteResultSectionInfoPageView(fromType: RouteResultViewType)
    fun sendRouteResultBoardPageView(melneNoLogType:String,isRegisterUBI:Boolean)
    /**
     * Only goalPoiId and startType may be null. goalName, layer2 and layer3 must always be
     * supplied, even when the caller has nothing meaningful for them.
     */
    fun sendRouteResultPageView(goalPoiId: String?, goalName: String,
        viewType: RouteResultViewType,
        layer2: String, layer3: String, startType: EntryPoint?, isTesla: Boolean)

    /**
     * eventMeta defaults to an empty map, so a plain click needs only the view type and the click
     * entry. The entry itself supplies the layer1, layer2, layer3 and copy strings.
     */
    fun sendRouteResultEvent(viewType: RouteResultViewType, click: RouteResultClickEvent, eventMeta: Map<String, Any> = mapOf())
    fun sendRouteResultPageUsage(type: RouteResultViewType, sec: String)
    fun sendGraphWidgetPageView()
    fun sendRouteResultMapPageView(melneNoLogType:String,mapType: String,trafficInfo:String,customInfo:String,isRegisterUBI: Boolean)
    fun sendRouteResultPageDriveStartUsage(duration: String)
    fun sendTagScreen(type: ScreenType)
    fun sendShare(type: ShareType)
    /**
     * url and refferer may be null, while content, the landing page and the result state are
     * always required.
     */
    fun sendShareText(url: String?, content: String, refferer: String?, landingPage: ShareLandingPage, state: ShareResultState)
    fun sendShareIo(type: ShareIoType)
    fun sendClipboardText(url: String?, content: String, refferer: String?, isSuccess: Boolean)
    fun sendSydaVioShow()
    fun sendSydaVioEvent(event: SydaVioEvent)
    fun sendClipboardActionEvent(event: ClipboardActionResult, keyword: String)
    /**
     * Both sizes are raw byte counts held as Long, so values above the Int range pass through
     * unchanged.
     */
    fun sendStorageEvent(freeSpaceByte: Long, totalSpaceByte:Long, mapMode: MapMode)
    fun sendAds(adType: AdType, value: String? = null)
    fun sendHomeWorkEventImpression(metaString: String)
    fun sendLabPageView(type : ScreenEvent)
    fun sendLabClickEvent(type: LabFeature)
    fun sendErrorReportPopupClick(isMovePageClick: Boolean)
    /**
     * Only page and actionName are required. Every other parameter defaults to null, so callers
     * name just the ones they set, for example sendInsClickEvent(page, actionName, layer1 = "x").
     */
    fun sendInsClickEvent(page: String, actionName: String, layer1: String? = null, layer2: String? = null, customProp: Map<String, String>? = null, section : String? = null, logShortLabel: String? = null)
    fun sendEventBasicEventMeta(page: String, actionName: String, eventMeta: Map<String, String>)
    fun sendExternalDriveStart(serviceName: String, appId : String, schemeHost : String)
    fun sendOnBoardingPageView(type : OnboardingPageType)
    /**
     * throwable is nullable, so this page view can be sent with only the login method.
     */
    fun sendServiceBlockingPageView(throwable:Throwable?, type : LoginMethod)
    fun sendOnBoardingClickEvent(type : OnboardingClickType)
    /**
     * Each of the three descriptors is nullable and brings its own key and value pair, so any one
     * of them can be left out of the event.
     */
    fun sendWidgetPageView(type: WidgetType?, landing: WidgetLandingType?, drivingType: WidgetDrivingType?)
    fun sendWidgetRun(usageType : WidgetUsageType)
    fun sendSystemNotification()
    fun sendMoreNotification()
    fun sendMoreRouteGuideSetting()
    /**
     * Because value and layer2 both default to null, a call with only a RouteGuideType resolves to
     * this method. The label overload below requires its second argument. Its body passes label by
     * the name layer2, which routes to this method with value left null rather than calling
     * itself.
     */
    fun sendMoreRouteGuideEvent(type: RouteGuideType, value: Boolean? = null, layer2 : String? = null)
    /** The theme screens' form: the chosen item's label goes out as layer2. */
    fun sendMoreRouteGuideEvent(type: RouteGuideType, label: String?) = sendMoreRouteGuideEvent(type, layer2 = label)
    /**
     * No parameter has a default, so every call spells out all seven arguments. section,
     * customProps, duration and scrollPercent accept null.
     */
    fun sendSimpleLogData(section: String?, page:String, type : String, actionName:String, customProps: Map<String, String>?, duration:String?, scrollPercent:String?)
    fun sendMoreCarTypeInfo()
    fun sendMoreMapSetting()
    fun sendMoreMyDrivingInfo()
    fun sendCarIconTypePageView()
    fun sendVoiceTypePageView()
    fun sendActionLinkPageView(landingPage: String, customParams: Map<String, String>)
    fun sendActionLinkPageViewPushTest(landingPage: String, referer: String, isOnNaviNoti: Boolean, isOnSystemNoti : Boolean)
    fun sendActionLinkClick(landingPage: String, customParams: Map<String, String>)
    fun sendPushAdClickNotification(adName: String)
    fun sendBannerAdScreenDuration(screen: BannerScreen, duration: Long)

    /**
     * initialize receives the Application, which gives an implementation a context to work with.
     */
    fun initialize(application: Application)

    /**
     * Passed as the type argument of sendMoreUsage, which optionally adds a value and a layer2
     * string.
     */
    enum class MoreUsageType {
        MY_DRIVING_INFO,
        MAP_SETTING,
        MAP_UPDATE,
        MAP_DOWNLOAD,
        MAP_DOWNLOAD_TRY,
        MAP_DOWNLOAD_COMPLETE,
        DRIVING_VOICE,
        DRIVING_VOICE_CHANGE,
        DRIVING_VOICE_DOWNLOAD,
        OPTION_DEVICE_VOLUME_CHANGE,
        OPTION_SOUND_VOLUME_CHANGE,
        MY_CAR_PRICE,
        CAR_ICON,
        CAR_ICON_CHANGE,
        CAR_ICON_DOWNLOAD,
        WIDGET_ADD,
        WIDGET_DELETE,
        ADD_POI,
        ERROR_REPORT,
        CONTACT_NEW_LOCATION,
        CONTACT_SERVICE_CONTACT,
        MY_INFO_WITHDRAW,
    }

    /**
     * Each entry names one screen for sendTagScreen. The WEBVIEW_ entries split web content by
     * purpose, with WEBVIEW_ETC covering the rest.
     */
    enum class ScreenType{
        MAIN,
        WEBVIEW_INTRO_NOTICE,
        WEBVIEW_SEARCH_AROUND,
        WEBVIEW_PLACE,
        WEBVIEW_SUGGEST_TAG,
        WEBVIEW_VOICE,
        WEBVIEW_CAR,
        WEBVIEW_NOTICE,
        WEBVIEW_EVENT,
        WEBVIEW_REQUEST_POI,
        WEBVIEW_AD,
        WEBVIEW_BENEFIT,
        WEBVIEW_ETC,
        SEARCH_HISTORY,
        SEARCH_RESULT,
        SEARCH_ADDRESS,
        SEARCH_AROUND_RESULT,
        DESTINATION_INFO_EDIT,
        VIEW_MAP,
        RECENT,
        TAG,
        MORE,
        MORE_MYINFO,
        MORE_SETTINGS,
        MORE_VOICE,
        MORE_MAP,
        MORE_ERROR_REPORT,
        DRIVE,
        SAFETY
    }

    /**
     * Shared by the route-result page view, event, usage and section-info calls, so all of them
     * agree on which of the three views was showing.
     */
    enum class RouteResultViewType(){
        MAP,
        BOARD,
        DETAIL
    }
    /**
     * value holds the fixed identifier string for each login path, and sendServiceBlockingPageView
     * receives it through the enum.
     */
    enum class LoginMethod(val value: String) {
        KAKAO_SDK("kakao_sdk_login"),
        NAVI_GATEWAY("navi_gateway_login"),
    }

    /**
     * Placements mostly come in SHOW and CLICK pairs, and the notice banner has two separate close
     * actions. sendAds can attach an optional value string.
     */
    enum class AdType {
        SHOW_MAIN,
        SHOW_DEST_INFO,
        MORE_BANNER_SHOW,
        MORE_BANNER_CLICK,
        MORE_BEEHIVE_SHOW,
        ARRIVAL_DONE_SHOW,
        MORE_BEEHIVE_CLICK,
        SHOW_BIZ_BOARD_BANNER_COMMON_HOME,
        SHOW_BIZ_BOARD_BANNER_COMMON_MORE,
        SHOW_BIZ_BOARD_BANNER_CAR_SETTING,
        SHOW_BIZ_BOARD_BANNER_MAP_SETTING,
        SHOW_BIZ_BOARD_BANNER_ROUTE_SETTING,
        CLICK_MAIN,
        CLICK_DEST_INFO,
        ARRIVAL_DONE_CLICK,
        SEARCH_BANNER_SHOW,
        SEARCH_BANNER_CLICK,
        NOTICE_BANNER_SHOW,
        NOTICE_BANNER_NOT_AGAIN_CLICK,
        NOTICE_BANNER_CLOSE_CLICK,
        CLICK_BIZ_BOARD_BANNER_COMMON_HOME,
        CLICK_BIZ_BOARD_BANNER_COMMON_MORE,
        CLICK_BIZ_BOARD_BANNER_CAR_SETTING,
        CLICK_BIZ_BOARD_BANNER_MAP_SETTING,
        CLICK_BIZ_BOARD_BANNER_ROUTE_SETTING,
    }
    /**
     * NONE lets sendBannerAdScreenDuration report a duration outside the five named screens.
     */
    enum class BannerScreen {
        HOME, MORE, CAR_SETTING, MAP_SETTING, ROUTE_SETTING, NONE
    }

    /**
     * Sent with the storage figures, so free and total space can be grouped by map mode.
     */
    enum class MapMode {
        CLOUD,
        LOCAL,
        ETC
    }
    enum class ClipboardActionResult {
        SUCCESS,
        SEARCH_FAIL,
        ROUTE_FAIL
    }

    enum class SydaVioEvent {
        SEARCH,
        CANCEL,
        CONFIRM
    }

    /**
     * Subclasses fix page, and optionally name and custom, through the constructor, and
     * sendLabPageView reads them off the instance.
     */
    sealed class ScreenEvent(
        open val page: String,
        open val name: String?,
        open val custom: Map<String,String>
    ) {
        /**
         * A singleton with a fixed name and an empty custom map, so every lab page view is
         * identical.
         */
        object LaboratoryPageView : ScreenEvent("laboratory",
            "실험실_페이지뷰",
            mapOf()
        )

        /**
         * Overrides only custom. page stays "laboratory" and name is null, so the caller's map is
         * the only varying data.
         */
        data class AppInitialize(override val custom: Map<String,String>) : ScreenEvent(
            "laboratory",
            null,
            custom,
        )
    }


    /**
     * page is a plain val that every subclass sets to "laboratory", while name, layer1, layer2 and
     * copy are open.
     */
    sealed class LabFeature(open val name: String, val page : String, open val layer1: String?, open val layer2: String?, open val copy: String?) {
        /**
         * layer2 comes from isOn. For example, FixedNorth(true) gives layer1 "lab_001" and layer2
         * "on", and FixedNorth(false) gives "off". As a data class, equality depends only on isOn.
         */
        data class FixedNorth(val isOn: Boolean) : LabFeature("실험실_정북고정_클릭","laboratory", "lab_001", if (isOn) "on" else "off", "실험실_정북고정_클릭")
        data class ProfileCarIcon(val isOn: Boolean) : LabFeature("실험실_자차아이콘프사_클릭","laboratory", "lab_002", if (isOn) "on" else "off", "실험실_자차아이콘프사_클릭")
        data class DriveClipboard(val isOn: Boolean) : LabFeature("실험실_클립보드_클릭","laboratory", "lab_003", if (isOn) "on" else "off", "실험실_클립보드_클릭")
        /**
         * Here name and copy differ: copy ends in "_클릭" but name does not.
         */
        data class DriveSeasonal(val isOn: Boolean) : LabFeature("실험실_시즈널","laboratory", "lab_004", if (isOn) "on" else "off", "실험실_시즈널_클릭")
        data class DriveIndoor(val isOn: Boolean) : LabFeature("실험실_실내내비_클릭","laboratory", "lab_005", if (isOn) "on" else "off", "실험실_주차장실내지도") // 주차장 실내지도
    }

    /**
     * Both entries share page "onboarding" and differ only in actionName.
     */
    enum class OnboardingPageType(val page: String, val actionName: String) {
        PERMISSION("onboarding", "권한목록_페이지뷰"),
        LOGIN("onboarding", "로그인방식선택_페이지뷰"),
    }

    /**
     * layer1 groups the clicks by step: SETTING belongs to "permission_list" and the two login
     * choices belong to "select_login".
     */
    enum class OnboardingClickType(val page: String, val actionName: String, val layer1: String) {
        SETTING("onboarding", "설정하기_클릭", "permission_list"),
        KAKAOTALK("onboarding", "카카오톡으로시작하기_클릭", "select_login"),
        ENTER_KAKAO("onboarding","카카오계정직접입력_클릭", "select_login"),
    }

    /**
     * Every entry shares page "widget", the same action name and the key "widget_type". Only value
     * differs, so value is what separates widget kinds in the log.
     */
    enum class WidgetType(val page: String, val actionName: String, val key: String, val value: String){
        GRAPH("widget", "위젯", "widget_type", "그래프형"),
        GRAPH_PLACE_1("widget", "위젯","widget_type","그래프형_장소1"),
        GRAPH_PLACE_2("widget", "위젯","widget_type","그래프형_장소2"),
        GRAPH_PLACE_3("widget", "위젯","widget_type","그래프형_장소3"),
        SAFETY_DRIVE_HOME("widget", "위젯","widget_type","안전운전형_집"),
        SAFETY_DRIVE_WORK("widget", "위젯","widget_type","안전운전형_회사"),
        SAFETY_DRIVE_RECENT("widget", "위젯","widget_type","안전운전형_최근목적지"),
        SAFETY_DRIVE_DRIVE("widget", "위젯","widget_type","안전운전형_안전운전"),
        DRIVE_BACKGROUND_WIDGET("widget", "위젯","widget_type","백그라운드미니RG"),
        SAFETY_FLIP_DRIVE_HOME("widget", "위젯","widget_type","Z플립5커버스크린_집"),
        SAFETY_FLIP_DRIVE_WORK("widget", "위젯","widget_type","Z플립5커버스크린_회사"),
        SAFETY_FLIP_DRIVE_RECENT("widget", "위젯","widget_type","Z플립5커버스크린_최근목적지"),
        SAFETY_FLIP_DRIVE_DRIVE("widget", "위젯","widget_type","Z플립5커버스크린_안전운전"),
    }

    /**
     * Uses the same page and action name as WidgetType but the key "widget_landing", so the
     * landing target is logged as a separate key and value pair.
     */
    enum class WidgetLandingType(val page: String, val actionName: String, val key: String, val value: String){
        MAIN("widget", "위젯","widget_landing","메인"),
        SEARCH("widget", "위젯","widget_landing","검색"),
        DRIVE("widget", "위젯","widget_landing","주행"),
        SAFETY_DRIVE("widget", "위젯","widget_landing","안전운전모드"),
        WIDGET_SETTING("widget", "위젯","widget_landing","위젯설정"),
    }

    /**
     * Uses the key "widget_driving_type" and one value for each driving state.
     */
    enum class WidgetDrivingType(val page: String, val actionName: String, val key: String, val value: String){
        NO_DRIVING("widget", "위젯","widget_driving_type","비주행"),
        DRIVING("widget", "위젯","widget_driving_type","주행중"),
        SAFETY_DRIVING("widget", "위젯","widget_driving_type","안전운전모드"),
    }

    /**
     * Names the widget action passed to sendWidgetRun.
     */
    enum class WidgetUsageType{
        START_GUIDE, REFRESH, SETTINGS,
    }

    /**
     * ShareType has a value, ARRIVE, that ShareIoType lacks.
     */
    enum class ShareType {
        DESTINATION, ARRIVE, TAG
    }

    enum class ShareIoType {
        DESTINATION,
        TAG
    }

    enum class ShareLandingPage {
        MAIN,
        SEARCH,
        ROUTE,
        DRIVING
    }

    /**
     * These states are passed with sendShareText alongside the landing page.
     */
    enum class ShareResultState {
        PARSING_SUCESS,
        PARSING_ERROR,
        ROUTE_ERROR,
        SUCESS
    }

    /**
     * Passed as the nullable startType of sendRouteResultPageView.
     */
    enum class EntryPoint(){
        MAIN,
        SEARCH,
        HOME_HOME,
        HOME_WORK,
        MYPLACE_HOME,
        MYPLACE_WORK,
        DRIVING,
        SUGGEST_TAG,
        SHARE,
        TEXT_SHARE,
        CLIPBOARD_POPUP,
        RESTART,
        M_ASSISTANT,
        KAKAO_I,
        WEBVIEW_ETC,
        RECENT_VISIT,
        ALTERNATIVE_DESTINATION_POPUP,
        GEO,
        BOARD_TO_MAP,
        MAP_TO_BOARD,
        VERTICAL,
        WIDGET,
    }

    /**
     * Each entry fixes all four strings, and an empty string marks a layer that is not used. For
     * example, TOP_CHANGE_TO_MAP and TOP_CHANGE_TO_BOARD share layer2 "change_view" and differ
     * only in layer3, "to_map" versus "to_board".
     */
    enum class RouteResultClickEvent(
        var layer1: String,
        var layer2: String,
        var layer3: String,
        var copy: String
    ) {
        TOP_BACK("top_area","back","", "뒤로가기_클릭"),
        TOP_SHARE("top_area","share","", "공유_클릭"),
        TOP_OPEN_TOP("top_area","open_top","", "출도영역_열기"),
        TOP_EDIT_ORIGIN("top_area","edit_origin","", "출발지변경_클릭"),
        TOP_EDIT_DESTINATION("top_area","edit_destination","", "도착지변경_클릭"),
        TOP_ADD_WAYPOINT("top_area","add_waypoint","", "경유지_추가"),
        TOP_DELETE_WAYPOINT("top_area","delete_waypoint","", "경유지_삭제"),
        TOP_EDIT_WAYPOINT("top_area","edit_waypoint","", "경유지변경_클릭"),
        TOP_SWITCH_PLACES("top_area","switch_places","", "출도변경_클릭"),
        TOP_CHANGE_ORDER("top_area","change_order","", "순서변경_클릭"),
        TOP_CLOSE_TOP("top_area","close_top","", "출도영역_닫기"),
        TOP_F_DRIVING_INFO("top_area","f_driving_info","", "미래운행정보_클릭"),
        TOP_CHANGE_TO_MAP("top_area","change_view","to_map", "지도뷰_변경"),
        TOP_CHANGE_TO_BOARD("top_area","change_view","to_board", "바둑판뷰_변경"),
        MAP_DETAIL("map_area","map_detail","", "지도영역_클릭"),
        MAP_STREET_BUBBLE("map_area","street_bubble","", " 주요경유도로명_클릭"),
        MAP_CURRENT("map_area","current_","", "현위치_클릭"),
        MAP_COMPASS("map_area","compass","", "나침반_클릭"),
        MAP_CHOOSE_LOCATION("map_area","choose_location","", "좌표지정"),
        LOCATION_ORIGIN("location","origin","", "좌표출발_클릭"),
        LOCATION_WAYPOINT("location","waypoint","", "좌표경유_클릭"),
        LOCATION_DESTINATION("location","destination","", "좌표도착_클릭"),
        LOCATION_SHARE("location","share","", "좌표공유_클릭"),
        OPTION_AVOID_NONE("option_area","avoid_none","", "추천경로_클릭"),
        OPTION_AVOID_FARE("option_area","avoid_fare","", "무료도로_클릭"),
        OPTION_AVOID_MOTORWAY("option_area","avoid_motorway","", "이륜차전용_클릭"),
        OPTION_AVOID_SZONE("option_area","avoid_szone","", "어린이안심_클릭"),
        /**
         * The three route_area entries here repeat the same string in layer2 and layer3, each
         * ending in an underscore.
         */
        ROUTE_SELECT("route_area","select_","select_", "경로선택_클릭"),
        ROUTE_START("route_area","start_","start_", "안내시작_클릭"),
        ROUTE_DETAIL("route_area","detail_","detail_", "경로상세_클릭"),
        ROUTE_SHEET_UP("route_area","sheet_up","", "바텀시트_최대"),
        ROUTE_SHEET_DOWN("route_area","sheet_down","", "바텀시트_최소"),
        ROUTE_LIST("route_area","list","", "경로리스트"),
        ROUTE_CURRENT_LOCATION("route_area","current_location","", "현위치로_클릭"),
        /**
         * POPUP leaves both layer2 and layer3 empty, so only layer1 "popup" and the copy label
         * identify it.
         */
        POPUP("popup","","", "대안목적지_팝업"),
        EDIT_CAR_INFO("toast","edit_car_info","", "차량변경_클릭"),
    }

    /**
     * Names each route-guide or map setting for sendMoreRouteGuideEvent. Several settings have a
     * matching _CHANGE entry, for example MAP_VIEW and MAP_VIEW_CHANGE.
     */
    enum class RouteGuideType {
        MINIMUM_GUIDE,
        OVER_SPEED,
        ALERT,
        PARKING_AND_STOP,
        CUTTING,
        SHOULDER,
        BUS_LANE,
        DESIGNATED_LANE,
        SAFETY_BELT,
        OVERWEIGHT,
        POOR_LOADING,
        DIRECTION,
        FEE,
        HIPASS,
        ACCIDENT,
        CHILD,
        BUMP,
        SHARP_TURN,
        STEEP,
        FOG,
        TRAIN,
        ANIMAL,
        FROZEN_ROAD,
        SLEEP,
        VDS,
        REST,
        AUTO,
        LIVE_WIDGET,
        SD_AUTO_PLAY,
        DRIVING_HIGHWAY,
        JUNCTIONVIEW_TOGGLE,
        RT_TRAFFIC_DETECT,
        DESTINATION_DIRECTION_VIEW,
        SCREEN_CENTER_DIRECTION,
        PENNING_TRAFFIC_VIEW,
        RT_MULTIPATH_TOGGLE,
        CTT_SETTING,
        CITS_SETTING,
        CITS_ON,
        CITS_OFF,
        MAP_VIEW,
        MAP_VIEW_CHANGE,
        BUILDING_VIEW_3D,
        DRIVING_THEME,
        DRIVING_THEME_CHANGE,
        SCREEN_ROTATION,
        NIGHT_MODE,
        NIGHT_MODE_CHANGE,
        MAP_SCALE_RATIO,
        MAP_SCALE_RATIO_CHANGE,
        MAP_FONT_SIZE,
        MAP_FONT_SIZE_CHANGE,
    }

}
