/*
 * Builds the RemoteViews for the prediction app widget and gets its location provider through
 * Koin. initialize resets every section's visibility and attaches click broadcasts aimed at
 * WidgetProvider. It then shows exactly one content state: GPS error, destination list,
 * add-destination prompt or network error. setGpsFailView redraws only the GPS error state.
 * showRefreshProgress and hideRefreshProgress swap the refresh icon for a progress bar and back
 * while an update runs.
 */
package app.widget.prediction

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.RemoteViews
import com.brisavik.navi.home.ui.appwidget.prediction.AppWidgetService
import com.brisavik.navi.home.ui.appwidget.prediction.WidgetProvider
import app.res2.DrawableIds
import app.resources4.LayoutRes
import app.resources.ViewIds
import app.config.server.AppConfig
import app.settings3.AppSettings
import app.util2.DeviceUtils
import app.util4.FontHelper
import widget.safety.LocationProvider2 as LocationProvider
import widget3.WidgetUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PredictionRemoteViews(packageName: String, layoutId: Int) : RemoteViews(packageName, layoutId), KoinComponent {

    /**
     * Koin resolves this lazily on first use, which is the GPS check in initialize.
     */
    private val locationProvider: LocationProvider by inject()

    private fun setAppWidgetListTemplate(context: Context) {
        // This is the template for the list rows. Each row's fill-in intent is merged into this
        // broadcast, so Android 12 and later need FLAG_MUTABLE here, while the other click intents
        // stay immutable.
        val listItemIntent = PendingIntent.getBroadcast(context, 4000, Intent(context, WidgetProvider::class.java).apply {
            data = Uri.parse(this.toUri(Intent.URI_INTENT_SCHEME))
        }, if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE else PendingIntent.FLAG_UPDATE_CURRENT)

        setPendingIntentTemplate(ViewIds.appwidget_list_view, listItemIntent)
    }

    private fun setLogoImage() {
        // The flavor flag only selects which logo drawable fills the same image view.
        if (AppConfig.U_PLUS_FLAVOR) {
            setImageViewResource(ViewIds.logo_image_view, DrawableIds.icon_dortalor_uplus_widget)
        } else {
            setImageViewResource(ViewIds.logo_image_view, DrawableIds.icon_dortalor_widget)
        }
    }

    private fun bindLogoClick(context: Context, appWidgetId: Int) {
        // The logo image and logo text share one PendingIntent. A tap on either sends the same
        // GraphExecuteApp broadcast carrying this widget's ID.
        val dortaLorStartIntent = PendingIntent.getBroadcast(context, 5000, Intent(context, WidgetProvider::class.java).apply {
            action = "GraphExecuteApp"
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        setOnClickPendingIntent(ViewIds.logo_image_view, dortaLorStartIntent)
        setOnClickPendingIntent(ViewIds.logo_text_view, dortaLorStartIntent)
    }

    /**
     * The four broadcasts use distinct request codes (1000, 3000, 4000, 5000) and distinct
     * actions, so FLAG_UPDATE_CURRENT never overwrites one button's intent with another's.
     */
    private fun bindClickIntents(context: Context, appWidgetId: Int) {
        bindSettingClick(context, appWidgetId)
        bindRefreshClick(context, appWidgetId)
        setAppWidgetListTemplate(context)
        bindLogoClick(context, appWidgetId)
    }

    private fun bindRefreshClick(context: Context, appWidgetId: Int) {
        val refreshIntent = PendingIntent.getBroadcast(context, 3000, Intent(context, WidgetProvider::class.java).apply {
            action = "GraphRefresh"
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            // Setting data to the intent's own URI form folds the action and extras into the
            // intent's identity. Two widgets' refresh intents that differ only in the widget ID
            // therefore stay separate PendingIntents.
            data = Uri.parse(this.toUri(Intent.URI_INTENT_SCHEME))
        }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        setOnClickPendingIntent(ViewIds.refresh_image_view, refreshIntent)
    }

    private fun bindSettingClick(context: Context, appWidgetId: Int) {
        val settingIntent = PendingIntent.getBroadcast(context, 1000, Intent(context, WidgetProvider::class.java).apply {
            action = "GraphExecuteSetting"
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            data = Uri.parse(this.toUri(Intent.URI_INTENT_SCHEME))
        }, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        setOnClickPendingIntent(ViewIds.setting_image_view, settingIntent)
        setOnClickPendingIntent(ViewIds.appwidget_setting_button, settingIntent)
    }

    /**
     * Reverses showRefreshProgress: the refresh icon returns and the spinner goes. The settings
     * icon is visible in both states.
     */
    fun hideRefreshProgress() {
        setViewVisibility(ViewIds.refresh_image_view, View.VISIBLE)
        setViewVisibility(ViewIds.refresh_progress_bar, View.GONE)
        setViewVisibility(ViewIds.setting_image_view, View.VISIBLE)
    }

    fun initialize(context: Context, appWidgetId: Int, isInitialized: Boolean) {
        setLogoImage()
        // 폰트 설정
        val rootView = LayoutInflater.from(context).inflate(LayoutRes.appwidget_dortalor, null, false)
        FontHelper.setGlobalFont(rootView, FontHelper.BASE_TYPE_FACE)

        // Every section is reset to a known baseline before one content state is chosen below, so
        // views from an earlier state do not linger.
        setViewVisibility(ViewIds.appwidget_root, View.VISIBLE)
        setViewVisibility(ViewIds.top_title_layout, View.VISIBLE)
        setViewVisibility(ViewIds.refresh_image_view, View.VISIBLE)
        setViewVisibility(ViewIds.setting_image_view, View.VISIBLE)
        setViewVisibility(ViewIds.tv_last_update_time, View.VISIBLE)
        setViewVisibility(ViewIds.gps_error_text_view, View.GONE)
        setViewVisibility(ViewIds.appwidget_list_view, View.GONE)
        setViewVisibility(ViewIds.add_destination_layout, View.GONE)
        setViewVisibility(ViewIds.network_error_text_view, View.GONE)
        setViewVisibility(ViewIds.refresh_progress_bar, View.GONE)

        bindClickIntents(context, appWidgetId)

        // GPS is checked first and takes priority over everything else. With GPS off, only the GPS
        // error shows and the update time is hidden, whatever isInitialized is.
        if (!locationProvider.isGpsAvailable(context)) {
            setViewVisibility(ViewIds.gps_error_text_view, View.VISIBLE)
            setViewVisibility(ViewIds.tv_last_update_time, View.GONE)
        } else if (isInitialized || DeviceUtils.isNetworkConnected(context)) {
            // With no saved destinations, the add-destination prompt replaces the list, but the
            // remote adapter is still attached below.
            if (AppSettings.getInstance().appWidgetDestination.size > 0) {
                setViewVisibility(ViewIds.appwidget_list_view, View.VISIBLE)
            } else {
                setViewVisibility(ViewIds.add_destination_layout, View.VISIBLE)
            }
            // The widget ID is passed as an extra to AppWidgetService, which setRemoteAdapter
            // binds as the source of the list rows.
            val intent = Intent(context, AppWidgetService::class.java)
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            setRemoteAdapter(ViewIds.appwidget_list_view, intent)
        } else {
            setViewVisibility(ViewIds.network_error_text_view, View.VISIBLE)
        }
    }

    /**
     * Shows the same layout as the GPS branch of initialize, but does not query the location
     * provider or attach the list adapter. Click handlers are still rebound.
     */
    fun setGpsFailView(context: Context, appWidgetId: Int) {
        setLogoImage()
        setViewVisibility(ViewIds.network_error_text_view, View.GONE)
        setViewVisibility(ViewIds.add_destination_layout, View.GONE)
        setViewVisibility(ViewIds.appwidget_list_view, View.GONE)

        setViewVisibility(ViewIds.appwidget_root, View.VISIBLE)
        setViewVisibility(ViewIds.top_title_layout, View.VISIBLE)
        setViewVisibility(ViewIds.refresh_image_view, View.VISIBLE)
        setViewVisibility(ViewIds.setting_image_view, View.VISIBLE)
        setViewVisibility(ViewIds.tv_last_update_time, View.GONE)

        setViewVisibility(ViewIds.gps_error_text_view, View.VISIBLE)

        bindClickIntents(context, appWidgetId)
    }

    /**
     * The label written here shows only when initialize did not take the GPS error branch;
     * setGpsFailView hides it.
     */
    fun setLastUpdateSuccessTime(context: Context) {
        val time = WidgetUtils.getCurrentTime(context)
        setTextViewText(ViewIds.tv_last_update_time, time)
    }

    /**
     * Swaps the refresh icon for the progress bar. Call hideRefreshProgress to restore the icon.
     */
    fun showRefreshProgress() {
        setViewVisibility(ViewIds.refresh_image_view, View.GONE)
        setViewVisibility(ViewIds.refresh_progress_bar, View.VISIBLE)
        setViewVisibility(ViewIds.setting_image_view, View.VISIBLE)
    }

    companion object
}
