/*
 * Binds each app setting to a typed PrefValue backed by one SharedPreferences file, and lets
 * NaviPreference pick the entry class from the type of the default. Properties with an initializer
 * build their entry once, when the object is made. Properties with a getter build a new entry on
 * every access. Both kinds read and write the same key in homePref. The key constants are the
 * names stored on disk, so renaming one leaves the old value behind, and the property then reads
 * its default. clear() wipes the whole file at once.
 */
package app.prefs

import android.content.SharedPreferences
import app.data.api.LocalPreferences
import app.preference.PrefValue

/**
 * The class holds no state besides homePref; every value lives in that SharedPreferences under its
 * key.
 */
internal class AppPreferences(
    private val homePref: SharedPreferences
) : LocalPreferences {

    /**
     * An initialized property: its entry is created once in the constructor, and the same object
     * is returned on each read.
     */
    override val searchCount: PrefValue<Int> = NaviPreference(
        prefs = homePref,
        key = DEF_PREFERENCES_KEY_SEARCH_COUNT,
        default = DEF_PREFERENCES_VALUE_SEARCH_COUNT
    )

    override val showLocationToolTip: PrefValue<Boolean> = NaviPreference(
        prefs = homePref,
        key = "showLocationToolTip",
        default = true
    )

    /**
     * Stored under a snake_case key that differs from the property name; keep the string as it is
     * so saved counts still load.
     */
    override val showSearchNearbyTooltipCount: PrefValue<Int> = NaviPreference(
        prefs = homePref,
        key = DEF_PREFERENCES_KEY_SEARCH_TOOLTIP_COUNT,
        default = DEF_PREFERENCES_VALUE_SEARCH_TOOLTIP_COUNT
    )

    override val subMenuPageSaveData: PrefValue<String> = NaviPreference(
        prefs = homePref,
        key = "subMenuPageSaveData",
        default = ""
    )

    /**
     * Kept as a plain String rather than as an enum entry, so a stored name is not checked against
     * any set of constants.
     */
    override val placeListSortOrderSaveData: PrefValue<String> = NaviPreference(
        prefs = homePref,
        key = "placeListSortOrderSaveData",
        default = DEF_PREFERENCES_VALUE_PLACE_LIST_SORT_ORDER_SAVE_DATA
    )

    override val selectCarIndex: PrefValue<Int> = NaviPreference(
        prefs = homePref,
        key = "selectCarIndex",
        default = 0
    )
    //장소 삭제 레이어
    override val isShowMapPlaceDeletePopup: PrefValue<Boolean> = NaviPreference(
        prefs = homePref,
        key = "isShowMapPlaceDeletePopup",
        default = false
    )

    /**
     * There is no declared type, so the type is inferred from the generic NaviPreference overload
     * as PrefValue<Boolean>.
     */
    override val isVisitFirstCarOwnerPage = NaviPreference(
        prefs = homePref,
        key = "isVisitFirstCarOwnerPage",
        default = true
    )

    /**
     * Removes every key in homePref, including keys not declared here, so each property then reads
     * its default; apply() updates memory at once and writes to disk in the background.
     */
    override fun clear() {
        homePref
            .edit()
            .clear()
            .apply()
    }

    /**
     * A getter property: each access builds a new StringPreferenceEntry over the same key, so
     * callers that compare these objects by identity get a different one each time.
     */
    override val cachedSplash: PrefValue<String>
        get() = NaviPreference(
            prefs = homePref,
            key = DEF_PREFERENCES_KEY_SPLASH,
            default = DEF_PREFERENCES_VALUE_SPLASH
        )

    override val cctvEnabled: PrefValue<Boolean>
        get() = NaviPreference(
            prefs = homePref,
            key = DEF_PREFERENCES_KEY_CCTV,
            default = DEF_PREFERENCES_VALUE_CCTV
        )

    /**
     * Reads as -1 until an id is stored.
     */
    override val lastFrontPopupId: PrefValue<Int>
        get() = NaviPreference(
            prefs = homePref,
            key = DEF_PREFERENCES_KEY_LAST_POPUP_ID,
            default = DEF_PREFERENCES_VALUE_LAST_POPUP_ID
        )

    override val mapMyPlaceMarkerEnabled: PrefValue<Boolean>
        get() = NaviPreference(
            prefs = homePref,
            key = DEF_PREFERENCES_KEY_MY_PLACE_MARKER_ENABLED,
            default = DEF_PREFERENCES_VALUE_MY_PLACE_MARKER_ENABLED
        )

    override val mapSkyViewEnabled: PrefValue<Boolean>
        get() = NaviPreference(
            prefs = homePref,
            key = DEF_PREFERENCES_KEY_SKY_VIEW_ENABLED,
            default = DEF_PREFERENCES_VALUE_SKY_VIEW_ENABLED
        )

    override val mapTrafficLineEnabled: PrefValue<Boolean>
        get() = NaviPreference(
            prefs = homePref,
            key = DEF_PREFERENCES_KEY_TRAFFIC_LINE_ENABLED,
            default = DEF_PREFERENCES_VALUE_TRAFFIC_LINE_ENABLED
        )

    override val saveTextPlanData: PrefValue<String>
        get() = NaviPreference(
            prefs = homePref,
            key = DEF_PREFERENCES_KEY_SAVE_TEXT_PLAN_DATA,
            default = DEF_PREFERENCES_VALUE_SAVE_TEXT_PLAN_DATA
        )

    override val showMyPlaceShowToolTip: PrefValue<Boolean>
        get() = NaviPreference(
            prefs = homePref,
            key = DEF_PREFERENCES_KEY_SHOULD_MY_PLACE_SHOW_TOOLTIP,
            default = DEF_PREFERENCES_VALUE_SHOULD_MY_PLACE_SHOW_TOOLTIP
        )
    /**
     * The default constant is 0L, so NaviPreference sees a Long and builds a LongPreferenceEntry;
     * with a plain 0 the call would return PrefValue<Int> and would not compile here.
     */
    override val skipBannerClickTime: PrefValue<Long>
        get() = NaviPreference(
            prefs = homePref,
            key = DEF_PREFERENCES_KEY_SKIP_BANNER_CLICK_TIME,
            default = DEF_PREFERENCES_VALUE_SKIP_BANNER_CLICK_TIME
        )

    override val skipBannerTypeName: PrefValue<String>
        get() = NaviPreference(
            prefs = homePref,
            key = DEF_PREFERENCES_KEY_SKIP_BANNER_TYPE_NAME,
            default = DEF_PREFERENCES_VALUE_SKIP_BANNER_TYPE_NAME
        )

    override val skipErrorReportRemindName: PrefValue<String>
        get() = NaviPreference(
            prefs = homePref,
            key = DEF_PREFERENCES_KEY_SKIP_ERROR_REPORT_REMIND_NAME,
            default = DEF_PREFERENCES_VALUE_SKIP_ERROR_REPORT_REMIND_NAME
        )

    /**
     * Reads as 50 until another Int is stored under testMinDiskSize.
     */
    override val testMinDiskSize: PrefValue<Int>
        get() = NaviPreference(
            prefs = homePref,
            key = DEF_PREFERENCES_KEY_TEST_MIN_DISK_SIZE,
            default = DEF_PREFERENCES_VALUE_TEST_MIN_DISK_SIZE
        )

    override val testWebUrl: PrefValue<String>
        get() = NaviPreference(
            prefs = homePref,
            key = DEF_PREFERENCES_KEY_TEST_WEBURL,
            default = DEF_PREFERENCES_VALUE_TEST_WEBURL
        )

    override val trendPageViewCount: PrefValue<Int>
        get() = NaviPreference(
            prefs = homePref,
            key = DEF_PREFERENCES_KEY_TREND_PAGE_VIEW_COUNT,
            default = DEF_PREFERENCES_VALUE_TREND_PAGE_VIEW_COUNT
        )
}

/**
 * Each key constant below is the literal name written to the file; some, such as start_up_cache
 * and search_count, differ from the property that uses them.
 */
private const val DEF_PREFERENCES_KEY_SKIP_BANNER_CLICK_TIME = "skipBannerClickTime"
private const val DEF_PREFERENCES_VALUE_SKIP_BANNER_CLICK_TIME = 0L

private const val DEF_PREFERENCES_KEY_SKIP_BANNER_TYPE_NAME = "skipBannerTypeName"
private const val DEF_PREFERENCES_VALUE_SKIP_BANNER_TYPE_NAME = ""

private const val DEF_PREFERENCES_KEY_SKIP_ERROR_REPORT_REMIND_NAME = "skipErrorReportRemindName"
private const val DEF_PREFERENCES_VALUE_SKIP_ERROR_REPORT_REMIND_NAME = ""

private const val DEF_PREFERENCES_KEY_SAVE_TEXT_PLAN_DATA = "saveTextPlanData"
private const val DEF_PREFERENCES_VALUE_SAVE_TEXT_PLAN_DATA = ""

private const val DEF_PREFERENCES_KEY_SPLASH = "start_up_cache"
private const val DEF_PREFERENCES_VALUE_SPLASH = ""

private const val DEF_PREFERENCES_KEY_LAST_POPUP_ID = "lastPopupId"
private const val DEF_PREFERENCES_VALUE_LAST_POPUP_ID = -1

private const val DEF_PREFERENCES_KEY_MY_PLACE_MARKER_ENABLED = "mapMyPlaceMarkerEnabled"
private const val DEF_PREFERENCES_VALUE_MY_PLACE_MARKER_ENABLED = true

private const val DEF_PREFERENCES_KEY_SKY_VIEW_ENABLED = "mapSkyViewEnabled"
private const val DEF_PREFERENCES_VALUE_SKY_VIEW_ENABLED = false

private const val DEF_PREFERENCES_KEY_TRAFFIC_LINE_ENABLED = "mapTrafficLineEnabled"
private const val DEF_PREFERENCES_VALUE_TRAFFIC_LINE_ENABLED = false

private const val DEF_PREFERENCES_KEY_SEARCH_COUNT = "search_count"
private const val DEF_PREFERENCES_VALUE_SEARCH_COUNT = 0

private const val DEF_PREFERENCES_KEY_SEARCH_TOOLTIP_COUNT = "show_nearby_tooltip_count"
private const val DEF_PREFERENCES_VALUE_SEARCH_TOOLTIP_COUNT = 0

private const val DEF_PREFERENCES_KEY_CCTV = "cctvEnabled"
private const val DEF_PREFERENCES_VALUE_CCTV = false

/**
 * This sort-order default has no key constant; its key is the literal string in
 * placeListSortOrderSaveData.
 */
private const val DEF_PREFERENCES_VALUE_PLACE_LIST_SORT_ORDER_SAVE_DATA = "RECENT_VISIT"

private const val DEF_PREFERENCES_KEY_SHOULD_MY_PLACE_SHOW_TOOLTIP = "showMyPlaceShowToolTip"
private const val DEF_PREFERENCES_VALUE_SHOULD_MY_PLACE_SHOW_TOOLTIP = true

private const val DEF_PREFERENCES_KEY_TREND_PAGE_VIEW_COUNT = "trend_page_view_count"
private const val DEF_PREFERENCES_VALUE_TREND_PAGE_VIEW_COUNT = 0

private const val DEF_PREFERENCES_KEY_TEST_MIN_DISK_SIZE = "testMinDiskSize"
private const val DEF_PREFERENCES_VALUE_TEST_MIN_DISK_SIZE = 50

private const val DEF_PREFERENCES_KEY_TEST_WEBURL = "testWebUrl"
private const val DEF_PREFERENCES_VALUE_TEST_WEBURL = "https://staging-host.example/webview-test/"
