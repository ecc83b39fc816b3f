/*
 * Keeps search filter values, a front-popup flag and three tooltip-shown flags in a private
 * SharedPreferences file named vertical.electro. It does this through helpers inherited from
 * BasePreferences. Single-string filters and the popup flag go through the preference delegate
 * with NONE or false as the default. Tooltip flags use getBoolean and putBoolean, and list filters
 * use getStringList and putStringList.
 */
package electro.preferences

import android.content.Context
import android.content.SharedPreferences
import app.navi.settings.BasePreferences

class ElectroPreferences(val context: Context): BasePreferences() {
    /**
     * The file is fetched from the context on every access rather than cached. Renaming it would
     * stop reading values already stored under the old name.
     */
    override val sharedPreferences: SharedPreferences
        get() = context.getSharedPreferences("vertical.electro", Context.MODE_PRIVATE)

    var searchFilterPublic: String by preference(KEY_SEARCH_FILTER_PUBLIC, NONE)

    var searchFilterDistance: String by preference(KEY_SEARCH_FILTER_DISTANCE, NONE)

    var searchFilterNaviPay: String by preference(KEY_SEARCH_FILTER_NAVIPAY, NONE)

    /**
     * This key is stored as electroFrontPopupNoMore, while every other key string matches its
     * property name.
     */
    var frontPopupNoMore: Boolean by preference(KEY_FRONT_POPUP_NO_MORE, false)

    /**
     * Written as an explicit getter and setter instead of the delegate, reading false when nothing
     * was stored.
     */
    var bookmarkPageBookmarkToolTipShown: Boolean
        get() = getBoolean(KEY_BOOKMARK_TOOLTIP_SHOWN, false)
        set(value) {
            putBoolean(KEY_BOOKMARK_TOOLTIP_SHOWN, value)
        }

    var myCarSelectEmptyToolTipShown: Boolean
        get() = getBoolean(KEY_MY_CAR_SELECT_EMPTY_TOOLTIP_SHOWN, false)
        set(value) {
            putBoolean(KEY_MY_CAR_SELECT_EMPTY_TOOLTIP_SHOWN, value)
        }
    /**
     * List values go through the inherited string-list helpers, which decide how a list is
     * encoded.
     */
    var searchFilterBusiness : List<String>
    get() = getStringList(KEY_SEARCH_FILTER_BUSINESS)
    set(values) = putStringList(KEY_SEARCH_FILTER_BUSINESS, values)
    var searchFilterChargerTypes : List<String>
        get() = getStringList(KEY_SEARCH_FILTER_CHARGER_TYPES)
        set(values) = putStringList(KEY_SEARCH_FILTER_CHARGER_TYPES, values)

    var stationPageBookmarkToolTipShown: Boolean
        get() = getBoolean(KEY_STATION_PAGE_BOOKMARK_TOOLTIP_SHOWN, false)
        set(value) {
            putBoolean(KEY_STATION_PAGE_BOOKMARK_TOOLTIP_SHOWN, value)
        }

    companion object {
        /**
         * Public, unlike the keys, so code outside this class can refer to the default filter
         * value.
         */
        const val NONE = "none"
        /**
         * These strings are the stored SharedPreferences keys, and changing one orphans values
         * already saved under it.
         */
        private const val KEY_SEARCH_FILTER_PUBLIC = "searchFilterPublic"
        private const val KEY_SEARCH_FILTER_DISTANCE = "searchFilterDistance"
        private const val KEY_SEARCH_FILTER_BUSINESS = "searchFilterBusiness"
        private const val KEY_SEARCH_FILTER_CHARGER_TYPES = "searchFilterChargerTypes"
        private const val KEY_SEARCH_FILTER_NAVIPAY = "searchFilterNaviPay"
        private const val KEY_FRONT_POPUP_NO_MORE = "electroFrontPopupNoMore"

        private const val KEY_BOOKMARK_TOOLTIP_SHOWN = "bookmarkPageBookmarkToolTipShown"
        private const val KEY_STATION_PAGE_BOOKMARK_TOOLTIP_SHOWN = "stationPageBookmarkToolTipShown"
        private const val KEY_MY_CAR_SELECT_EMPTY_TOOLTIP_SHOWN = "myCarSelectEmptyToolTipShown"
    }
}
