/*
 * Builds the rows of a collection app widget that shows travel-time predictions for each saved
 * destination. onDataSetChanged either copies PredictionAppWidgetUpdater's shared map and key
 * order into this factory's own map and key list, or, when no data exists yet but destinations are
 * configured, waits 500 ms through a main-looper handler before trying again. On that retry it
 * either copies the data or enqueues one AppWidgetWorker per widget id. getViewAt turns the key at
 * each position into a row: a message view, or labels and times, plus a fill-in click intent and a
 * graph bitmap or error text. widgetKeyList is changed and read only while its own monitor is
 * held, so a row never sees it half-replaced.
 */
package com.brisavik.navi.home.ui.appwidget.prediction

import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.core.content.ContextCompat
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import app.widget.prediction.PredictionData
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import repository.PredictionRepository
import app.res2.ColorRes
import app.res2.StringIds
import app.settings3.AppSettings
import app.res.theme.SizeDimens
import app.res.theme.ColorRes as ThemeColors
import util.dpToPx
import app.resources4.LayoutRes
import app.resources4.ViewIds2 as ViewIds
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

class PredictionRemoteViewsFactory(private val context: Context) : RemoteViewsService.RemoteViewsFactory,
    KoinComponent {

    private companion object {
        /**
         * Message `what` value, so that a pending delayed reload can be found and dropped before a
         * new one is posted.
         */
        private const val RELOAD = 0
        /**
         * Delay in milliseconds before the handler reloads.
         */
        private const val RELOAD_TIME = 500L
    }

    /**
     * Resolved through Koin on the first getPredictionRepository call, which happens only when a
     * graph is drawn.
     */
    private val lazyRepository: Lazy<PredictionRepository> = inject()

    /**
     * Snapshot of the updater's data, keyed by widget key; its size is what getCount reports.
     */
    private val predictionDataMap = ConcurrentHashMap<String, List<PredictionData>>()

    /**
     * Row order: row N shows the data stored under widgetKeyList[N].
     */
    private val widgetKeyList = arrayListOf<String>()

    // Destination text view ID for the destination area
    private val destinationTextIds = listOf(
        ViewIds.list_appwidget_tv_destination,    // Current route
        ViewIds.period_first_text_view,           // First period
        ViewIds.period_second_text_view,          // Second period
        ViewIds.period_third_text_view,           // Third period
        ViewIds.period_fourth_text_view           // Fourth period
    )

    // Time text view ID for the time area
    private val timeTextIds = listOf(
        ViewIds.list_appwidget_tv_time,           // Current time
        ViewIds.time_first_text_view,             // First period time
        ViewIds.time_second_text_view,            // Second period time
        ViewIds.time_third_text_view,             // Third period time
        ViewIds.time_fourth_text_view             // Fourth period time
    )

    /**
     * Every message runs loadPredictionData on the main thread, whatever its `what` value.
     */
    private val reloadHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            loadPredictionData()
        }
    }


    /**
     * Any non-zero resultCode counts as a failure. An empty list would also return true, but
     * getViewAt returns before calling this with one.
     */
    private fun hasAllRoutesFailed(stations: List<PredictionData>): Boolean {
        return stations.all { it.resultCode != 0 }
    }

    /**
     * True as soon as one entry has a non-zero resultCode; this decides whether the graph is
     * hidden.
     */
    private fun hasAnyRouteFailed(stations: List<PredictionData>): Boolean {
        return stations.any { it.resultCode != 0 }
    }

    override fun onCreate() {
    }

    /**
     * Override the method for update ui again.
     */
    override fun onDataSetChanged() {
        // predictionDataMap is empty and Destination is exists
        if (PredictionAppWidgetUpdater.predictionDataMap.isEmpty()
            && AppSettings.getInstance().appWidgetDestination.size > 0
        ) {
            // Drops a reload that is already queued, so several calls within 500 ms produce only
            // one reload. On this path the method returns before any copy, so the current pass
            // still sees the old snapshot.
            if (reloadHandler.hasMessages(RELOAD)) {
                reloadHandler.removeMessages(RELOAD)
            }
            reloadHandler.sendEmptyMessageDelayed(RELOAD, RELOAD_TIME)
        } else {
            // Either the updater already has data, which is copied at once so getCount sees it, or
            // no destinations are set, and then loadPredictionData changes nothing.
            loadPredictionData()
        }
    }

    override fun onDestroy() {
        // Only the map is cleared here, outside the lock; the key list keeps its entries.
        predictionDataMap.clear()
    }

    /**
     * Counts map entries, while rows are addressed through widgetKeyList; getViewAt checks the
     * position against both.
     */
    override fun getCount(): Int {
        return predictionDataMap.size
    }

    /**
     * The position itself is the id, which matches hasStableIds returning false.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getViewAt(position: Int): RemoteViews {
        // Holding the key list's lock stops loadPredictionData from replacing the keys while this
        // row is being built.
        synchronized(widgetKeyList) {
        val rv = RemoteViews(context.packageName, LayoutRes.list_appwidget)
        rv.setViewVisibility(
            ViewIds.list_appwidget_rl_destination_info,
            View.VISIBLE
        )

        // Divider visible setting, only show for non-last items
        rv.setViewVisibility(
            ViewIds.divider_layout,
            if (position < widgetKeyList.size - 1) View.VISIBLE else View.GONE
        )

        // If any check fails, the bare layout is returned with the destination info visible and
        // nothing filled in.
        if (predictionDataMap.isNotEmpty() && position < predictionDataMap.size
            && widgetKeyList.size != 0 && position < widgetKeyList.size
        ) {
            val widgetKey = widgetKeyList[position]
            // Null when the key has no entry in the map; this is handled together with the empty
            // case below.
            var dataList = predictionDataMap[widgetKey]

            // Translate poi name
            dataList = dataList?.map { data ->
                when (widgetKey) {
                    "_home" -> data.copy(name = context.getString(StringIds.label_my_home))
                    "_work" -> data.copy(name = context.getString(StringIds.label_work))
                    else -> data
                }
            }

            // Returns without a click intent or graph.
            if (dataList == null || dataList.isEmpty()) {
                return rv
            }

            // All routes failed: the row shows only the first entry's name with the route-failure
            // message.
            if (hasAllRoutesFailed(dataList)) {
                rv.setTextViewText(
                    ViewIds.destination_name_text_view,
                    dataList[0].name
                )
                rv.setTextViewText(
                    ViewIds.message_text_view,
                    context.getString(StringIds.msg_widget_route_fail)
                )
                rv.setViewVisibility(ViewIds.list_appwidget_ll_msg, View.VISIBLE)
                rv.setViewVisibility(
                    ViewIds.list_appwidget_rl_destination_info,
                    View.GONE
                )
            } else {
                // Only the first entry's isSuccess decides whether the time description is shown.
                if (dataList.isNotEmpty() && !dataList[0].isSuccess) {
                    rv.setViewVisibility(ViewIds.time_desc_text_view, View.GONE)
                } else {
                    rv.setViewVisibility(ViewIds.time_desc_text_view, View.VISIBLE)
                }

                // Iterate through each period
                for (i in dataList.indices) {
                    val data = dataList[i]
                    var name = data.name

                    // Set text based on route possibility
                    val time = if (data.resultCode == 0) { // route found
                        // For example, 135 becomes 2 hours and 15 minutes, each with its unit
                        // suffix.
                        formatDuration(data.time)
                    } else {
                        context.getString(StringIds.msg_route_impossible)
                    }

                    // A successful entry with time 0 or less replaces the row with the
                    // current-position message.
                    if (data.isSuccess && isWithinOneMinute(data.time)) {
                        rv.setTextViewText(
                            ViewIds.destination_name_text_view,
                            name
                        )
                        rv.setTextViewText(
                            ViewIds.message_text_view,
                            context.getString(StringIds.msg_widget_current_position)
                        )
                        rv.setViewVisibility(
                            ViewIds.list_appwidget_ll_msg,
                            View.VISIBLE
                        )
                        rv.setViewVisibility(
                            ViewIds.list_appwidget_rl_destination_info,
                            View.GONE
                        )
                    } else {
                        rv.setViewVisibility(ViewIds.list_appwidget_ll_msg, View.GONE)
                        rv.setViewVisibility(
                            ViewIds.list_appwidget_rl_destination_info,
                            View.VISIBLE
                        )

                        // Set destination text view
                        if (i < destinationTextIds.size) {
                            // Set destination name or period label
                            if (i != 0) {
                                // Period rows show an offset label instead of the name, for
                                // example index 3 with a 30-minute period gives 90 minutes.
                                name = formatPeriodLabel(i)
                            }
                            rv.setTextViewText(destinationTextIds[i], name)
                        }

                        // Set time text view with appropriate color
                        if (i < timeTextIds.size) {
                            // Determine text color based on route possibility
                            val textColor = if (data.resultCode == 0) {
                                // Use standard text color for successful routes
                                ContextCompat.getColor(context, ColorRes.text_black1)
                            } else {
                                // Use disabled/gray color for failed routes
                                ContextCompat.getColor(context, ThemeColors.gray_400)
                            }

                            // Set time text and color
                            rv.setTextViewText(timeTextIds[i], time)
                            // The colour is set along with the text on each bind, so an earlier
                            // failed colour on a reused view is replaced.
                            rv.setTextColor(timeTextIds[i], textColor)
                        }
                    }
                }
            }

            // Set click event on the root layout
            val firstData = dataList.firstOrNull()
            // With the first entry's time under 1, the intent has action "Nothing" and no poi_id;
            // otherwise it carries the widget key for navigation. setOnClickFillInIntent merges
            // these extras into the collection's pending-intent template.
            if (firstData != null) {
                val clickIntent = when {
                    isWithinOneMinute(firstData.time) -> {
                        Intent().apply {
                            putExtra("isGraphClick", true)
                            action = "Nothing"
                        }
                    }

                    else -> {
                        Intent().apply {
                            putExtra("poi_id", widgetKey)
                            putExtra("isGraphClick", true)
                            action = "GraphNavigate"
                        }
                    }
                }

                rv.setOnClickFillInIntent(ViewIds.root_layout, clickIntent)
            }

            // Set Graph visible
            if (hasAnyRouteFailed(dataList)) {
                rv.setViewVisibility(ViewIds.graph_image_view, View.GONE)
                rv.setViewVisibility(ViewIds.tv_graph_error, View.VISIBLE)
            } else {
                rv.setViewVisibility(ViewIds.graph_image_view, View.VISIBLE)
                rv.setViewVisibility(ViewIds.tv_graph_error, View.GONE)

                // Calculate bitmap size
                val bitmapWidth =
                    context.resources.getDimension(SizeDimens.size_260).toInt()
                val bitmapHeight =
                    context.resources.getDimension(SizeDimens.size_40).toInt()
                Rect().set(0, 0, bitmapWidth, bitmapHeight)

                // Create ARGB_8888 Bitmap
                // config(red, green, blue, alpha)
                Bitmap.createBitmap(
                    bitmapWidth,
                    bitmapHeight,
                    Bitmap.Config.ARGB_8888
                )
                // The graph width is the repository's appWidgetWidth converted from dp. It gets
                // the untranslated list from the map, not the renamed dataList.
                rv.setBitmap(
                    ViewIds.graph_image_view,
                    "setImageBitmap",
                    AppWidgetGraphView.createGraph(
                        context,
                        context.dpToPx(getPredictionRepository().appWidgetWidth),
                        context.resources.getDimension(SizeDimens.size_40).toInt(),
                        predictionDataMap[widgetKey]
                    )
                )
            }
        }

        return rv
        }
    }

    /**
     * Null makes the host use its default loading view.
     */
    override fun getLoadingView(): RemoteViews? {
        return null
    }

    override fun getViewTypeCount(): Int {
        return 4
    }

    override fun hasStableIds(): Boolean {
        return false
    }

    /**
     * Fills the map before the key list, both under the lock, so getViewAt never pairs new keys
     * with the old map. The worker path does not fill them directly; data is copied on a later
     * call once the updater's map is non-empty.
     */
    private fun loadPredictionData() {
        if (PredictionAppWidgetUpdater.predictionDataMap.isNotEmpty()) {
            synchronized(widgetKeyList) {
                predictionDataMap.clear()
                predictionDataMap.putAll(PredictionAppWidgetUpdater.predictionDataMap)
                widgetKeyList.clear()
                widgetKeyList.addAll(PredictionAppWidgetUpdater.getWidgetKeyList())
            }
        } else {
            if (AppSettings.getInstance().appWidgetDestination.size > 0) {
                // One OneTimeWorkRequest for each app widget id, carrying the id under
                // EXTRA_APPWIDGET_ID. It is not unique work, so repeated calls enqueue more
                // requests.
                for (appWidgetId in AppSettings.getInstance().appWidgetIds) {
                    val data = Data.Builder()
                        .putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                        .build()

                    WorkManager.getInstance(context)
                        .enqueue(
                            OneTimeWorkRequest.Builder(
                                AppWidgetWorker::class.java
                            ).setInputData(data).build()
                        )
                }
            }
        }
    }

    private fun getPredictionRepository(): PredictionRepository = lazyRepository.value

    /**
     * Below 60 it prints minutes with one suffix; otherwise it splits into hours and remainder,
     * for example 60 gives 1 and 0.
     */
    private fun formatDuration(minutes: Int): String {
        return if (minutes < 60) { // 1 hour
            String.format(Locale.getDefault(), "%d\ubd84", minutes)
        } else {
            val hours = minutes / 60
            val remainingMinutes = minutes % 60
            String.format(Locale.getDefault(), "%d\uc2dc\uac04 %d\ubd84", hours, remainingMinutes)
        }
    }

    /**
     * True only for 0 or negative values.
     */
    private fun isWithinOneMinute(elapsedTime: Int): Boolean {
        return elapsedTime < 1
    }

    /**
     * Matches the stored setting against the localized labels; any other value, including an empty
     * one, counts as 180 minutes.
     */
    private fun periodToMinutes(period: String): Int {
        return when (period) {
            context.getString(StringIds.label_half_hour) -> 30
            context.getString(StringIds.label_one_hour) -> 60
            context.getString(StringIds.label_two_hour) -> 120
            else -> 180
        }
    }

    /**
     * unit is the row index. With a one-hour period, unit 2 gives 120 minutes, which prints in the
     * hours-only form because no minutes remain.
     */
    private fun formatPeriodLabel(unit: Int): String {
        val period = AppSettings.getInstance().appWidgetPeriod
        val periodMinute = periodToMinutes(period)

        val minutes = periodMinute * unit
        val timeText = if (minutes < 60) { // 1 hour
            // Unlike formatDuration, no Locale is passed here, so the default format locale
            // applies.
            String.format("%d\ubd84", minutes)
        } else {
            val hours = minutes / 60
            val mins = minutes % 60
            if (mins > 0) {
                String.format("%d\uc2dc\uac04%d\ubd84", hours, mins)
            } else {
                String.format("%d\uc2dc\uac04", hours)
            }
        }

        // Appends a space and a fixed suffix to the time text.
        return "$timeText \ud6c4"
    }
}
