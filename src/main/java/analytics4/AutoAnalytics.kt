/*
 * Defines the analytics contract for the car screens: a catalog of screens, a catalog of click
 * events with layered labels, four send methods, and companion helpers that turn settings values
 * and car hardware readings into labels or flat string maps. The helpers keep no state; they read
 * only their arguments and, for the display and API-level ones, the given CarContext. Every
 * hardware helper accepts null and still returns its full set of keys with empty values, so a
 * payload has the same keys whether or not a reading arrived. Most map helpers return Map<String,
 * String>, which fits the customProps and eventMeta parameters of the send methods.
 */
package analytics4

import androidx.car.app.CarContext
import androidx.car.app.hardware.info.Accelerometer
import androidx.car.app.hardware.info.Compass
import androidx.car.app.hardware.info.EnergyLevel
import androidx.car.app.hardware.info.EnergyProfile
import androidx.car.app.hardware.info.Gyroscope
import androidx.car.app.hardware.info.Mileage
import androidx.car.app.hardware.info.Model
import androidx.car.app.hardware.info.Speed
import androidx.car.app.hardware.info.TollCard

import app.jalvalin.getDensity
import app.jalvalin.getHeightPixels
import app.jalvalin.getWidthPixels
import app.lab.MapFontSize
import app.lab.MapScaleRatio
import app.logging2.AutoLogCustomKey
import app.poi.model.FuelType
import map.CameraMode

interface AutoAnalytics {
    /**
     * Each entry pairs a page id with an action name. Page ids are not unique: SEARCH_RESULT and
     * SEARCH_RESULT_NONE both use "search_result", and five entries share "terms". Looking an
     * entry up by page alone is therefore ambiguous, so pass the enum constant itself.
     */
    enum class AutoScreen(val page: String, val actionName: String) {
        MAIN("main", "메인_페이지뷰"),
        CONTINUE_DRIVE("continue_direction", "이어서주행노티_노출"),
        HOME_OFFICE("homeoffice", "메인_우리집회사"),
        HOME_RECENT("home_recent", "홈_최근목적지_페이지뷰"),
        HOME_MYPLACE("home_myplace", "홈_내장소_페이지뷰"),
        NEARBY("nearby", "메인_주변검색"),
        SEARCH("search", "검색_페이지뷰"),
        SEARCH_RESULT("search_result", "장소_검색"),
        SEARCH_RESULT_NONE("search_result", "검색결과_페이지뷰"),
        POI_DETAIL("poi_detail", "경로탐색_페이지뷰"),
        DIRECTION_ING("direction_ing", "길안내주행_페이지뷰"),
        /**
         * DIRECTION_ING_KEEP and APPROACH_YUGO_POPUP share DIRECTION_ING's page and differ from it
         * only in actionName.
         */
        DIRECTION_ING_KEEP("direction_ing", "주행계속"),
        APPROACH_YUGO_POPUP("direction_ing", "유고_자동팝업"),
        DIRECTION_ROUTE("direction_route", "전체경로_페이지뷰"),
        DIRECTION_SETTING("direction_setting", "설정_페이지뷰"),
        DIRECTION_SETTING_MAP("direction_setting_map", "설정_지도설정_페이지뷰"),
        DIRECTION_SETTING_START("direction_setting_start", "aacal_설정_페이지뷰_시작"),
        /**
         * DIRECTION_END and DIRECTION_END_TYPE also share one page and are told apart only by
         * actionName.
         */
        DIRECTION_END("direction_end", "길안내_주행완료_주행정보"),
        DIRECTION_END_TYPE("direction_end", "aa_길안내_주행완료_종료방법"),
        CRUISE_ING("cruise_ing", "안전운전주행_페이지뷰"),
        CRUISE_END("cruise_end", "안전운전_주행완료_주행정보"),
        GA_CALL("ga_call", "구글어시스턴스_실행"),
        GEO_CALL("geo_call", "지오스킴_실행"),
        START("start", "시작_정보"),
        AUTH_PERMISSION("auth", "권한요청_페이지뷰"),
        AUTH_RE_PERMISSION("auth", "권한요청_재요청_페이지뷰"),
        LOGIN("login", "로그인_페이지뷰"),
        AGREEMENT("terms", "이용약관_신규_페이지뷰"),
        TERMS_OF_USE("terms", "[필수]서비스이용약관_페이지뷰"),
        LOCATION("terms", "[필수]위치기반_페이지뷰"),
        AGE("terms", "[필수]연령확인_페이지뷰"),
        PRIVACY_POLICY("terms", "[필수]개인정보동의_페이지뷰"),
        MAIN_SETTING("main_setting", "홈_설정 진입 시점"),
        MAIN_SETTING_MY_ACCOUNT("main_setting_myaccount", "내정보_내계정_페이지뷰"),
        MAIN_SETTING_CAR_INFO("main_setting_carinfo", "내정보_차량설정_페이지뷰"),
        MAIN_SETTING_SERVICE_INFO("main_setting_serviceinfo", "이용안내_접근권한설정_페이지뷰"),
        CRUISE_SETTING("cruise_setting", "안전운행_설정_페이지뷰"),
    }

    /**
     * Constructor order is actionName, layer1, layer2, layer3, copy. layer1 defaults to an empty
     * string, but the other three default to null. An entry that passes copy by name therefore
     * leaves layer3 null, and one that gives only layer1 leaves all three null.
     */
    enum class AutoScreenEvent(
        val actionName: String,
        val layer1: String = "",
        val layer2: String? = null,
        val layer3: String? = null,
        val copy: String? = null
    ) {

        CLICK_HOME_OFFICE("우리집회사_클릭", "list", "homeoffice", copy = "우리집회사_클릭"),
        CLICK_CRUISE_MODE("안전운전_실행", "button", "cruise_mode", copy = "안전운전_실행"),
        CLICK_RECENT("최근목적지_클릭", "list", "recent", copy = "최근목적지_클릭"),
        CLICK_MY_PLACE("내장소_클릭", "list", "myplace", copy = "내장소_클릭"),
        CLICK_NEARBY("주변검색_클릭", "list", "nearby", copy = "주변검색_클릭"),
        CLICK_MAIN_SEARCH("검색_클릭", "button", "mainsearch", copy = "검색_클릭"),
        CLICK_MAIN_SETTING("설정_클릭", "button", "mainsetting", copy = "설정_클릭"),
        CLICK_CONTINUE_DRIVE_NOTI(
            "이어서주행노티_클릭", "popup", "continue_direction", copy = "이어서주행노티_클릭"
        ),

        CLICK_HOME("우리집_클릭", "list", "home", copy = "우리집_클릭"),
        CLICK_OFFICE("회사_클릭", "list", "office", copy = "회사_클릭"),
        CLICK_GAS("주유소_클릭", "list", "gas", copy = "주유소_클릭"),
        CLICK_PARKING("주차장_클릭", "list", "parking", copy = "주차장_클릭"),
        CLICK_RESTAURANT("맛집_클릭", "list", "restaurant", copy = "맛집_클릭"),
        CLICK_STORE("편의점_클릭", "list", "store", copy = "편의점_클릭"),
        CLICK_VIEW_ROUTE("경로선택_클릭", "routeoption", "view_route", copy = "경로선택_클릭"),
        /**
         * All five arguments are positional here, so "save" becomes layer3 and the last string
         * becomes copy.
         */
        CLICK_SAVE_DESTINATION(
            "내장소저장_클릭", "button", "myplace", "save", "내장소저장_클릭"
        ),
        CLICK_DELETE_DESTINATION(
            "내장소저장_클릭", "button", "myplace", "delete", "내장소삭제_클릭"
        ),
        CLICK_START_ROUTE("경로시작_클릭", "routeoption", "start_route", copy = "경로시작_클릭"),
        CLICK_REFRESH_ROUTE("경로새로고침_실행", "button", "refresh_route", copy = "경로새로고침_실행"),
        CLICK_ROUTE_DETAIL("전체경로_클릭", "button", "route_detail", copy = "전체경로_클릭"),
        CLICK_SETTING("주행설정_클릭", "button", "setting", copy = "주행설정_클릭"),
        CLICK_END_NAVI("길안내종료_클릭", "button", "end_navi", copy = "길안내종료_클릭"),
        CLICK_PAN_MODE("팬모드_클릭", "button", "panmode", copy = "팬모드_클릭"),
        CLICK_CURRENT_POS("현위치_클릭", "button", "currentpos", copy = "현위치_클릭"),
        CLICK_ZOOM_IN("줌인_클릭", "button", "zoomin", copy = "줌인_클릭"),
        CLICK_ZOOM_OUT("줌아웃_클릭", "button", "zoomout", copy = "줌아웃_클릭"),
        /**
         * Only actionName and layer1 are set, so layer2, layer3 and copy are null. Its actionName
         * equals VALUE_DISCONNECTED, the prefix that getDisconnectedDistance puts on its result.
         */
        DISCONNECTED("연결해제종료", "disconnected"),

        CLICK_CURRENT("현재경로시작_클릭", "routelist", "current", copy = "현재경로시작_클릭"),
        CLICK_ALTERNATIVE("대안경로시작_클릭", "routelist", "alternative", copy = "대안경로시작_클릭"),
        CLICK_NEARBY_ENROUTE(
            "경로내주변검색_항목선택", "setmenu", "nearby_enroute", copy = "경로내주변검색_항목선택"
        ),
        CLICK_ALTER_ROUTE("다른경로_항목선택", "setmenu", "alter_route", copy = "다른경로_항목선택"),

        CLICK_DESTINATION_POPUP_CRUISE("도착지팝업_클릭", "popup", "add_destination", copy = "도착지팝업_클릭"),
        CLICK_CHANGE_DESTINATION_POPUP(
            "도착지_변경_팝업_클릭", "popup", "only_destination", copy = "도착지_변경_팝업_클릭"
        ),
        CLICK_DESTINATION_POPUP("도착지팝업_클릭", "popup", "destination_only", copy = "도착지팝업_클릭"),
        CLICK_ADD_VIA_POPUP("경유추가팝업_클릭", "popup", "stopover_added", copy = "경유추가팝업_클릭"),
        CLICK_VIA_POPUP("경유지_팝업_클릭", "popup", "stopover_able", copy = "경유지_팝업"),

        /**
         * Unlike most entries, layer2 and copy are empty strings rather than null.
         */
        CLICK_OIL_STATION_MARKER(
            "주변장소_상시버블", "default_bubble", "", copy = ""
        ),
        CLICK_OIL_STATION_MARKER_POPUP(
            "주변장소_상시버블_항목선택", "default_bubble_popup", "", copy = ""
        ),
        CLICK_MAP_DIRECTION("지도주기_클릭", "button", "map_poi_direction", copy = "지도주기_클릭"),
        CLICK_MAP_CRUISE("지도주기_클릭", "button", "map_poi_cruise", copy = "지도주기_클릭"),

        CLICK_VOLUME("길안내음량_항목선택", "setmenu", "volume", copy = "길안내음량_항목선택"),
        CLICK_MIN_NAVIGATE(
            "최소안내모드_선택", "setmenu", "min_navigate", copy = "최소안내모드_선택"
        ),
        CLICK_MAP_SETTING("지도설정_클릭", "setmenu", "map", copy = "지도설정_클릭"),
        CLICK_MAP_VIEW_MODE("지도뷰보기_클릭", "map_setting", "map_view", copy = "지도뷰보기_클릭"),
        CLICK_MAP("지도모드_클릭", "setmenu", "map", copy = "지도모드_클릭"),
        CLICK_MAP_SCALE("지도뷰보기_클릭", "map_setting", "map_scale", copy = "지도뷰보기_클릭"),
        CLICK_MAP_FONT_SIZE(
            "지도확대비율_항목선택", "map_setting", "map_font", copy = "지도확대비율_항목선택"
        ),
        CLICK_MAP_VIEW_MODE_SELECT(
            "지도뷰보기_항목선택", "map_setting", "map_view", copy = "지도뷰보기_항목선택"
        ),
        CLICK_MAP_SCALE_SELECT(
            "지도뷰보기_클릭", "map_setting", "map_scale", copy = "지도확대비율_항목선택"
        ),
        CLICK_MAP_FONT_SIZE_SELECT(
            "지도확대비율_항목선택", "map_setting", "map_font", copy = "지도글씨크기_항목선택"
        ),
        CLICK_REPORT("오류제보_클릭", "setmenu", "report", copy = "오류제보_클릭"),

        /**
         * Carries the same four strings as CLICK_MAIN_SEARCH, so the string fields alone cannot
         * tell the two apart. CLICK_SAFETY_MAIN_SETTING and CLICK_MAIN_SETTING match in the same
         * way.
         */
        CLICK_SAFETY_MAIN_SEARCH("검색_클릭", "button", "mainsearch", copy = "검색_클릭"),
        CLICK_SAFETY_MAIN_SETTING("설정_클릭", "button", "mainsetting", copy = "설정_클릭"),
        CLICK_SEARCH_ITEM_RECENT_DESTINATION(
            "최근목적지_클릭", "search_list", "recent_destin", copy = "최근목적지_클릭"
        ),
        CLICK_SEARCH_ITEM_RECENT_SEARCH(
            "최근검색_클릭", "search_list", "recent_search", copy = "최근검색_클릭"
        ),
        CLICK_SEARCH_ITEM_MY_PLACE("내장소_클릭", "search_list", "my_place", copy = "내장소_클릭"),
        CLICK_SEARCH_AROUND_FILTER("필터_클릭", "button", "filter", copy = "필터_클릭"),
        CLICK_SEARCH_AROUND_FILTER_SELECT(
            "필터_유종_항목선택", "button", "filter", copy = "필터_유종_항목선택"
        ),
        CLICK_ROUTE_PREVIEW_SCROLL("스크롤_클릭", "routeoption", "scroll", copy = "스크롤_클릭"),

        CLICK_AGREEMENT_NEXT("다음_클릭", "terms", "next", copy = "다음_클릭"),
        CLICK_MY_INFO("내정보_클릭", "my_info", "my_account", copy = "내정보_선택"),
        CLICK_LOGOUT("로그아웃_클릭", "my_account", "logout", copy = "로그아웃_클릭"),
        CLICK_LOGOUT_CONFIRM(
            "로그아웃_확인", "my_account", "logout", "confirm", copy = "로그아웃_확인"
        ),
        CLICK_LOGOUT_CANCEL(
            "로그아웃_취소", "my_account", "logout", "cancel", copy = "로그아웃_취소"
        ),
        CLICK_WITHDRAW("탈퇴하기_클릭", "my_account", "withdraw", copy = "탈퇴하기"),
        CLICK_FUEL_CHANGE("유종_항목선택", "car_info", "fuel", copy = "유종_항목선택"),
        CLICK_HIPASS("유종_항목선택", "car_info", "hipass", copy = "하이패스장착_선택"),
        CLICK_CONNECTOR_CHANGE(
            "커넥터_항목선택", "car_info", "connector", copy = "커넥터_항목선택"
        ),
        CLICK_SOUND_CHANGE("길안내음량_클릭", "setmenu", "volume", copy = "길안내음량_클릭"),
        CLICK_MAP_MODE("지도모드_클릭", "setmenu", "map", copy = "지도모드_클릭"),
        CLICK_INSURANCE("보험적용_선택", "guide_setmenu", "insurance", copy = "보험적용_선택"),
        CLICK_TERM_OF_USE("이용안내_클릭", "etc", "service_info", copy = "이용안내_클릭"),
        CLICK_SETTING_PERMISSION("접근권한설정_클릭", "service_info", "auth", copy = "접근권한설정_클릭"),
        CLICK_SETTING_LOCATION_PERMISSION(
            "위치권한_클릭", "service_info", "auth", "location", copy = "위치권한_클릭"
        ),
        CLICK_SETTING_LOCATION_PHONE(
            "전화권한_클릭", "service_info", "auth", "phone", copy = "전화권한_클릭"
        ),
        CLICK_SETTING_LOCATION_NOTIFICATION(
            "알림권한_클릭", "service_info", "auth", "notification", copy = "알림권한_클릭"
        ),
        CLICK_SETTING_TERMS("약관상세_클릭", "service_info", "terms", copy = "약관상세_클릭"),
        /**
         * All five arguments are positional, so "service_terms" becomes layer3. The same holds for
         * the two terms entries that follow.
         */
        CLICK_SETTING_TERMS_OF_USE(
            "서비스이용약관_클릭", "service_info", "terms", "service_terms", "서비스이용약관_클릭"
        ),
        CLICK_SETTING_TERMS_OF_LOCATION(
            "위치기반이용약관_클릭", "service_info", "terms", "location_terms", "위치기반이용약관_클릭"
        ),
        CLICK_SETTING_TERMS_OF_PRIVACY(
            "개인위치정보처리방침_클릭",
            "service_info",
            "terms",
            "privacy_terms",
            "개인위치정보처리방침_클릭"
        ),
        CLICK_SETTING_OSS(
            "오픈소스라이선스_클릭", "service_info", "opensource", copy = "오픈소스라이선스_클릭"
        ),
        CLICK_SETTING_CUSTOM_AD(
            "맞춤형광고안내_클릭", "service_info", "target_ad", copy = "맞춤형광고안내_클릭"
        ),
        CLICK_SETTING_CAUTION("주의사항_클릭", "service_info", "precaution", copy = "주의사항_클릭"),
    }

    /**
     * Every send method takes the AutoScreen first.
     */
    fun sendUsageEvent(autoScreen: AutoScreen, duration: Long)
    fun sendPageView(autoScreen: AutoScreen, customProps: Map<String, String> = mapOf())
    /**
     * Because eventMeta defaults to an empty map and the four click strings default to null, the
     * shortest call passes only a screen and an event.
     */
    fun sendEventMeta(
        autoScreen: AutoScreen,
        autoScreenEvent: AutoScreenEvent,
        eventMeta: Map<String, Any> = mapOf(),
        clickLayer1: String? = null,
        clickLayer2: String? = null,
        clickLayer3: String? = null,
        clickCopy: String? = null
    )

    fun sendSearch(autoScreen: AutoScreen, searchTerm: String, searchType: String)

    /**
     * LAYER2_ and LAYER3_ constants are layer values, VALUE_ constants are display strings, and
     * KEY_ constants are map keys. SECTION_AUTO is a standalone section name.
     */
    companion object {
        const val LAYER2_POPUP_CATEGORY_GAS_STATION = "gas_station"
        const val LAYER2_POPUP_CATEGORY_CHARGING_STATION = "charging_station"
        const val LAYER3_ADD_DESTINATION = "add_destination"
        const val LAYER3_DESTINATION = "destination"
        const val LAYER3_POPUP_BUTTON_ADD_VIA = "경유"
        const val LAYER3_POPUP_BUTTON_DESTINATION = "도착"
        const val LAYER3_POPUP_BUTTON_CANCEL = "취소"
        const val LAYER3_CANCEL = "cancel"
        const val LAYER3_CANCEL_STOP = "cancel_stop"
        const val LAYER3_STOP_OVER = "stopover"
        const val VALUE_SEARCH_NO_RESULT = "검색결과 없음"
        const val VALUE_DISCONNECTED = "연결해제종료"
        const val VALUE_SEARCH_TERM_KEYWORD = "키워드 입력"
        const val VALUE_SEARCH_TERM_ASSISTANT = "구글어시스턴트"
        const val VALUE_SEARCH_TERM_GEO_SCHEME = "지오스킴"
        const val VALUE_DRIVING_START_TYPE_DRIVING_NEARBY = "주행주변검색"
        const val VALUE_DRIVING_START_TYPE_SAFETY_MAP_PEEKING = "안전운전모드_지도피킹"
        const val VALUE_DRIVING_START_TYPE_SAFETY = "안전운전모드"
        const val VALUE_DRIVING_START_TYPE_SEARCH = "검색"
        const val VALUE_DRIVING_START_TYPE_GEO_SCHEME = "지오스킴호출"
        const val VALUE_DRIVING_START_TYPE_RECENT = "최근방문"
        const val VALUE_DRIVING_START_TYPE_HOME = "우리집"
        const val VALUE_DRIVING_START_TYPE_OFFICE = "회사"
        const val VALUE_DRIVING_START_TYPE_MY_PLACE = "내장소"
        const val VALUE_DRIVING_START_TYPE_NEARBY = "주변검색"
        const val VALUE_DRIVING_START_TYPE_ASSISTANT = "구글어시스턴트호출"
        const val VALUE_DRIVING_START_TYPE_CONTINUE_GUIDE = "이어서주행"
        const val VALUE_DRIVING_START_SCREEN_ROUTE_PREVIEW = "장소상세화면더보기"
        const val VALUE_DRIVING_START_SCREEN_DRIVE = "길안내주행화면"
        const val VALUE_DRIVING_START_SCREEN_SAFETY = "안전운전모드화면"
        const val VALUE_DRIVING_PATH_OPTION_TIME = "최소시간"
        const val VALUE_DRIVING_PATH_OPTION_FREE = "무료도로우선"
        const val VALUE_DRIVING_PATH_OPTION_WIDE = "큰길우선"
        const val VALUE_DRIVING_PATH_OPTION_HIGHWAY = "고속도로우선"
        const val VALUE_DRIVING_PATH_OPTION_SCHOOL_ZONE = "어린이안심"
        const val VALUE_DRIVING_PATH_OPTION_RECOMMEND = "내비추천경로"
        const val VALUE_CRUISING_START_TYPE_AUTO = "안전운전 자동 전환"
        const val VALUE_CRUISING_START_TYPE_HOME = "홈화면 버튼 선택"
        const val VALUE_CRUISING_START_TYPE_DRIVE_FINISH = "도착 후 전환"
        const val VALUE_NEARBY_ENROUTE = "경로상주유소"
        const val VALUE_NEARBY_ENROUTE_AROUNDBY = "반경내주유소"
        const val VALUE_NEARBY_ENROUTE_EV = "경로상충전소"
        const val VALUE_NEARBY_ENROUTE_AROUNDBY_EV = "반경내충전소"
        const val VALUE_NEARBY_ENROUTE_NEAR_PARKING = "목적지부근주차장"
        // Each prefix ends in an underscore so that a suffix can be appended directly, for example
        // "start_" followed by a route identifier.
        const val LAYER3_PREFIX_ROUTE_START = "start_"
        const val LAYER3_PREFIX_ROUTE_SELECT = "select_"
        const val LAYER3_PREFIX_CALLOUT = "callout_"
        const val LAYER3_PREFIX_NEARBY_ENROUTE = "nearby_enroute_"
        const val LAYER3_PREFIX_ALTER_ROUTE = "alter_route_"
        const val KEY_SEARCH_NO_RESULT = "no_results"
        const val SECTION_AUTO = "aacal"
        const val KEY_CRUISING_START_TYPE = "cruising_start_type"
        const val KEY_FUEL_TYPE = "fuel_type"

        // The value is "" when the sensor object, its property or the property's value is null.
        // Otherwise it is the value's toString(), so a list of forces is rendered in Kotlin's list
        // format.
        fun getAccelerometerMeta(accelerometer: Accelerometer?): Map<String, String> {
            return mapOf(
                "AccelerometerForces" to (accelerometer?.forces?.value?.toString() ?: ""),
            )
        }

        fun getApproachYugoPopupMeta(): Map<String, String> {
            return mapOf("accident" to "통제")
        }

        // Reading carAppApiLevel is wrapped so that any Exception it throws yields "" instead of
        // propagating to the caller.
        fun getCarAppApiLevel(carContext: CarContext): Map<String, String> {
            return mapOf(
                "CarAppApiLevel" to try {
                    carContext.carAppApiLevel.toString()
                } catch (e: Exception) {
                    ""
                }
            )
        }

        // Calls every hardware helper with null and merges the results into 18 keys, every one
        // with an empty value. This holds because each helper, and each unit or state mapper it
        // calls, returns "" for null. Adding a key to any helper automatically adds it here as
        // well.
        fun getCarHardwareEmptyMeta(): Map<String, String> {
            return mutableMapOf<String, String>().also {
                it.putAll(getHardwareMeta(null))
                it.putAll(getEnergyProfileMeta(null))
                it.putAll(getTollCardMeta(null))
                it.putAll(getEnergyLevelMeta(null))
                it.putAll(getSpeedMeta(null))
                it.putAll(getMileageMeta(null))
                it.putAll(getAccelerometerMeta(null))
                it.putAll(getGyroscopeMeta(null))
                it.putAll(getCompassMeta(null))
            }
        }

        fun getCompassMeta(compass: Compass?): Map<String, String> {
            return mapOf("CompassOrientations" to (compass?.orientations?.value?.toString() ?: ""))
        }

        // The ranges are inclusive and checked in order. For example, 150 falls in 101..200 and
        // gives "연결해제종료_200m이하", and 5000 gives the over-1km label. A distance of zero or below
        // matches no range, so the result is the prefix followed by a bare underscore.
        fun getDisconnectedDistance(distance: Int): String {
            val distanceValue = when (distance) {
                in 1..100 -> "100m이하"
                in 101..200 -> "200m이하"
                in 201..300 -> "300m이하"
                in 301..400 -> "400m이하"
                in 401..500 -> "500m이하"
                in 501..800 -> "800m이하"
                in 801..1000 -> "1km이하"
                in 1001..Int.MAX_VALUE -> "1km초과"
                else -> ""
            }

            return "${AutoAnalytics.VALUE_DISCONNECTED}_$distanceValue"
        }

        // Each value comes from a CarContext extension in app.jalvalin and is turned into a string
        // with toString().
        fun getDisplayMetricsMeta(carContext: CarContext): Map<String, String> {
            return mapOf(
                "ResolutionWidth" to carContext.getWidthPixels().toString(),
                "ResolutionHeight" to carContext.getHeightPixels().toString(),
                "ResolutionDensity" to carContext.getDensity().toString(),
            )
        }

        // Produces the same three values as getDisplayMetricsMeta. Here each is keyed by an
        // AutoLogCustomKey that pairs the plain name with a dotted key.
        fun getDisplayMetricsMetaForCustomKey(carContext: CarContext): Map<AutoLogCustomKey, String> {
            return mapOf(
                AutoLogCustomKey(
                    "ResolutionWidth",
                    "x.aa.resolution_width"
                ) to carContext.getWidthPixels().toString(),
                AutoLogCustomKey(
                    "ResolutionHeight",
                    "x.aa.resolution_height"
                ) to carContext.getHeightPixels().toString(),
                AutoLogCustomKey(
                    "ResolutionDensity",
                    "x.aa.resolution_density"
                ) to carContext.getDensity().toString(),
            )
        }

        // Passes the strings through unchanged. The VALUE_DRIVING_START_SCREEN_,
        // VALUE_DRIVING_START_TYPE_ and VALUE_DRIVING_PATH_OPTION_ constants line up with the
        // three parameters.
        fun getDrivingStartMeta(
            screen: String,
            type: String,
            routeOption: String
        ): Map<String, String> {
            return mapOf(
                "driving_start_screen" to screen,
                "driving_start_type" to type,
                "driving_path_option" to routeOption
            )
        }

        // Scales the volume by 100 and truncates toward zero: 0.75 gives "75", 0.999 gives "99"
        // and 1.0 gives "100". No clamping is applied, so 1.5 gives "150".
        fun getDrivingVoiceVolumeMeta(drivingVoiceVolume: Float): Map<String, String> {
            return mapOf("driving_voice_volume" to (drivingVoiceVolume * 100).toInt().toString())
        }

        // Each of the four keys is filled independently, so a report can carry a fuel percent
        // while the battery percent stays empty.
        fun getEnergyLevelMeta(energyLevel: EnergyLevel?): Map<String, String> {
            return mapOf(
                "EnergyIsLow" to (energyLevel?.energyIsLow?.value?.toString() ?: ""),
                "RangeRemainingMeters" to (energyLevel?.rangeRemainingMeters?.value?.toString() ?: ""),
                "FuelPercent" to (energyLevel?.fuelPercent?.value?.toString() ?: ""),
                "BatteryPercent" to (energyLevel?.batteryPercent?.value?.toString() ?: ""),
            )
        }

        // Each code in a list is mapped through a name function and joined with commas. For
        // example, fuel types [1, 10] give "UNLEADED,ELECTRIC". An empty list yields "", the same
        // as null.
        fun getEnergyProfileMeta(energyProfile: EnergyProfile?): Map<String, String> {
            return mapOf(
                "EvConnectorTypes" to (energyProfile?.evConnectorTypes?.value?.joinToString(",") {
                    toEvConnectorName(it)
                } ?: ""),
                "FuelTypes" to (energyProfile?.fuelTypes?.value?.joinToString(",") {
                    toFuelTypeName(it)
                } ?: ""),
            )
        }

        fun getGyroscopeMeta(gyroscope: Gyroscope?): Map<String, String> {
            return mapOf("GyroscopeRotations" to (gyroscope?.rotations?.value?.toString() ?: ""))
        }

        // Manufacturer and name values are used as they are, while the year is converted with
        // toString().
        fun getHardwareMeta(model: Model?): Map<String, String> {
            return mapOf(
                "Manufacturer" to (model?.manufacturer?.value ?: ""),
                "Model" to (model?.name?.value ?: ""),
                "ModelYear" to (model?.year?.value?.toString() ?: ""),
            )
        }

        // Only 0 gives "map_2D"; any other index, including negatives, gives "map_3D".
        fun getMapCameraModeMeta(index: Int) = "map_" + if (index != 0) "3D" else "2D"
        // The when expression must be exhaustive, so adding a MapFontSize constant will not
        // compile until a label is added here. This overload wraps the label in a map keyed
        // "map_font".
        fun getMapFontMeta(fontSize: MapFontSize) = mapOf(
            "map_font" to when (fontSize) {
                MapFontSize.SMALL -> "작게"
                MapFontSize.MEDIUM -> "보통"
                MapFontSize.LARGE -> "크게"
            }
        )

        // Returns a bare label instead of a map. Any number outside 0..2 falls back to the label
        // for 1, so 7 gives the same result as 1.
        fun getMapFontMeta(num: Int) = when (num) {
            0 -> "작게"
            1 -> "보통"
            2 -> "크게"
            else -> "보통"
        }


        // Like the font overload, this is exhaustive over MapScaleRatio and wraps the label under
        // "map_scale".
        fun getMapScaleMeta(scaleRatio: MapScaleRatio) = mapOf(
            "map_scale" to when (scaleRatio) {
                MapScaleRatio.SMALL -> "멀리보기"
                MapScaleRatio.MEDIUM -> "보통"
                MapScaleRatio.LARGE -> "가까이보기"
            }
        )

        // Any number outside 0..2 falls back to the middle label, the same result as 1.
        fun getMapScaleMeta(mapScaleNum: Int) = when (mapScaleNum) {
            0 -> "멀리보기"
            1 -> "보통"
            2 -> "가까이보기"
            else -> "보통"
        }


        // Any mode other than MODE_2D is reported as "3D".
        fun getMapViewModeMeta(mode: CameraMode): Map<String, String> {
            return mapOf("map_view" to if (mode == CameraMode.MODE_2D) "2D" else "3D")
        }

        // For layer2 "gas_station" and layer3 "주유소_최저", this returns "상시버블_gas_station_주유소_최저".
        fun getMarkerOilStationCopy(layer2: String, layer3: String): String {
            return "상시버블_$layer2" + "_$layer3"
        }

        // The odometer reading is stringified, and the unit code goes through toDistanceUnitName,
        // which also yields "" for null.
        fun getMileageMeta(mileage: Mileage?): Map<String, String> {
            return mapOf(
                "MileageOdometerMeters" to (mileage?.odometerMeters?.value?.toString() ?: ""),
                "MileageDistanceDisplayUnit" to toDistanceUnitName(mileage?.distanceDisplayUnit?.value)
            )
        }

        // Returns a single string with a Korean on/off suffix. getMinNavigateMeta, by contrast,
        // returns a map with ON or OFF.
        fun getMinModeMeta(isCheck: Boolean) = "min_navigate_" + if (isCheck) "켬" else "끔"

        fun getMinNavigateMeta(checked: Boolean): Map<String, String> {
            return mapOf("min_navigate" to if (checked) "ON" else "OFF")
        }

        fun getPopupButtonOilStationCopy(layer2: String, layer3: String): String {
            return "상시버블_팝업_$layer2" + "_$layer3"
        }

        // Only ELECTRIC gives the charging-station category. Every other fuel type, NONE included,
        // gives the gas-station category.
        fun getPopupOilStationLayer2(fuelType: FuelType): String {
            return when (fuelType) {
                FuelType.ELECTRIC -> AutoAnalytics.LAYER2_POPUP_CATEGORY_CHARGING_STATION
                else -> AutoAnalytics.LAYER2_POPUP_CATEGORY_GAS_STATION
            }
        }

        // ELECTRIC checks only isTParking, NONE ignores both flags and returns "", and every other
        // fuel type checks only isLowest. For example, ELECTRIC with isLowest true and isTParking
        // false still gives "충전소_일반".
        fun getPopupOilStationLayer3(fuelType: FuelType, isTParking: Boolean, isLowest: Boolean): String {
            return when (fuelType) {
                FuelType.ELECTRIC -> {
                    if (isTParking) {
                        "충전소_제휴"
                    } else {
                        "충전소_일반"
                    }
                }
                FuelType.NONE -> ""
                else -> {
                    if (isLowest) {
                        "주유소_최저"
                    } else {
                        "주유소_일반"
                    }
                }
            }
        }

        // The two speeds are stringified separately, and the unit goes through toSpeedUnitName,
        // which yields "" for null or an unlisted code.
        fun getSpeedMeta(speed: Speed?): Map<String, String> {
            return mapOf(
                "DisplaySpeed" to (speed?.displaySpeedMetersPerSecond?.value?.toString() ?: ""),
                "RawSpeed" to (speed?.rawSpeedMetersPerSecond?.value?.toString() ?: ""),
                "SpeedUnit" to toSpeedUnitName(speed?.speedDisplayUnit?.value)
            )
        }

        // A null card, a null state or an unlisted state code all give "".
        fun getTollCardMeta(tollCard: TollCard?): Map<String, String> {
            return mapOf("TollCardState" to toTollCardStateName(tollCard?.cardState?.value))
        }

        // Steps 0 to 5 map to mute and then 20 to 100 in steps of 20. Any other value, such as 6
        // or -1, falls back to "volume_80", the same result as 4.
        fun getVolumeMeta(progress: Int) = when (progress) {
            0 -> "volume_음소거"
            1 -> "volume_20"
            2 -> "volume_40"
            3 -> "volume_60"
            4 -> "volume_80"
            5 -> "volume_100"
            else -> "volume_80"
        }

        // Only the four listed codes have names; null or any other code gives "".
        private fun toDistanceUnitName(distanceDisplayUnit: Int?): String {
            return when (distanceDisplayUnit) {
                2 -> "METER"
                3 -> "KILOMETER"
                1 -> "MILLIMETER"
                4 -> "MILE"
                else -> ""
            }
        }

        // Unlisted codes give "UNKNOWN" rather than "", so the joined connector list never
        // contains empty elements.
        private fun toEvConnectorName(evConnectorType: Int): String {
            return when (evConnectorType) {
                6 -> "TESLA_ROADSTER"
                7 -> "TESLA_HPWC"
                8 -> "TESLA_SUPERCHARGER"
                9 -> "GBT"
                10 -> "GBT_DC"
                101 -> "OTHER"
                1 -> "J1772"
                2 -> "MENNEKES"
                3 -> "CHADEMO"
                4 -> "COMBO_1"
                5 -> "COMBO_2"
                11 -> "SCAME"
                else -> "UNKNOWN"
            }
        }

        // Codes 1 to 12 are named and anything else gives "UNKNOWN". Because the parameter is a
        // non-null Int, there is no empty case.
        private fun toFuelTypeName(fuelType: Int): String {
            return when (fuelType) {
                1 -> "UNLEADED"
                2 -> "LEADED"
                3 -> "DIESEL_1"
                4 -> "DIESEL_2"
                5 -> "BIODIESEL"
                6 -> "E85"
                7 -> "LPG"
                8 -> "CNG"
                9 -> "LNG"
                10 -> "ELECTRIC"
                11 -> "HYDROGEN"
                12 -> "OTHER"
                else -> "UNKNOWN"
            }
        }

        // Only 101, 102 and 103 are named; null or any other code gives "".
        private fun toSpeedUnitName(speedUnit: Int?): String {
            return when (speedUnit) {
                103 -> "MILES_PER_HOUR"
                102 -> "KILOMETERS_PER_HOUR"
                101 -> "METERS_PER_SEC"
                else -> ""
            }
        }

        // Code 0 maps to the string "UNKNOWN", whereas null or an unlisted code gives "". The
        // report therefore distinguishes a reported unknown state from a missing one.
        private fun toTollCardStateName(tollCardState: Int?): String {
            return when (tollCardState) {
                0 -> "UNKNOWN"
                1 -> "VALID"
                2 -> "INVALID"
                3 -> "NOT_INSERTED"
                else -> ""
            }
        }
    }
}
