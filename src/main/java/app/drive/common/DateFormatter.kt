/*
 * Converts date strings between fixed patterns, mostly from "yyyyMMddHHmmss" or "yyyyMMdd" to
 * dotted or slashed display forms. It also builds localized duration and date-weekday-time labels
 * from string resources. Each converter parses with one shared SimpleDateFormat and formats with
 * another, and all formatters use the default locale and time zone. Parsing is lenient by default,
 * so an out-of-range field such as month 13 rolls into the next year instead of failing. Resources
 * come from the Context that Koin supplies, so Koin must provide a Context before any label method
 * runs.
 */
package app.drive.common

import android.content.Context
import app.res.theme.R as StringR
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import timber.log.Timber
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

object DateFormatter: KoinComponent {
    /**
     * Input pattern for dateFormat, the date-time converters, getDate, getDateObject and
     * getTimeStamp.
     */
    private val fullTimestampFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
    private val shortDotDateFormat = SimpleDateFormat("yy.MM.dd", Locale.getDefault())
    private val twoDigitYearFormat = SimpleDateFormat("yy", Locale.getDefault())

    /**
     * Overwrites the caller's pattern with the localized date_format resource, so the pattern the
     * formatter was built with is never used here.
     */
    private fun appendFormattedDate(
        dateFormat: SimpleDateFormat,
        calendar: Calendar,
        sb: StringBuilder,
    ) {
        dateFormat.applyPattern(
            get<Context>().getString(StringR.string.date_format)
        )
        sb.append(dateFormat.format(calendar.time))
    }

    private fun appendWeekday(calendar: Calendar, sb: StringBuilder) {
        val context = get<Context>()
        // DAY_OF_WEEK is 1..7, so exactly one branch appends a localized weekday name, with no
        // separator before it.
        when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.SUNDAY -> sb.append(context.getString(StringR.string.date_sun))
            Calendar.MONDAY -> sb.append(context.getString(StringR.string.date_mon))
            Calendar.TUESDAY -> sb.append(context.getString(StringR.string.date_tues))
            Calendar.WEDNESDAY -> sb.append(context.getString(StringR.string.date_wed))
            Calendar.THURSDAY -> sb.append(context.getString(StringR.string.date_thu))
            Calendar.FRIDAY -> sb.append(context.getString(StringR.string.date_fri))
            Calendar.SATURDAY -> sb.append(context.getString(StringR.string.date_sat))
        }
    }

    /**
     * Switches the same formatter to the time_format resource, so it must run after
     * appendFormattedDate has finished with it.
     */
    private fun appendFormattedTime(
        dateFormat: SimpleDateFormat,
        calendar: Calendar,
        sb: StringBuilder,
    ) {
        dateFormat.applyPattern(
            get<Context>().getString(StringR.string.time_format)
        )
        sb.append(dateFormat.format(calendar.time))
    }

    /**
     * 현재 연도의 날짜면 yy년을 제거한다.
     * ex) 파라메터값이 app.route9.MM.dd: 22.12.22 (현재 연도 22) -> MM.dd: 12.22
     *
     * @param dateStr "yy.MM.dd"
     * @return "MM.dd 형식 문자열" 또는 원본
     */
    private fun shortenIfCurrentYear(dateStr: String?): String? {
        if (dateStr == null) return null
        val currentYY = twoDigitYearFormat.format(Date())

        // Index 3 skips the two year digits and the dot, and the length check keeps substring(3,
        // 8) from throwing on short input such as "23.1".
        return if (dateStr.startsWith(currentYY) && dateStr.length >= 8) {
            dateStr.substring(3, 8) // YY 제거
        } else {
            dateStr
        }
    }

    /**
     * yyyyMMddHHmmss 형식의 날짜 문자열을 app.route9.MM.dd 형식으로 포매팅 한다.
     *
     * @param dateStr "yyyyMMddHHmmss 형식 문자열"
     * @return "yy.MM.dd 형식 문자열, 현재 연도면 연도 생략"
     */
    fun dateFormat(dateStr: String?): String? {
        // Worked case: "20231105143000" parses to 5 Nov 2023, formats as "23.11.05", and becomes
        // "11.05" only while the current year is 2023.
        if (dateStr == null) return null

        return try {
            val date = fullTimestampFormat.parse(dateStr)
            val formatted = date?.let { shortDotDateFormat.format(it) }
            shortenIfCurrentYear(formatted)
        } catch (e: ParseException) {
            Timber.e(e)
            dateStr // 예외 발생 시 원본 반환
        }
    }

    /**
     * "yyyyMMddHHmmss"문자열을 "yyyy/MM/dd HH:mm:ss"형식으로 반환한다.
     * @return String
     */
    private val slashDateTimeFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
    /**
     * Example: "20231105143000" becomes "2023/11/05 14:30:00".
     */
    fun dateFormatDateSpaceTime(dateStr: String): String {
        return try {
            val date = fullTimestampFormat.parse(dateStr)
            val formatted = date?.let { slashDateTimeFormat.format(it) }
            formatted ?: dateStr
        } catch (e: Exception) {
            Timber.d(e)
            dateStr // 예외 발생 시 원본 반환
        }

    }

    /**
     * "yyyyMMddHHmmss"문자열을 "yyyy.MM.dd HH:mm"형식으로 반환한다.
     * @return String
     */
    private val dotDateTimeFormat = SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault())
    /**
     * Example: "20231105143000" becomes "2023.11.05 14:30", dropping the seconds.
     */
    fun dateFormatDateSpaceTimeWithoutSeconds(dateStr: String): String {
        return try {

            val date = fullTimestampFormat.parse(dateStr)
            val formatted = date?.let { dotDateTimeFormat.format(it) }
            formatted ?: dateStr
        } catch (e: Exception) {
            Timber.d(e)
            dateStr // 예외 발생 시 원본 반환
        }
    }

    /**
     * "yyyyMMdd"문자열을 "yyyy.MM.dd"형식으로 반환한다.
     * @return String
     */
    private val compactDateFormat = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
    private val dotDateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.getDefault())
    /**
     * Example: "20231105" becomes "2023.11.05".
     */
    fun dateFormatDot(dateStr: String): String {
        return try {
            val date = compactDateFormat.parse(dateStr)
            val formatted = date?.let { dotDateFormat.format(it) }
            formatted ?: dateStr
        } catch (e: Exception) {
            Timber.d(e)
            dateStr
        }
    }

    /**
     * "yyyy.MM.dd"문자열을 "yyyyMMdd"형식으로 반환한다.
     * @return String
     */
    fun dateFormatNormalFromDot(dateStr: String): String {
        // Reverse of dateFormatDot, using the same two formatters: "2023.11.05" becomes
        // "20231105".
        return try {
            val date = dotDateFormat.parse(dateStr)
            val formatted = date?.let { compactDateFormat.format(it) }
            formatted ?: dateStr
        } catch (e: Exception) {
            Timber.d(e)
            dateStr
        }
    }

    /**
     * "yyyyMMdd"문자열을 "yyyy/MM/dd"형식으로 반환한다.
     * @return String
     */
    private val slashDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
    /**
     * Example: "20231105" becomes "2023/11/05".
     */
    fun dateFormatSlash(dateStr: String): String {
        return try {
            val date = compactDateFormat.parse(dateStr)
            val formatted = date?.let { slashDateFormat.format(it) }
            formatted ?: dateStr
        } catch (e: Exception) {
            Timber.d(e)
            dateStr
        }
    }

    /**
     * timestamp -> "M월 d일, HH:mm" 형식 으로 포맷.
     */
    private val koreanDateFormat = SimpleDateFormat("M월 d일, HH:mm", Locale.getDefault())
    /**
     * time is epoch milliseconds, rendered in the device's default time zone.
     */
    fun dateKoreanFormat(time: Long): String {
        val date = java.util.Date(time)
        return koreanDateFormat.format(date)
    }

    /**
     * 현재 시간을 yyyyMMddHHmmss 형식으로 반환한다.
     */
    fun getDate(): String {
        // Produces the same 14-digit form that the converters above accept as input.
        return fullTimestampFormat.format(Date())
    }

    /**
     * yyyyMMddHHmmss 형식의 문자열을 Date 객체로 변환한다.
     *
     * @param dateStr "yyyyMMddHHmmss" 형식의 문자열
     * @return Date 객체 또는 null
     */
    fun getDateObject(dateStr: String?): Date? {
        if (dateStr == null) return null
        // Unparsable input yields null without logging, so callers cannot tell a bad string from a
        // null one.
        return try {
            fullTimestampFormat.parse(dateStr)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * "yyyyMMddHHmmss"문자열을 타임스탬프로 변환한다.
     */
    fun getTimeStamp(dateString: String): Long {
        // Stays -1 when parsing fails, so callers must treat -1 as "no timestamp".
        var timeStamp: Long = -1
        try {
            val mDate = fullTimestampFormat.parse(dateString)
            if (mDate != null) {
                timeStamp = mDate.time
            }
        } catch (e: Exception) {
            // do nothing
        }
        return timeStamp
    }

    /**
     * Picks the largest unit. 45 gives the seconds label with 45, and 600 gives the minutes label
     * with 10. 3725 gives 62 minutes, so the hours label gets 1 and 2, and the leftover 5 seconds
     * are dropped.
     */
    fun toSecondStr(second: Int): String{
        val context = get<Context>()
        return if (second < 60) { //초단위
            String.format(Locale.getDefault(), context.getString(StringR.string.label_time_ss), second)
        } else {
            val minute = second / 60

            if(minute < 60) { //분단위
                String.format(Locale.getDefault(), context.getString(StringR.string.label_time_mm), minute)
            } else {// 시간단위
                String.format(Locale.getDefault(), context.getString(StringR.string.label_time_hhmm), minute / 60, minute % 60)
            }
        }
    }

    fun getWhenUGoDateTime(calendar: Calendar): String {
        val fmt = "yyyyMMddHHmm"
        // The pattern given here is replaced before any formatting, so the output is date_format
        // text, weekday, a space, then time_format text.
        val sdf = SimpleDateFormat(fmt, Locale.getDefault())
        val sb = StringBuilder()

        // The order is fixed because the two helpers swap the pattern of this one shared formatter
        // in turn.
        appendFormattedDate(sdf, calendar, sb)
        appendWeekday(calendar, sb)
        sb.append(" ")
        appendFormattedTime(sdf, calendar, sb)

        return sb.toString()
    }




}
