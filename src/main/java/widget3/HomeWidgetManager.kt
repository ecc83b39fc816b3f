/*
 * Controls updates for three home-screen widget providers. A shared flag lets refreshHomeWidget
 * run only once until init clears it. Each widget type maps to a broadcast intent with its own
 * action and a fixed request code. Starting and stopping an alarm build the PendingIntent from the
 * same inputs, so the stop call targets the alarm that the start call set.
 */
package widget3

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.brisavik.navi.home.ui.appwidget.prediction.WidgetProvider
import com.brisavik.navi.home.ui.appwidget.safety.SafetyDriveWidgetProvider
import com.brisavik.navi.home.ui.appwidget.safety.flip.SafetyDriveWidgetFlipProvider

object HomeWidgetManager {
    enum class WidgetType { Graph, Safety, SafetyFlip }

    /**
     * Shared by all calls; it stays true after the first refresh until init resets it.
     */
    private var homeWidgetsRefreshed: Boolean = false

    private fun createWidgetIntent(context: Context, type: WidgetType) = when (type) {
        WidgetType.Graph -> Intent(context, WidgetProvider::class.java).apply {
            action = "GraphUpdate"
        }
        WidgetType.Safety -> Intent(context, SafetyDriveWidgetProvider::class.java).apply {
            action = "SafetyUpdate"
        }
        WidgetType.SafetyFlip -> Intent(context, SafetyDriveWidgetFlipProvider::class.java).apply {
            action = "SafetyFlipUpdate"
        }
    }

    /**
     * Each type has its own request code, so its PendingIntent differs from the others by request
     * code as well as by intent.
     */
    private fun getRequestCode(type: WidgetType) = when (type) {
        WidgetType.Graph -> 6000
        WidgetType.Safety -> 7001
        WidgetType.SafetyFlip -> 90008
    }

    fun init() {
        homeWidgetsRefreshed = false
    }

    fun refreshHomeWidget(context: Context) {
        if (homeWidgetsRefreshed.not()) {
            WidgetProvider.refresh(context)
            SafetyDriveWidgetProvider.refresh(context)
            SafetyDriveWidgetFlipProvider.refresh(context)

            homeWidgetsRefreshed = true
        }
    }

    fun startUpdateWidgetAlarm(context: Context, type: WidgetType) {
        val now = System.currentTimeMillis()
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pIntent = PendingIntent.getBroadcast(
            context,
            getRequestCode(type),
            createWidgetIntent(context, type),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // RTC alarms do not wake the device. The first broadcast is due half an hour after now and
        // then repeats every half hour.
        alarmManager.setRepeating(
            AlarmManager.RTC,
            now + AlarmManager.INTERVAL_HALF_HOUR,
            AlarmManager.INTERVAL_HALF_HOUR,
            pIntent
        )
    }

    fun stopUpdateWidgetAlarm(context: Context, type: WidgetType) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // The same request code, intent and flags return the matching PendingIntent. It is removed
        // from the alarm and then cancelled itself.
        PendingIntent.getBroadcast(
            context,
            getRequestCode(type),
            createWidgetIntent(context, type),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )?.also {
            alarmManager.cancel(it)
            it.cancel()
        }
    }
}
