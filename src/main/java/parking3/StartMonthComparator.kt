package parking3

import date.DateFormatter
import java.util.Calendar

/**
 * Orders season items by the month of their start date; items without a parsable date come first.
 */
@JvmField
val StartMonthComparator = compareBy<ParkingLot.SeasonItem> {
	// MONTH runs 0 to 11, so -1 precedes January; the year is ignored.
	DateFormatter.fromDbDateStringToCalendar(it.startAt)?.get(Calendar.MONTH)
		?: -1
}
