/*
 * Refreshes the prediction app widgets. updateAppWidget runs on the main dispatcher: it shows a
 * refreshing view, checks permission and GPS, and then, under a mutex, reloads the saved
 * destinations and fetches a prediction for each one in turn. Results go into predictionDataMap,
 * keyed by destination id. Only after every fetch does it notify each widget's list and redraw the
 * widgets. The destinations list and the map are shared state, cleared and refilled on every
 * reload, and getWidgetKeyList reads the same destinations list.
 */
package com.brisavik.navi.home.ui.appwidget.prediction

import android.appwidget.AppWidgetManager
import android.content.Context
import android.graphics.Point
import app.data.PredictionRequest
import app.data.api.RouteRepository
import app.db2.DestinationDao
import app.destination.Destination2
import app.destination.toPlaceInfo
import app.lab2.AppSettings as GpsSettings
import app.guide.model.RouteAvoidType
import app.guide.model.RoutePriority
import app.navi.settings2.NaviSettingRepository
import app.place.PlaceInfo
import app.res2.StringIds
import app.resources4.ViewIds2
import app.settings3.AppSettings
import org.threeten.bp.ZonedDateTime
import app.util4.PermissionUtils
import app.widget.prediction.PredictionData
import app.widget.prediction.PredictionRemoteViews
import navigation.util.getDistPtToPt
import widget.safety.LocationProvider2
import widget3.toPredictionDataList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.ConcurrentHashMap

object PredictionAppWidgetUpdater : KoinComponent {

    /**
     * Set by updateAppWidget and cleared on its two normal exit paths; while it is set, further
     * calls return without drawing or fetching.
     */
    private var isUpdating = false

    private val predictionRepository: RouteRepository by inject()
    private val locationProvider: LocationProvider2 by inject()
    private val destinationRepository: NaviSettingRepository by inject()

    private val destinations = mutableListOf<Destination2>()
    /**
     * Each value holds the rows for one destination id, or a single fallback row when the
     * destination is near or the repository returned no response.
     */
    val predictionDataMap = ConcurrentHashMap<String, List<PredictionData>>()
    /**
     * Seeded from the GPS position last saved in settings, so the distance check has a point
     * before any fix; it is replaced only when the provider returns a current location.
     */
    private var lastGpsPoint = Point(
        GpsSettings.getInstance().lastGpsPosX,
        GpsSettings.getInstance().lastGpsPosY
    )

    /**
     * With Main.immediate, code launched from the main thread starts at once, so the refreshing
     * view is drawn before the first suspension.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)
    /**
     * Keeps two updateAllWidgets runs from interleaving their clearing and refilling of
     * destinations and predictionDataMap.
     */
    private val mutex = Mutex()

    private fun loadDestinationIds(): ArrayList<String> = AppSettings.getInstance().appWidgetDestination

    internal fun getLocationProvider(): LocationProvider2 = locationProvider

    private fun createGpsFailView(context: Context, appWidgetId: Int, layoutId: Int) =
        PredictionRemoteViews(context.packageName, layoutId).apply {
            setGpsFailView(context, appWidgetId)
        }

    private fun createInitializedView(context: Context, appWidgetId: Int, layoutId: Int, isInitialized: Boolean) =
        PredictionRemoteViews(context.packageName, layoutId).apply {
            initialize(context, appWidgetId, isInitialized)
        }

    @JvmName("getPredictionRepositoryFn")
    private fun getPredictionRepository(): RouteRepository = predictionRepository

    /**
     * The widget id is saved to settings before its provider info is checked, so ids without info
     * are still recorded but not redrawn.
     */
    private fun updateWidgets(context: Context, appWidgetManager: AppWidgetManager, appWidgetIdArr: IntArray, type: WidgetProvider.UpdateTrigger, isInitialized: Boolean) {
        appWidgetIdArr.forEach { widgetId ->
            AppSettings.getInstance().setAppWidgetId(widgetId.toString(), true)

            val info = appWidgetManager.getAppWidgetInfo(widgetId) ?: return@forEach
            createInitializedView(context, widgetId, info.initialLayout, isInitialized)
                .also { remoteViews ->
                    if (type == WidgetProvider.UpdateTrigger.REFRESH) {
                        remoteViews.hideRefreshProgress()
                    }
                    remoteViews.setLastUpdateSuccessTime(context)
                }.also {
                    appWidgetManager.updateAppWidget(widgetId, it)
                }
        }
    }

    /**
     * Signals each widget's list view that its data changed, so the list is requested again after
     * predictionDataMap is filled.
     */
    private fun notifyListDataChanged(appWidgetIdArr: IntArray, appWidgetManager: AppWidgetManager) {
        appWidgetIdArr.forEach { widgetId ->
            appWidgetManager.notifyAppWidgetViewDataChanged(
                widgetId,
                ViewIds2.appwidget_list_view
            )
        }
    }

    private fun saveWidgetDestination(widgetDestinationId: String) {
        AppSettings.getInstance().setAppWidgetDestination(widgetDestinationId, false)
    }

    /**
     * Runs at the start of each reload; any saved widget destination id that DestinationDao cannot
     * find is passed to saveWidgetDestination.
     */
    private fun syncDestinations() {
        val destinationDao = DestinationDao.getInstance()
        val widgetDestinations = loadDestinationIds()

        widgetDestinations.forEach { destId ->
            if (destinationDao.getDestination(destId) == null) {
                saveWidgetDestination(destId)
            }
        }
    }

    /**
     * The distance uses lastGpsPoint, while the request start uses lastGpsX and lastGpsY;
     * updateAllWidgets receives lastGpsPoint's coordinates, so both use the same point.
     */
    private suspend fun fetchPrediction(context: Context, destinationModel: Destination2, lastGpsX: Int, lastGpsY: Int) {
        val destinationId = destinationModel.destinationId
        val destinationName = destinationModel.poiName

        // 거리 체크
        val currentDistance = getDistPtToPt(
            lastGpsPoint.x, lastGpsPoint.y,
            destinationModel.x, destinationModel.y
        )

        // A distance of 80 stores one row with resultCode 0 and makes no request; a distance of
        // 101 goes on to the repository.
        if (currentDistance <= 100) {
            predictionDataMap[destinationId] = listOf(
                PredictionData(name = destinationName, resultCode = 0)
            )
            return
        }

        val response = getPredictionRepository().getPrediction(
            PredictionRequest(
                start = PlaceInfo("", lastGpsX, lastGpsY),
                end = destinationModel.toPlaceInfo(),
                viaList = emptyList(),
                startTime = ZonedDateTime.now().toInstant().toEpochMilli(),
                priority = RoutePriority.RoutePriorityRecommend.value,
                avoid = RouteAvoidType.RouteAvoidNone.value,
                interval = getPeriodMinutes(AppSettings.getInstance().getAppWidgetPeriod(),context),
            )
        )

        // A null response gives one row holding only the name; a response whose predictionList is
        // null gives an empty list for that id.
        predictionDataMap[destinationId] = response?.let {
            it.predictionList?.toPredictionDataList(destinationName).orEmpty()
        } ?: listOf(PredictionData(name = destinationName))
    }

    private suspend fun updateAllWidgets(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIdArr: IntArray,
        lastGpsX: Int,
        lastGpsY: Int,
        type: WidgetProvider.UpdateTrigger,
        isInitialized: Boolean
    ) {
        // Destinations are fetched one after another, so a run takes the sum of all request times
        // before any widget is redrawn.
        mutex.withLock {
            // 데이터 준비
            reloadDestinations()

            // 모든 목적지 순차 처리 (하나씩)
            for (destination in destinations) {
                fetchPrediction(context, destination, lastGpsX, lastGpsY)
            }

            // 맨 마지막에 한번에 UI 업데이트
            notifyListDataChanged(appWidgetIdArr, appWidgetManager)
            updateWidgets(context, appWidgetManager, appWidgetIdArr, type, isInitialized)
        }
    }

    /**
     * Ids are resolved in their saved order, and mapNotNull drops any id without a stored
     * destination; an empty id list leaves both collections empty.
     */
    private fun reloadDestinations() {
        syncDestinations()

        destinations.clear()
        predictionDataMap.clear()

        loadDestinationIds()
            .takeIf { it.isNotEmpty() }
            ?.mapNotNull { id ->
                DestinationDao.getInstance().getDestination(id)
            }?.run {
                destinations.addAll(this)
            }
    }

    /**
     * Called before the permission check; for REFRESH it also turns on the progress indicator,
     * which updateWidgets or hideProgressWithGpsFailure turns off later.
     */
    private fun showRefreshingWidgets(context: Context, appWidgetManager: AppWidgetManager, appWidgetIdArr: IntArray, type: WidgetProvider.UpdateTrigger, isInitialized: Boolean) {
        appWidgetIdArr.forEach { widgetId ->
            appWidgetManager.getAppWidgetInfo(widgetId)?.let { info ->
                createInitializedView(context, widgetId, info.initialLayout, isInitialized).apply {
                    if (type == WidgetProvider.UpdateTrigger.REFRESH) {
                        showRefreshProgress()
                    }
                }.run {
                    appWidgetManager.updateAppWidget(widgetId, this)
                }
            }
        }
    }

    /**
     * Returns ids in the same order the predictions were fetched; after an update completes they
     * match the keys of predictionDataMap.
     */
    fun getWidgetKeyList(): List<String> {
        return destinations.map { it.destinationId }
    }

    /**
     * Replaces each widget with the GPS failure view and, for REFRESH, hides the progress started
     * by showRefreshingWidgets.
     */
    fun hideProgressWithGpsFailure(context: Context, appWidgetManager: AppWidgetManager, appWidgetIdArr: IntArray, type: WidgetProvider.UpdateTrigger) {
        appWidgetIdArr.forEach { widgetId ->
            appWidgetManager.getAppWidgetInfo(widgetId)?.let { info ->
                createGpsFailView(context, widgetId, info.initialLayout).apply {
                    if (type == WidgetProvider.UpdateTrigger.REFRESH) {
                        hideRefreshProgress()
                    }
                }.run {
                    appWidgetManager.updateAppWidget(widgetId, this)
                }
            }
        }
    }

    /**
     * Compares the saved period against localized labels; if the saved value equals the one-hour
     * label, the result is 60, and any unmatched value gives 0.
     */
    private fun getPeriodMinutes(period: String, context: Context): Int = when {
        period == context.getString(StringIds.label_half_hour) -> 30
        period == context.getString(StringIds.label_one_hour) -> 60
        period == context.getString(StringIds.label_two_hour) -> 120
        period == context.getString(StringIds.label_three_hour) -> 180
        else -> 0
    }

    fun updateAppWidget(context: Context, appWidgetManager: AppWidgetManager, appWidgetIdArr: IntArray, type: WidgetProvider.UpdateTrigger, isInitialized: Boolean = false): Job = scope.launch {
        if (isUpdating) {
            return@launch
        }
        isUpdating = true
        showRefreshingWidgets(context, appWidgetManager, appWidgetIdArr, type, isInitialized)

        // If permission or GPS is missing, the widgets show the failure view, and no destinations
        // are reloaded or fetched.
        if (!PermissionUtils.isGrantedBasePermission(context) || !getLocationProvider().isGpsAvailable(context)) {
            hideProgressWithGpsFailure(context, appWidgetManager, appWidgetIdArr, type)
            isUpdating = false
            return@launch
        }
        // A null location keeps the previous point, which may still be the one restored from
        // settings.
        lastGpsPoint = getLocationProvider().getCurrentLocation() ?: lastGpsPoint
        updateAllWidgets(context, appWidgetManager, appWidgetIdArr, lastGpsPoint.x, lastGpsPoint.y, type, isInitialized)
        isUpdating = false
    }
}
