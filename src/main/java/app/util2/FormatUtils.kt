package app.util2

import android.content.Context
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Price, count, duration and date texts shared by the parking, fuel and trend screens.
 */
object FormatUtils {

    private const val DB_DATE_PATTERN = "yyyy-MM-dd'T'HH:mm:ss"

    /** 2860 gives "2,860". */
    fun toNumberFormatStr(number: Int): String = DecimalFormat("#,###").format(number)

    /** 1650 gives "1,650원". */
    fun toPriceFormat(price: Int): String = "${toNumberFormatStr(price)}원"

    fun toFuelPriceFormat(price: Int): String = toPriceFormat(price)

    fun toParkingPriceFormat(price: Int): String = toPriceFormat(price)

    /** Minutes as text: 30 gives "30분", 60 gives "1시간", 90 gives "1시간 30분". */
    fun toTimeFormat(minutes: Int): String {
        val hours = minutes / 60
        val rest = minutes % 60
        return when {
            hours == 0 -> "${rest}분"
            rest == 0 -> "${hours}시간"
            else -> "${hours}시간 ${rest}분"
        }
    }

    /** A server date "2024-05-01T09:30:00" in the given pattern, or null when it does not parse. */
    fun fromDbDateStringToFormatString(dbDate: String?, pattern: String): String? {
        if (dbDate.isNullOrEmpty()) return null
        return try {
            val date = SimpleDateFormat(DB_DATE_PATTERN, Locale.KOREA).parse(dbDate) ?: return null
            SimpleDateFormat(pattern, Locale.KOREA).format(date)
        } catch (e: ParseException) {
            null
        }
    }

    /** A server date as "MM.dd" in the context's locale; the text itself when it does not parse. */
    fun toDateFormatString(dbDate: String, context: Context): String {
        val locale = context.resources.configuration.locales[0]
        return try {
            val date = SimpleDateFormat(DB_DATE_PATTERN, Locale.KOREA).parse(dbDate) ?: return dbDate
            SimpleDateFormat("MM.dd", locale).format(date)
        } catch (e: ParseException) {
            dbDate
        }
    }
}

fun toNumberFormatStr(number: Int): String = FormatUtils.toNumberFormatStr(number)

fun toPriceFormat(price: Int): String = FormatUtils.toPriceFormat(price)

fun toTimeFormat(minutes: Int): String = FormatUtils.toTimeFormat(minutes)

fun Int.toParkingPriceFormat(): String = FormatUtils.toParkingPriceFormat(this)
