/*
 * Runs a home-screen prediction widget and turns its broadcasts into redraws, app launches and
 * analytics events. Size changes and updates store the widget's maximum width and height, then ask
 * PredictionAppWidgetUpdater to redraw every instance. onEnabled and onDisabled start and stop a
 * periodic update alarm. Click actions reach onReceive as action strings, and each is logged with
 * a driving type taken from the current NavigationPhase. "GraphNavigate" first gets the current
 * location on a main-thread coroutine, then sends a PendingIntent for a "dortalor" widget URI that
 * describes the chosen saved destination. Graph clicks are throttled by a timestamp kept in the
 * companion object, so all provider instances share it.
 */
package com.brisavik.navi.home.ui.appwidget.prediction

import analytics2.AnalyticsLogger
import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import app.db2.DestinationDao
import app.guide.model.NavigationPhase
import widget3.HomeWidgetManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.widget.WidgetIntentFactory
import widget.safety.LocationProvider2 as LocationProvider
import app.destination.Destination2 as Destination
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import res.R
import app.settings3.AppSettings
import app.navi.settings3.AppSettings as WidgetSizeStore
import app.drive.usecase.GetGuideStateUseCase
import app.lab2.AppSettings as UserSettings
import app.util4.CrashLogger
import app.util4.PermissionUtils

class WidgetProvider : AppWidgetProvider(), KoinComponent {

    /**
     * These dependencies are resolved through Koin only when each one is first used.
     */
    private val locationProvider by inject<LocationProvider>()
    private val intentFactory by inject<WidgetIntentFactory>()
    private val sizeStore by inject<WidgetSizeStore>()
    private val tracker by inject<AnalyticsLogger>()
    private val stateProvider by inject<GetGuideStateUseCase>()

    /**
     * Coroutines start on the main thread, and run at once if the caller is already on it; only
     * the GraphNavigate location lookup uses this scope.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    /**
     * Wraps the intro intent in a PendingIntent with request code 5000 and sends it at once; a
     * cancelled intent only prints its stack trace.
     */
    private fun launchApp(context: Context) {
        val pintent = PendingIntent.getActivity(
            context,
            5000,
            intentFactory.introIntent(context, null, false),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        try {
            pintent.send()
        } catch (e: PendingIntent.CanceledException) {
            e.printStackTrace()
        }
    }

    /**
     * The URI has no query, unlike the navigation URI, so only the widget id extra tells the
     * opened screen which instance to configure.
     */
    private fun launchSettings(context: Context, appWidgetId: Int) {
        val uri = Uri.Builder()
            .scheme("dortalor")
            .authority("widget")
            .build()

        val appWidgetSettingIntent = intentFactory.cremoteIntent(context, uri, true)

        appWidgetSettingIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)

        val pintent = PendingIntent.getActivity(
            context,
            1000,
            appWidgetSettingIntent,
            (PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )

        try {
            pintent.send()
        } catch (e: PendingIntent.CanceledException) {
            e.printStackTrace()
        }
    }

    /**
     * Returns without logging or launching when keyName is null or empty. Ids with no stored
     * destination are skipped and not counted, so index counts only the resolvable destinations
     * before the match. For example, with [A, B, C] and keyName C, index is 2 and the event is
     * GRAPH_PLACE_3. With no match, candidate ends as the last resolved destination and index
     * equals the resolved count. With an empty list, candidate stays a default Destination and
     * index stays 0.
     */
    private fun navigateSafety(
        context: Context,
        keyName: String?,
        destinationPos: Point,
        drivingType: AnalyticsLogger.WidgetDrivingType
    ) {
        if (TextUtils.isEmpty(keyName)) return
        val setting = AppSettings.getInstance()
        val destinations = setting.appWidgetDestination
        var candidate = Destination()
        // number of saved destinations that come before the chosen one
        var index = 0
        if (destinations.size > 0) {
            for (destinationId in destinations) {
                val dest = DestinationDao.getInstance().getDestination(destinationId)
                if (dest == null) continue
                if (dest.destinationId.equals(keyName)) {
                    candidate = dest
                    break
                }
                index++
                candidate = dest
            }
        }

        // Only the first three positions get their own place type; position 3 or later falls back
        // to GRAPH.
        val widgetType = when (index) {
            0 -> AnalyticsLogger.WidgetType.GRAPH_PLACE_1
            1 -> AnalyticsLogger.WidgetType.GRAPH_PLACE_2
            2 -> AnalyticsLogger.WidgetType.GRAPH_PLACE_3
            else -> AnalyticsLogger.WidgetType.GRAPH
        }

        tracker.sendWidgetPageView(widgetType, AnalyticsLogger.WidgetLandingType.DRIVE, drivingType)

        // The vehicle type is carType plus one, and rpoption becomes 4 only when that sum is 7.
        // For example, carType 6 gives vehicle_type 7 and rpoption 4, while carType 0 gives 1 and
        // 100.
        var rpOption = 100
        val appSetting = UserSettings.getInstance()
        if (appSetting.carType + 1 == 7) {
            rpOption = 4
        }
        val vehicleType = appSetting.carType + 1
        // The candidate's x and y go in as the target, and s_x and s_y carry destinationPos, which
        // onReceive fills with the current location. A null destinationId or poiOrg is sent as an
        // empty string.
        val uri = Uri.Builder()
            .scheme("dortalor")
            .authority("widget")
            .appendQueryParameter("action", "SafetyNavigate")
            .appendQueryParameter("name", candidate.poiName)
            .appendQueryParameter("destination_id", candidate.destinationId ?: "")
            .appendQueryParameter("poi_id", candidate.poiOrg ?: "")
            .appendQueryParameter("x", candidate.x.toString())
            .appendQueryParameter("y", candidate.y.toString())
            .appendQueryParameter("s_x", destinationPos.x.toString())
            .appendQueryParameter("s_y", destinationPos.y.toString())
            .appendQueryParameter("addr", candidate.addr)
            .appendQueryParameter("vehicle_type", vehicleType.toString())
            .appendQueryParameter("rpflag", candidate.rpFlag)
            .appendQueryParameter("rpoption", rpOption.toString())
            .appendQueryParameter("user_id", UserSettings.getInstance().userId)
            .appendQueryParameter("key", context.getString(R.string.dortalor_key))
            .appendQueryParameter("navi_type", "widget")
            .build()

        val intent = intentFactory.cremoteIntent(context, uri, true)
        // Request code 50000 keeps this PendingIntent apart from the launch (5000) and settings
        // (1000) ones; a cancelled send is silently ignored.
        val pintent = PendingIntent.getActivity(
            context,
            50000,
            intent,
            (PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        )

        try {
            pintent.send()
        } catch (ignored: PendingIntent.CanceledException) {
        }
    }

    /**
     * The size is read back from the manager instead of from newOptions. A null manager or missing
     * options stores 0. The store holds one width and height for all instances, so the instance
     * that changed last sets both values, and then every instance is redrawn.
     */
    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?
    ) {
        val options = appWidgetManager?.getAppWidgetOptions(appWidgetId)

        val width = options?.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH) ?: 0
        val height = options?.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT) ?: 0

        sizeStore.appWidgetWidth = width
        sizeStore.appWidgetHeight = height

        if (context != null) {
            val name = ComponentName(context, WidgetProvider::class.java)
            val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(name)
            if (ids != null) {
                PredictionAppWidgetUpdater.updateAppWidget(
                    context,
                    AppWidgetManager.getInstance(context),
                    ids,
                    UpdateTrigger.REFRESH
                )
            }
        }
    }

    /**
     * Each removed instance id is stored as false in settings before the platform's own handling
     * runs.
     */
    override fun onDeleted(context: Context?, appWidgetIds: IntArray?) {
        appWidgetIds?.forEach {
            val setting = AppSettings.getInstance()
            setting.setAppWidgetId(it.toString(), false)
        }
        super.onDeleted(context, appWidgetIds)
    }

    /**
     * The alarm is stopped only when a context is present; super runs first in either case.
     */
    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
        context ?: return
        HomeWidgetManager.stopUpdateWidgetAlarm(context, HomeWidgetManager.WidgetType.Graph)
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        context ?: return
        HomeWidgetManager.startUpdateWidgetAlarm(context, HomeWidgetManager.WidgetType.Graph)
    }

    /**
     * super runs first so that standard widget broadcasts still reach onUpdate, onDeleted and the
     * other callbacks.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        super.onReceive(context, intent)
        context ?: return
        val extras = intent?.extras
        val action = intent?.action

        // Only broadcasts whose extras set isGraphClick to true are throttled, and a throttled one
        // skips every action below. A gap of 1000 ms or less is dropped, and the time is saved
        // only when a click is accepted. For example, clicks at 0, 600 and 1200 ms go through at 0
        // and 1200 only.
        val isGraphWidgetClicked = extras?.getBoolean("isGraphClick", false) == true
        if (isGraphWidgetClicked) {
            val curClickTime = System.currentTimeMillis()
            if (curClickTime - lastGraphClickTime <= 1000) {
                return
            }
            lastGraphClickTime = curClickTime
        }

        // The phase is read on every broadcast, including redraw actions that never use
        // drivingType.
        val state = stateProvider()
        val drivingType = when (state) {
            NavigationPhase.Init -> AnalyticsLogger.WidgetDrivingType.NO_DRIVING
            NavigationPhase.Route -> AnalyticsLogger.WidgetDrivingType.DRIVING
            NavigationPhase.Safety -> AnalyticsLogger.WidgetDrivingType.SAFETY_DRIVING
        }

        // Actions not listed here fall through with no effect.
        when (action) {
            "GraphUpdate" -> {
                val name = ComponentName(context, WidgetProvider::class.java)
                val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(name)
                PredictionAppWidgetUpdater.updateAppWidget(
                    context,
                    AppWidgetManager.getInstance(context),
                    ids,
                    UpdateTrigger.REFRESH
                )
            }
            "GraphRefresh" -> {
                val name = ComponentName(context, WidgetProvider::class.java)
                val ids = AppWidgetManager.getInstance(context).getAppWidgetIds(name)
                PredictionAppWidgetUpdater.updateAppWidget(
                    context,
                    AppWidgetManager.getInstance(context),
                    ids,
                    UpdateTrigger.REFRESH
                )
            }
            "GraphExecuteApp" -> {
                launchApp(context)
                tracker.sendWidgetPageView(
                    AnalyticsLogger.WidgetType.GRAPH,
                    AnalyticsLogger.WidgetLandingType.MAIN,
                    drivingType
                )
            }
            "GraphExecuteSetting" -> {
                // A missing widget id extra, or missing extras, gives -1.
                val appWidgetId = extras?.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    -1
                ) ?: -1
                launchSettings(context, appWidgetId)
                tracker.sendWidgetPageView(
                    AnalyticsLogger.WidgetType.GRAPH,
                    AnalyticsLogger.WidgetLandingType.WIDGET_SETTING,
                    drivingType
                )
            }
            "GraphNavigate" -> {
                // Nothing happens without the base permission. A missing poi_id becomes an empty
                // key, which navigateSafety ignores, and a null location ends the coroutine with
                // no launch and no log.
                if (PermissionUtils.isGrantedBasePermission(context)) {
                    val destinationId = extras?.getString("poi_id") ?: ""
                    scope.launch {
                        val currentLocation = locationProvider.getCurrentLocation() ?: return@launch
                        navigateSafety(context, destinationId, currentLocation, drivingType)
                    }
                }
            }
        }
    }

    /**
     * Width and height come only from the first id in the batch, while every id is passed on for
     * redrawing with UPDATE.
     */
    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        if (appWidgetIds != null && appWidgetIds.isNotEmpty()) {
            val appWidgetId = appWidgetIds[0]
            val options = appWidgetManager?.getAppWidgetOptions(appWidgetId)
            val width = options?.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH) ?: 0
            val height = options?.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT) ?: 0
            sizeStore.appWidgetWidth = width
            sizeStore.appWidgetHeight = height
        }
        if (context != null && appWidgetManager != null && appWidgetIds != null) {
            PredictionAppWidgetUpdater.updateAppWidget(
                context,
                appWidgetManager,
                appWidgetIds,
                UpdateTrigger.UPDATE,
                true
            )
        }
    }

    /**
     * UPDATE is used only by onUpdate, and REFRESH by size changes, the settings-driven broadcasts
     * and refresh.
     */
    enum class UpdateTrigger {
        UPDATE,
        REFRESH
    }

    companion object {
        /**
         * Kept in the companion object so the throttle holds across the separate provider objects
         * created for each broadcast; it starts at 0 in each process, so the first click always
         * passes.
         */
        private var lastGraphClickTime: Long = 0

        /**
         * The explicit component means only this provider receives the broadcast, which onReceive
         * handles as "GraphUpdate" to redraw every instance.
         */
        fun refresh(context: Context) {
            val intent = Intent(context, WidgetProvider::class.java)
            intent.action = "GraphUpdate"
            CrashLogger.log("WidgetProvider refresh")
            context.sendBroadcast(intent)
        }
    }
}
