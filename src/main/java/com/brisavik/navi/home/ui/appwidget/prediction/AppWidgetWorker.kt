/*
 * Background job that looks up the ids of all placed WidgetProvider widgets and hands them to
 * PredictionAppWidgetUpdater tagged as an UPDATE trigger, returning success once that call
 * returns.
 */
package com.brisavik.navi.home.ui.appwidget.prediction

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

/**
 * Refreshes every placed prediction widget.
 */
class AppWidgetWorker(private val mContext: Context, private val workerParameters: WorkerParameters) : Worker(mContext, workerParameters) {
    override fun doWork(): Result {
        val myWidget = ComponentName(mContext, WidgetProvider::class.java)
        val manager = AppWidgetManager.getInstance(mContext)
        // When no widget is placed this array is empty, and it is still passed to the updater.
        val widgetIds = manager.getAppWidgetIds(myWidget)

        val mAppWidgetManager = AppWidgetManager.getInstance(applicationContext)

        PredictionAppWidgetUpdater.updateAppWidget(applicationContext, mAppWidgetManager, widgetIds, WidgetProvider.UpdateTrigger.UPDATE)
        return Result.success()
    }


}
