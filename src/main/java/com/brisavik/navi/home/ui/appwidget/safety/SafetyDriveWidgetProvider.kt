/*
 * Handles broadcasts for the safety-drive home-screen widget. Each action string either launches a
 * deep-link URI through WidgetUtils.executeScheme, starts navigation to a stored or passed
 * destination, or enqueues a one-shot WidgetWorker job. Most actions also log a page view tagged
 * with the current navigation phase. Navigation runs from startNavigation, which launches a
 * main-thread coroutine that looks up the current location, and then navigateToDestination builds
 * the full URI. Lifecycle callbacks start and stop a HomeWidgetManager update alarm. The only
 * mutable state kept between broadcasts is the graph-click timestamp in the companion.
 */
package com.brisavik.navi.home.ui.appwidget.safety

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import analytics2.AnalyticsLogger
import com.brisavik.navi.home.ui.appwidget.util.WidgetWorker
import app.db2.DestinationDao
import destination.Destination
import app.guide.model.NavigationPhase
import app.widget.WidgetIntentFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import widget.safety.LocationProvider2
import app.util4.CrashLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.res2.StringIds
import app.lab2.AppSettings
import app.drive.usecase.GetGuideStateUseCase
import widget3.HomeWidgetManager
import widget3.WidgetUtils

class SafetyDriveWidgetProvider : AppWidgetProvider(), KoinComponent {

    private val locationProvider: LocationProvider2 by inject()
    private val safetyState: GetGuideStateUseCase by inject()
    private val intentFactory: WidgetIntentFactory by inject()
    private val widgetTracker: AnalyticsLogger by inject()

    /**
     * FLAG_IMMUTABLE is mandatory for apps targeting Android 12 and later, and FLAG_UPDATE_CURRENT
     * replaces the extras of an existing matching PendingIntent; every executeScheme call uses
     * these flags.
     */
    private val pendingIntentFlags = PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT

    /**
     * onReceive runs on the main thread, so Main.immediate starts the launched block at once,
     * without redispatch, until its first suspension.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    private fun navigateToDestination(context: Context, currentPosition: Point?, destinationModel: Destination) {
        // The stored carType is shifted by one before use: carType 6 gives vehicle_type 7 and
        // rpoption 4, while carType 0 gives vehicle_type 1 and rpoption 100.
        val rpOption = if (AppSettings.getInstance().carType + 1 == 7) 4 else 100
        val carType = AppSettings.getInstance().carType + 1
        // A null destinationId or poiOrg is sent as an empty parameter rather than omitted; the
        // other fields are passed as the Destination holds them.
        val navigationUri = Uri.Builder().scheme("dortalor").authority("widget").appendQueryParameter("action", "SafetyNavigate").appendQueryParameter("name", destinationModel.poiName).appendQueryParameter("destination_id", destinationModel.destinationId ?: "").appendQueryParameter("poi_id", destinationModel.poiOrg ?: "").appendQueryParameter("x", destinationModel.x.toString()).appendQueryParameter("y", destinationModel.y.toString()).appendQueryParameter("addr", destinationModel.addr).appendQueryParameter("vehicle_type", carType.toString()).appendQueryParameter("rpflag", destinationModel.rpFlag).appendQueryParameter("rpoption", rpOption.toString()).appendQueryParameter("user_id", AppSettings.getInstance().getUserId()).appendQueryParameter("key", context.getString(StringIds.dortalor_key)).appendQueryParameter("navi_type", "widget")
        // Start coordinates are appended only when a location was found; otherwise the URI carries
        // only the destination.
        if (currentPosition != null) {
            navigationUri.appendQueryParameter("s_x", currentPosition.x.toString()).appendQueryParameter("s_y", currentPosition.y.toString())
        }
        WidgetUtils.executeScheme(context, intentFactory.cremoteIntent(context, navigationUri.build(), true), 50000, pendingIntentFlags)
    }

    /**
     * Callers ignore the returned Job, so navigation proceeds after onReceive has returned and is
     * never cancelled from here.
     */
    private fun startNavigation(context: Context, destination: Destination): Job {
        return scope.launch {
            val currentPosition = locationProvider.getCurrentLocation()
            navigateToDestination(context, currentPosition, destination)
        }
    }

    /**
     * The system calls onDisabled when the last widget instance is removed, so the alarm stops
     * only when no safety widget remains.
     */
    override fun onDisabled(context: Context?) {
        if (context == null) return
        HomeWidgetManager.stopUpdateWidgetAlarm(context, HomeWidgetManager.WidgetType.Safety)
        super.onDisabled(context)
    }

    /**
     * onEnabled fires when the first instance is added, which pairs with the alarm stop in
     * onDisabled.
     */
    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        if (context == null) return
        HomeWidgetManager.startUpdateWidgetAlarm(context, HomeWidgetManager.WidgetType.Safety)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // super runs first so standard widget broadcasts still reach onUpdate, onEnabled and
        // onDisabled. An intent without an action stops here.
        super.onReceive(context, intent)
        if (context == null) return
        val action = intent?.action ?: return
        // Ignore repeated graph clicks within one second
        if (intent?.extras?.getBoolean("isGraphClick", false) == true) {
            // A click at 5000 ms is recorded; one at 5800 ms is dropped without moving the
            // timestamp; one at 6100 ms passes and becomes the new reference.
            if (System.currentTimeMillis() - lastGraphClickTime <= 1000L) return
            lastGraphClickTime = System.currentTimeMillis()
        }
        // The phase is read for every broadcast that has an action, including standard widget
        // ones, and each page view logged below carries it.
        val drivingType = when (safetyState()) {
            NavigationPhase.Route -> AnalyticsLogger.WidgetDrivingType.DRIVING
            NavigationPhase.Safety -> AnalyticsLogger.WidgetDrivingType.SAFETY_DRIVING
            NavigationPhase.Init -> AnalyticsLogger.WidgetDrivingType.NO_DRIVING
        }
        when (action) {
            "SafetyNoRecent" -> {
                // Shares its intent and code with SafetyExecuteApp; only the widget type logged
                // with the page view differs.
                WidgetUtils.executeScheme(context, intentFactory.introIntent(context, null, false), 6001, pendingIntentFlags)
                widgetTracker.sendWidgetPageView(AnalyticsLogger.WidgetType.SAFETY_DRIVE_RECENT, AnalyticsLogger.WidgetLandingType.MAIN, drivingType)
            }
            "SafetyExecuteApp" -> {
                WidgetUtils.executeScheme(context, intentFactory.introIntent(context, null, false), 6001, pendingIntentFlags)
                widgetTracker.sendWidgetPageView(null, AnalyticsLogger.WidgetLandingType.MAIN, drivingType)
            }
            "SafetyDrive" -> {
                // Only the action itself goes into the URI, so the receiving side decides what to
                // open.
                val executeNavigateIntent = Uri.Builder().scheme("dortalor").authority("widget").appendQueryParameter("action", action).build()
                WidgetUtils.executeScheme(context, intentFactory.cremoteIntent(context, executeNavigateIntent, true), 4001, pendingIntentFlags)
                widgetTracker.sendWidgetPageView(AnalyticsLogger.WidgetType.SAFETY_DRIVE_DRIVE, AnalyticsLogger.WidgetLandingType.SAFETY_DRIVE, drivingType)
            }
            "SafetyDriveHome" -> {
                val poiId = intent?.extras?.getString("poi_id")
                // The poi_id extra must match exactly. A destination missing from DestinationDao
                // returns from onReceive, so no page view is logged.
                if (poiId == "_home") {
                    startNavigation(context = context, destination = DestinationDao.getInstance().getDestination(poiId) ?: return)
                    widgetTracker.sendWidgetPageView(AnalyticsLogger.WidgetType.SAFETY_DRIVE_HOME, AnalyticsLogger.WidgetLandingType.DRIVE, drivingType)
                }
            }
            "SafetyDriveWork" -> {
                val poiId = intent?.extras?.getString("poi_id")
                // Same flow as the home branch, keyed on its own poi_id value and logged under the
                // work widget type.
                if (poiId == "_work") {
                    startNavigation(context = context, destination = DestinationDao.getInstance().getDestination(poiId) ?: return)
                    widgetTracker.sendWidgetPageView(AnalyticsLogger.WidgetType.SAFETY_DRIVE_WORK, AnalyticsLogger.WidgetLandingType.DRIVE, drivingType)
                }
            }
            "SafetyDriveRecent" -> {
                // From API 33 the typed getParcelable is used; older versions use the untyped call
                // with a safe cast, so a parcel of another type yields null.
                val destinationModel: Destination? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    intent?.extras?.getParcelable("destinationModel", Destination::class.java)
                } else {
                    intent?.extras?.getParcelable<Parcelable>("destinationModel") as? Destination
                }
                // With no destination extra, the broadcast does nothing and logs no page view.
                if (destinationModel != null) {
                    startNavigation(context, destination = destinationModel)
                    widgetTracker.sendWidgetPageView(AnalyticsLogger.WidgetType.SAFETY_DRIVE_RECENT, AnalyticsLogger.WidgetLandingType.DRIVE, drivingType)
                }
            }
            "SafetyUpdate" -> enqueueUpdateWork(context)
            "SafetyRefresh" -> enqueueRefreshWork(context)
            "SafetyRegisterHome" -> {
                val executeHomeRegistrationIntent = Uri.Builder().scheme("dortalor").authority("widget").appendQueryParameter("action", action).build()
                // Register-home and register-work build the same kind of URI and pass different
                // numbers to executeScheme.
                WidgetUtils.executeScheme(context, intentFactory.cremoteIntent(context, executeHomeRegistrationIntent, true), 1002, pendingIntentFlags)
                widgetTracker.sendWidgetPageView(AnalyticsLogger.WidgetType.SAFETY_DRIVE_HOME, AnalyticsLogger.WidgetLandingType.SEARCH, drivingType)
            }
            "SafetyRegisterWork" -> {
                val executeWorkRegistrationIntent = Uri.Builder().scheme("dortalor").authority("widget").appendQueryParameter("action", action).build()
                WidgetUtils.executeScheme(context, intentFactory.cremoteIntent(context, executeWorkRegistrationIntent, true), 2002, pendingIntentFlags)
                widgetTracker.sendWidgetPageView(AnalyticsLogger.WidgetType.SAFETY_DRIVE_WORK, AnalyticsLogger.WidgetLandingType.SEARCH, drivingType)
            }
        }
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        if (context == null) return
        // The system-supplied widget ids are not used; the worker takes only an action key and a
        // widget type.
        enqueueRefreshWork(context)
    }

    private fun enqueueUpdateWork(context: Context) {
        // WidgetWorker reads these two input keys. Both helpers send the type "Default" and differ
        // only in the action value.
        val actionWorker = OneTimeWorkRequest.Builder(WidgetWorker::class.java).setInputData(Data.Builder().putString("key_action_worker", "act_worker_update").putString("key_safety_widget_type", "Default").build()).build()
        // enqueue does not deduplicate, so repeated broadcasts queue separate one-time jobs.
        WorkManager.getInstance(context).enqueue(actionWorker)
    }

    private fun enqueueRefreshWork(context: Context) {
        val actionWorker = OneTimeWorkRequest.Builder(WidgetWorker::class.java).setInputData(Data.Builder().putString("key_action_worker", "act_worker_refresh").putString("key_safety_widget_type", "Default").build()).build()
        WorkManager.getInstance(context).enqueue(actionWorker)
    }

    companion object {
        /**
         * Kept in the companion so it outlives each provider instance, which the system may create
         * anew for every broadcast.
         */
        private var lastGraphClickTime = 0L

        /**
         * Sends an explicit broadcast to this provider, which comes back through onReceive as
         * SafetyUpdate and enqueues the update worker.
         */
        fun refresh(context: Context) {
            val updateIntent = Intent(context, SafetyDriveWidgetProvider::class.java).apply {
                action = "SafetyUpdate"
            }
            CrashLogger.log("SafetyDriveWidgetProvider refresh")
            context.sendBroadcast(updateIntent)
        }
    }
}
