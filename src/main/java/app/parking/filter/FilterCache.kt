package app.parking.filter

import org.threeten.bp.ZonedDateTime
import app.parking.filter.FilterState2.Filter.ParkingOptionItem

/**
 * The filter choices kept per pass type while the app runs, so a new filter starts from the last
 * ones. Cleared on logout.
 */
object FilterCache {
    private val selectedDates = mutableMapOf<PassType, ZonedDateTime>()
    private val detailOptions = mutableMapOf<PassType, List<ParkingOptionItem>>()

    fun getCachedDate(type: PassType): ZonedDateTime? = selectedDates[type]

    fun cachedSelectedDate(type: PassType, date: ZonedDateTime) {
        selectedDates[type] = date
    }

    /** With nothing cached, every detail option is offered unselected. */
    fun getCachedDetailOptions(type: PassType): List<ParkingOptionItem> =
        detailOptions[type] ?: ParkingOptionItem.ParkingOption.values().map { ParkingOptionItem(it, false) }

    fun clear() {
        selectedDates.clear()
        detailOptions.clear()
    }
}
