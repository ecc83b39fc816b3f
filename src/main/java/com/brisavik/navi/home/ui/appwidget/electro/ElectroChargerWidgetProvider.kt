/*
 * Renders an app widget that shows an electric charger image and opens an in-app screen when it
 * receives a "MoveQr" broadcast. The update and option-change callbacks both reduce the widget
 * size to one square side capped at DEFAULT_SIZE. refreshWidgets then pushes resized views at once
 * and fetches the image URL in a coroutine before updating again. Dependencies come from Koin
 * injection.
 */
package com.brisavik.navi.home.ui.appwidget.electro

import android.app.PendingIntent.CanceledException
import android.app.PendingIntent.FLAG_IMMUTABLE
import android.app.PendingIntent.FLAG_UPDATE_CURRENT
import android.app.PendingIntent.getActivity
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT
import android.appwidget.AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.torravan.ApiContainer
import app.widget.WidgetIntentFactory
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import app.widget.electro.ElectroChargerRemoteViews

class ElectroChargerWidgetProvider : AppWidgetProvider(), KoinComponent {

    /**
     * Supplies electroApi, whose getElectroWidget result yields the image URL used in
     * refreshWidgets.
     */
    val charger: ApiContainer by inject()

    companion object {
        // 위젯 기본 크기이자 최대 크기.
        const val DEFAULT_SIZE = 150
    }

    /**
     * Builds the activity intent that launchMoveQrAction wraps in a PendingIntent.
     */
    private val electroRepository
            : WidgetIntentFactory by inject()

    /**
     * Main.immediate starts a launched body at once when already on the main thread, so widget
     * updates stay on the UI thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate)

    override fun onAppWidgetOptionsChanged(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetId: Int,
        newOptions: Bundle?,
    ) {
        if (context == null || appWidgetManager == null) return

        // Bundle.getInt returns 0 for a missing key, so DEFAULT_SIZE applies only when the bundle
        // itself is null. Example: 200 wide and 120 high gives 120, while 300 by 250 gives 150
        // after the cap below.
        var min = minOf(
            newOptions?.getInt(OPTION_APPWIDGET_MAX_WIDTH) ?: DEFAULT_SIZE,
            newOptions?.getInt(OPTION_APPWIDGET_MAX_HEIGHT) ?: DEFAULT_SIZE
        )

        if(min > DEFAULT_SIZE) min = DEFAULT_SIZE

        refreshWidgets(context, appWidgetManager, intArrayOf(appWidgetId), min, min)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // Calling super first keeps the standard update and options broadcasts dispatched to
        // onUpdate and onAppWidgetOptionsChanged.
        super.onReceive(context, intent)
        context ?: return
        intent ?: return

        when (intent.action ?: return) {
            "MoveQr" -> launchMoveQrAction(context)
        }
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        if (context == null || appWidgetManager == null || appWidgetIds == null || appWidgetIds.isEmpty()) return

        // The size is read from the first widget only and applied to every id in the array.
        val options = appWidgetManager.getAppWidgetOptions(appWidgetIds[0])
        var min = minOf(
            options?.getInt(OPTION_APPWIDGET_MAX_WIDTH) ?: DEFAULT_SIZE,
            options?.getInt(OPTION_APPWIDGET_MAX_HEIGHT) ?: DEFAULT_SIZE
        )

        if(min > DEFAULT_SIZE) min = DEFAULT_SIZE

        // Skips the refresh when the options report no size, which getInt yields as 0.
        if (min <= 0) return

        refreshWidgets(context, appWidgetManager, appWidgetIds, min, min)
    }

    // 새로고침시 각 위젯의 렌더링 사이즈를 강제로 조정함.
    private fun resizeWidgets(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        width: Int,
        height: Int,
    ) {
        appWidgetIds.forEach { appWidgetId ->
            appWidgetManager.getAppWidgetInfo(appWidgetId)?.let { info ->
                ElectroChargerRemoteViews(context, info.initialLayout)
                    .apply { setSize(width, height) }
                    .also { appWidgetManager.updateAppWidget(appWidgetId, it) }
            }
        }
    }

    private fun refreshWidgets(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        width: Int,
        height: Int,
    ) {
        // Resizing synchronously first gives the widget a correctly sized layout before the
        // network result arrives.
        resizeWidgets(context, appWidgetManager, appWidgetIds, width, height)
        scope.launch {
            try {
                // getOrThrow turns a failed result into an exception handled below, while a null
                // body or image passes null on.
                charger.electroApi.getElectroWidget().getOrThrow()?.image.also {
                    updateWidgetImages(context, appWidgetManager, appWidgetIds, it, width, height)
                }
            } catch (e: CancellationException) {
                // Coroutine cancellation must propagate, so it is rethrown rather than logged.
                throw e
            } catch (e: Throwable) {
                // Other failures are only logged, and the widgets keep the resized layout.
                Timber.e(e)
            }
        }
    }

    private suspend fun updateWidgetImages(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray,
        imageUrl: String?,
        width: Int,
        height: Int,
    ) {
        appWidgetIds.forEach { appWidgetId ->
            appWidgetManager.getAppWidgetInfo(appWidgetId)?.let { info ->
                ElectroChargerRemoteViews(context, info.initialLayout).apply {
                    setSize(width, height)
                }.also { views ->
                    if (imageUrl == null) {
                        // Without a URL, the resized layout is pushed as it is.
                        appWidgetManager.updateAppWidget(appWidgetId, views)
                    } else {
                        // With a URL, the views' setImageViewBitmap receives the widget id and the
                        // URL, and no updateAppWidget call follows in this branch.
                        views.setImageViewBitmap(appWidgetId, imageUrl)
                    }
                }
            }
        }
    }

    private fun launchMoveQrAction(context: Context) {
        Uri.Builder()
            .scheme("dortalor")
            .authority("widget")
            .appendQueryParameter("action", "MoveQr").build()
            .let {
                // Request code 20000 with FLAG_UPDATE_CURRENT makes repeated taps reuse one
                // PendingIntent and refresh its intent data, and FLAG_IMMUTABLE stops senders from
                // altering it.
                electroRepository
                    .cremoteIntent(context, it, true)
                    .let { intent -> getActivity(context, 20000, intent, FLAG_UPDATE_CURRENT or FLAG_IMMUTABLE) }
            }
            .also {
                try {
                    // send() launches the activity, and a cancelled PendingIntent only has its
                    // stack trace printed.
                    it.send()
                } catch (e: CanceledException) {
                    e.printStackTrace()
                }
            }
    }
}
