/*
 * Models the parking search filter as a sealed state. None and FilterWithLocation each wrap a
 * Filter, and Filter is itself a state whose filter property returns itself. A Filter holds a
 * single-choice pass-type list, an optional date, toggleable detail options and a sort choice.
 * When the date and options are not passed in, they are read from FilterCache for PassType.ALL
 * each time a Filter is built. Its methods render that state as localized labels through a
 * Context, build a comma-joined request parameter, or, in create, rebuild a filter from a stored
 * type and date string.
 */
package app.parking.filter

import android.content.Context
import app.config.server.KatecPoint
import app.locale.AppLocale
import app.navigation2.NaviVerticalStringIds
import app.parking.filter.FilterCache
import app.picker.PickerItem
import date.DateFormatter
import org.threeten.bp.ZonedDateTime
import kotlin.text.toUpperCase

sealed class FilterState2 {
    data class None(
        override val filter: Filter = Filter(),
    ): FilterState2()

    data class FilterWithLocation(
        val dest: KatecPoint?,
        val keyword: String,
        override val filter: Filter = Filter(),
    ): FilterState2()





    /**
     * Every state exposes a filter, so callers can read the current filter without matching on the
     * subtype.
     */
    abstract val filter: Filter



    /**
     * Default argument expressions run on each construction that omits them, so two Filter() calls
     * can pick up different cached dates or options if FilterCache changed in between.
     */
    data class Filter(
        val typeList: List<TypeOption> = listOf(
            TypeOption(PassType.ALL ,true),
            TypeOption(PassType.PARKING ,false),
            TypeOption(PassType.SEASON ,false)
        ),
        val date: ZonedDateTime? = FilterCache.getCachedDate(PassType.ALL),
        val optionList: List<ParkingOptionItem> = FilterCache.getCachedDetailOptions(PassType.ALL),
        val sort: ParkingSortItem = ParkingSortItem(
            false,
            ParkingSortItem.SortType.RECOMMEND,
            listOf(
                ParkingSortItem.SortOption(ParkingSortItem.SortType.RECOMMEND,true, null, null),
                ParkingSortItem.SortOption(ParkingSortItem.SortType.LOW_PRICE,false, null, null)
            )
        )
    ): FilterState2() {

        /**
         * Returning this lets a bare Filter stand in as a FilterState2, and copy() keeps that
         * property pointing at the new instance.
         */
        override val filter: Filter = this

        fun isAllTicket(): Boolean = selectedType == PassType.ALL

        fun isGarriVex(): Boolean = selectedType == PassType.SEASON

        fun isTicket(): Boolean = selectedType == PassType.PARKING

        /**
         * If no option is selected this is null and all three is-checks return false; if several
         * are selected, the earliest in typeList wins.
         */
        val selectedType: PassType?
            get() = typeList
                .filter { it.isSelected }
                .firstOrNull()
                ?.type

        val selectedTime: Int
            get() = 1

        /**
         * Builds a new list in which only the matching type is selected, e.g. SEASON gives
         * ALL=false, PARKING=false, SEASON=true; a type missing from the list leaves nothing
         * selected.
         */
        fun getToggledTypeOptions(type: PassType) = typeList.map { option ->
            TypeOption(option.type, type == option.type)
        }

        /**
         * Defaultness is judged on rendered text. The date must render as the select-date prompt
         * (a null date), no option may be selected, and sort.type must be RECOMMEND; the selected
         * flags in sort.optionList are not consulted.
         */
        fun isDefault(context: Context) = isAllTicket()
                && toDateStr(context) == context.getString(NaviVerticalStringIds.navi_vertical_parking_filter_select_date)
                && toSelectedOptionStr(context) == context.getString(NaviVerticalStringIds.navi_vertical_parking_filter_option_default)
                && sort.type == ParkingSortItem.SortType.RECOMMEND

        fun toDateStr(context: Context): String {
            val todayDayOfMonth = ZonedDateTime.now().dayOfMonth
            val tomorrowDayOfMonth = ZonedDateTime.now().plusDays(1).dayOfMonth
            val targetedDayOfMonth = date?.dayOfMonth
            val now = ZonedDateTime.now()
            // Matching against today and tomorrow uses the day of month within a window around
            // now. A null date shows the select-date prompt.
            return when {
                date == null -> context.getString(NaviVerticalStringIds.navi_vertical_parking_filter_select_date)
                // Example with now on the 10th at 15:00: a date on the 10th at 09:00 has a
                // matching day and lies inside the window, so it shows today. A date on the 11th
                // at 08:00 fails this branch and matches tomorrow, being before the 12th at 15:00
                // and not before now.
                targetedDayOfMonth == todayDayOfMonth && date.isBefore(now.plusDays(1))
                        && !date.isBefore(now.plusDays(-1)) -> context.getString(NaviVerticalStringIds.navi_vertical_today)
                targetedDayOfMonth == tomorrowDayOfMonth && date.isBefore(now.plusDays(2))
                        && !date.isBefore(now) -> context.getString(NaviVerticalStringIds.navi_vertical_tomorrow)
                else -> DateFormatter.getInTimeFormat(DateFormatter.toDate(date))
            }
        }

        fun toSelectedOptionStr(context: Context): String {
            val selectedOptionList = optionList.filter{ it.isSelected}
            return when {
                // Names are joined in optionList order, so with charging and coupon selected the
                // result is the charging label, a slash, then the coupon label.
                selectedOptionList.isNotEmpty() -> selectedOptionList.joinToString("/") { it.toOptionName(context) }
                else -> context.getString(NaviVerticalStringIds.navi_vertical_parking_filter_option_default)
            }
        }

        /**
         * The type parameter comes first, followed by each selected option code in list order.
         * PARKING with charging and coupon gives "reserved,charging,coupon", while ALL with no
         * options gives null rather than an empty string.
         */
        fun toFilteringStr(): String? {

            val selectedList = mutableListOf<String>()

            typeList.getSelectedItem()?.toTypeParam()?.let(selectedList::add)
            optionList.filter { it.isSelected }.forEach { option ->
                selectedList.add(option.toOptionStr())
            }
            return selectedList.takeIf { it.isNotEmpty() }?.joinToString(",")
        }
        
        /**
         * A plain class, so instances compare by identity, and two Filters with equal-looking type
         * lists are not equal under the data class equals.
         */
        class TypeOption(val type: PassType, val isSelected: Boolean) {
            fun toTypeText(context: Context): String = when (type) {
                PassType.ALL -> context.getString(NaviVerticalStringIds.navi_vertical_parking_filter_type_all)
                PassType.PARKING -> context.getString(NaviVerticalStringIds.navi_vertical_parking_filter_type_ticket)
                PassType.SEASON -> context.getString(NaviVerticalStringIds.navi_vertical_parking_filter_type_season_ticket)
            }
            fun toTypeParam(): String? = when (type) {
                // ALL adds no type term, which is how an all-types filter can yield a null
                // filtering string.
                PassType.ALL -> null
                PassType.PARKING -> "reserved"
                PassType.SEASON -> "season"
            }
        }

        data class ParkingOptionItem(val type: ParkingOption, val isSelected: Boolean) {
            fun toOptionName(context: Context): String = when(type){
                ParkingOption.PUBLIC_SERVICE -> context.getString(NaviVerticalStringIds.navi_vertical_parking_filter_option_public)
                ParkingOption.NON_MECHANICAL -> context.getString(NaviVerticalStringIds.navi_vertical_parking_filter_option_non_mechanical)
                ParkingOption.CHARGING -> context.getString(NaviVerticalStringIds.navi_vertical_parking_filter_option_charging)
                ParkingOption.FREE_PARKING -> context.getString(NaviVerticalStringIds.navi_vertical_parking_filter_option_free_parking)
                ParkingOption.COUPON -> context.getString(NaviVerticalStringIds.navi_vertical_parking_filter_option_coupon)
                ParkingOption.AVAILABLE -> context.getString(NaviVerticalStringIds.navi_vertical_parking_filter_option_available)
                ParkingOption.ON_SITE -> context.getString(NaviVerticalStringIds.navi_vertical_parking_filter_option_on_site)
            }

            fun toOptionStr(): String = when(type){
                ParkingOption.PUBLIC_SERVICE -> "public_service"
                ParkingOption.NON_MECHANICAL -> "non_mechanical"
                ParkingOption.CHARGING -> "charging"
                ParkingOption.FREE_PARKING -> "free_parking"
                ParkingOption.COUPON -> "coupon"
                ParkingOption.AVAILABLE -> "available"
                // The request code here is "onsite", without the underscore that the enum name
                // has.
                ParkingOption.ON_SITE -> "onsite"
            }

            enum class ParkingOption {
                PUBLIC_SERVICE,
                NON_MECHANICAL,
                CHARGING,
                FREE_PARKING,
                COUPON,
                AVAILABLE,
                ON_SITE
            }
        }

        /**
         * The type field and the selected flags in optionList are stored separately, and nothing
         * here keeps them in agreement.
         */
        data class ParkingSortItem(val multiple: Boolean, val type: SortType, val optionList: List<SortOption>) {

            /**
             * Returns the first selected sort option, or null if none is selected.
             */
            fun toSelectedOption(): SortOption? = optionList.firstOrNull {
                it.isSelected
            }

            data class SortOption(val type: SortType, val isSelected: Boolean, val imgUrl: String?, val darkImgUrl: String?) {
                /**
                 * The picker receives the localized label as its text and the toSortStr code as
                 * its key.
                 */
                fun toPickerItem(context: Context): PickerItem = PickerItem(type.toSortName(context),
                    isSelected, type.toSortStr(), imgUrl, darkImgUrl)
            }

            enum class SortType {
                RECOMMEND,
                LOW_PRICE,
                DISTANCE;

                fun toSortName(context: Context) = when (this) {
                    RECOMMEND -> context.getString(NaviVerticalStringIds.navi_vertical_parking_filter_sort_recommend)
                    LOW_PRICE -> context.getString(NaviVerticalStringIds.navi_vertical_parking_filter_sort_low_price)
                    DISTANCE -> context.getString(NaviVerticalStringIds.navi_vertical_parking_filter_sort_distance)
                }
                fun toSortStr() =  when (this) {
                    RECOMMEND -> "recommend"
                    LOW_PRICE -> "low_price"
                    DISTANCE -> "distance"
                }

                companion object {
                    /**
                     * Because toSortStr yields the lower-case enum names, a value like "low_price"
                     * maps back to LOW_PRICE here.
                     */
                    fun from(str: String) = values().find {
                        // Matching ignores case. An unknown name
                        // falls back to RECOMMEND.
                        it.name.equals(str, ignoreCase = true)
                    } ?: RECOMMEND
                }
            }

        }

        companion object {
            /**
             * Starts from a default Filter, so the detail options are the cached ALL-type options
             * even when another type is passed. A null dateStr sets date to null, replacing the
             * cached default date.
             */
            fun create(type: PassType, dateStr: String?): Filter =
                Filter().let { filter ->
                    filter.copy(
                        typeList = filter.typeList.map {
                            TypeOption(it.type, type == it.type)
                        },
                        date = dateStr?.let {
                            // Parsing tries the parser's default format first and then
                            // "yyyy-MM-dd"; if both fail, the date ends up null.
                            DateFormatter.fromDbDateStringToCalendar(it)
                                ?: DateFormatter.fromDbDateStringToCalendar(it, "yyyy-MM-dd")
                        }?.time?.let {
                            DateFormatter.toZonedDateTime(it)
                        }?.let {
                            // a past date is moved up to now
                            if (it.isBefore(ZonedDateTime.now())) {
                                ZonedDateTime.now()
                            } else {
                                it
                            }
                        }
                    )
                }
        }

    }

}
