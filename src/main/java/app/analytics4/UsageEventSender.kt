/*
 * Declares the contract for sending usage analytics from the car-owner home: dwell durations, page
 * views, click and exposure events with optional click layers and copy, and several home-specific
 * helpers keyed by small usage enums. Each page, duration and action constant carries the action
 * name to send for it. Every constant shown leaves its page at the default "carowner_main". Map
 * parameters hold custom properties or metadata, and most of them default to an empty map.
 */
package app.analytics4

interface UsageEventSender {
    /**
     * DurationType has a single constant, MAIN, so for now every call reports the same action; the
     * unit of duration is not fixed here.
     */
    fun sendUsage(type: DurationType, duration: Long)

    fun sendUsageEvent(duration: Long)

    fun sendPageView(type: PageType, customProp: Map<String, String> = mapOf())

    /**
     * Unlike sendPageViewMeta, eventMeta has no default, so every call must pass a map, even an
     * empty one.
     */
    fun sendEventMeta(type: ActionType, eventMeta: Map<String, String>)

    fun sendPageViewMeta(type: PageType, pageMeta: Map<String, String> = mapOf())

    /**
     * A call with only type passes an empty property map and four nulls, since every click-layer
     * and copy argument defaults to null.
     */
    fun sendEvent(
        type: ActionType,
        customProp: Map<String, String> = mapOf(),
        clickLayer1: String? = null,
        clickLayer2: String? = null,
        clickLayer3: String? = null,
        clickCopy: String? = null,
    )

    fun sendMainPageView(usage: MainPageUsage, copy: String? = null)

    fun sendHistoryView(usage: HistoryUsage, copy: String? = null)

    fun sendHomeEventView(copy: String?)

    fun sendHomeBannerView(copy: String?)

    fun sendHomeCatalogEventView(copy: String?)

    fun sendInUsedCallEventView(copy: String?)

    /**
     * Takes the first-visit and car-registration flags as booleans instead of a property map.
     */
    fun sendHomeVisitEvent(isFirstVisit: Boolean, isCarRegisted: Boolean)



    /**
     * Unlike the other home view helpers, copy here is non-null and has no default, so callers
     * must always supply a string.
     */
    fun sendChangeHistoryEventView(copy: String)

    fun sendHomeCarInfoEventView(usage: CarInfoUsage)

    fun sendHomeCarPopupEventView(usage: CarPopupUsage)


    /**
     * Every constant passes only its action name, so page is "carowner_main" for all of them; a
     * constant for another page must pass page explicitly.
     */
    enum class PageType(val actionName: String, val page: String = "carowner_main") {
        MAIN("카오너홈_페이지뷰"),
        TOP_BANNER("카오너홈_넛지배너_노출"),
        IN_USE("카오너홈_예약중다이얼로그_노출"),
        CAR_INFO_TESLA("내차관리탭_상단_테슬라배너"), // 테슬라 배너
        CAR_INFO_MY_CAR("카오너홈_내정보영역_내차량_노출"),
        CAR_INFO_CAR_FIX("카오너홈_내정보영역_자동차검사_노출"),
        CAR_INFO_RECALL("카오너홈_내정보영역_리콜정보_노출"),
        CAR_INFO_INS("카오너홈_내정보영역_자동차보험_노출"),
        ELECTRO_SUBSIDY("카오너홈_전기차보조금_노출"),
        CAR_SALES("카오너홈_실시간매물_노출"),
        BIZ_BOARD("카오너홈_비즈보드_노출"),
        RECALL_DETAIL("카오너홈_리콜상세_페이지뷰"),
        ELECTRO_STATION("카오너홈_전기차충전소_노출"),
        CAR_RANKING_TAB("카오너홈_차량판매순위_노출"),
        FLOATING_BANNER("카오너홈_스크롤배너_노출")
        // This semicolon ends the constant list; any property or method added to the enum goes
        // after it.
        ;
    }

    enum class DurationType(val actionName: String, val page: String = "carowner_main") {
        MAIN("카오너홈_체류시간")
        ;
    }

    enum class ActionType(val actionName: String, val page: String = "carowner_main") {
        VISIT_EVENT("카오너홈_유저차량정보"),
        CLICK_SCROLL_BANNER("카오너홈_스크롤배너_클릭"),
        CLICK_CATALOG("카오너홈_카탈로그_클릭"),
        VISIT_CATALOG_AD("카오너홈_카탈로그_광고_노출"),
        CLICK_CATALOG_AD("카오너홈_카탈로그_광고_클릭"),
        CLICK_TOP_BANNER("카오너홈_넛지배너_클릭"),
        CLICK_IN_USE_BANNER("카오너홈_예약중배너_클릭"),
        CLICK_IN_USE_ITEM("카오너홈_예약중다이얼로그_클릭"),
        CLICK_CAR_INFO_MY_CAR_SELECT_CAR("카오너홈_내정보영역_내차량_클릭"),
        CLICK_CAR_INFO_MY_CAR_CAR_NUMBER("카오너홈_내정보영역_내차량_차량번호_클릭"),
        CLICK_CAR_INFO_MY_CAR_CAR_IMG("카오너홈_내정보영역_내차량_차량이미지_클릭"),
        CLICK_CAR_INFO_MY_CAR_REGISTER("카오너홈_내정보영역_내차량_차량등록하기_클릭"),
        CLICK_CAR_INFO_CAR_FIX("카오너홈_내정보영역_자동차검사_클릭"),
        CLICK_CAR_INFO_RECALL("카오너홈_내정보영역_리콜정보_클릭"),
        CLICK_CAR_INFO_INS("카오너홈_내정보영역_자동차보험_클릭"),
        CLICK_ELECTRO_STATION_ITEM("카오너홈_전기차충전소_클릭"),
        CLICK_ELECTRO_STATION_MORE("카오너홈_전기차충전소_더보기클릭"),
        CLICK_CAR_RANKING_TAB("카오너홈_차량판매순위_탭클릭"),
        CLICK_CAR_RANKING_ITEM("카오너홈_차량판매순위_아이템클릭"),
        CLICK_CAR_RANKING_MORE("카오너홈_차량판매순위_더보기클릭"),
        CLICK_CAR_SALES_ITEM("카오너홈_실시간매물_클릭"),
        CLICK_ELECTRO_SUBSIDY_ITEM("카오너홈_전기차보조금_클릭"),
        CLICK_BIZ_BOARD("카오너홈_비즈보드_클릭"),
        /**
         * From here down, the action names use a different prefix from the "카오너홈_" ones above, yet
         * page still defaults to "carowner_main".
         */
        CLICK_TESLA_BANNER_MY_CAR("내차카드_내차량선택"),
        CLICK_TESLA_BANNER_BATTERY("내차카드_배터리아이콘클릭"),
        CLICK_TESLA_BANNER_INSIDE_TEMPER("내차카드_실내온도아이콘클릭"),
        CLICK_TESLA_BANNER_FLASH("내차카드_플래시아이콘클릭"),
        CLICK_TESLA_BANNER_HORN("내차카드_경적아이콘클릭"),
        CLICK_TESLA_BANNER_MAX_COOLER("내차카드_최대냉방아이콘클릭"),
        CLICK_TESLA_BANNER_MAX_HEATER("내차카드_최대난방아이콘클릭")
        ;
    }

    /**
     * The usage enums stand in for free strings in the helper methods; MainPageUsage and
     * HistoryUsage hold one value each.
     */
    enum class MainPageUsage {
        HOME,
    }

    enum class HistoryUsage {
        HISTORY,
    }

    /**
     * Has three values, where CarPopupUsage below has two and shares only ADD with it.
     */
    enum class CarInfoUsage {
        ADD,
        CHANGE,
        INFO,
    }

    enum class CarPopupUsage {
        ADD,
        SELECT,
    }
}
