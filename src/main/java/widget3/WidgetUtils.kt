/*
 * Helpers for widget code: firing an activity PendingIntent, formatting the current clock time,
 * and turning an ETA into display text.
 */
package widget3

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.drive.common.toTimeString
import app.resources4.StringResourceIds
import java.util.Calendar
import java.util.Locale

const val MAIN_SCREEN_ID = 0
const val COVER_SCREEN_ID = 1
const val EXTRA_IS_GRAPH_CLICK = "isGraphClick"

object WidgetUtils {
fun executeScheme(context: Context, intent: Intent, requestCode: Int, flag: Int) {
    val pendingIntent = PendingIntent.getActivity(context, requestCode, intent, flag)
    try {
        // A cancelled PendingIntent is only logged, so the caller never sees the exception.
        pendingIntent.send()
    } catch (e: PendingIntent.CanceledException) {
        e.printStackTrace()
    }
}

fun getCurrentTime(context: Context): String {
    val strAm = context.getString(StringResourceIds.label_am)
    val strPm = context.getString(StringResourceIds.label_pm)
    val now = System.currentTimeMillis()
    // The locale does not set the time zone; the default zone still decides the hour.
    val calendar: Calendar = Calendar.getInstance(Locale.KOREA)
    calendar.setTimeInMillis(now)
    val amPmValue = if (calendar.get(Calendar.HOUR_OF_DAY) >= 12) strPm else strAm
    var hourValue = calendar.get(Calendar.HOUR)
    // HOUR runs from 0 to 11, so noon and midnight read 0 and are shown as 12. For example, 13:05
    // gives the PM label and 01:05.
    hourValue = if (hourValue == 0) 12 else hourValue
    val minuteValue = calendar.get(Calendar.MINUTE)
    val strTime = String.format(Locale.getDefault(), "%02d:%02d", hourValue, minuteValue)
    return "$amPmValue $strTime"
}

// eta is in seconds; -1 means there is no route.
fun getWidgetEtaStr(eta: Int, context: Context): String {
    // Seconds are floored to whole minutes: 59 gives 0 and the current label, while 125 gives 2
    // minutes through toTimeString.
    return if (eta == -1) {
        context.getString(StringResourceIds.label_appwidget_safety_drive_no_route)
    } else {
        (eta / 60).let { min ->
            if (min == 0) context.getString(StringResourceIds.label_appwidget_safety_drive_current)
            else min.toTimeString()
        }
    }
}
}
