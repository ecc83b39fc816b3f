/*
 * Turns broadcasts for the flip safety-drive home widget into one-shot WorkManager jobs run by
 * WidgetWorker. onEnabled and onDisabled start and stop a recurring update alarm through
 * HomeWidgetManager. onUpdate and the "SafetyFlipRefresh" action enqueue a refresh job, while the
 * "SafetyFlipUpdate" action, sent by refresh, enqueues an update job. Both jobs pass the worker an
 * action string plus the widget type "Flip5". A timestamp kept in the companion drops graph clicks
 * that come within one second of the last accepted one.
 */
package com.brisavik.navi.home.ui.appwidget.safety.flip

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.brisavik.navi.home.ui.appwidget.util.WidgetWorker
import app.util4.CrashLogger
import org.koin.core.component.KoinComponent
import widget3.HomeWidgetManager

class SafetyDriveWidgetFlipProvider : AppWidgetProvider(), KoinComponent {
    companion object {
        /**
         * This lives in the companion, so every receiver instance shares it and it resets when the
         * process restarts. Starting at 0 lets the first click through.
         */
        private var lastGraphClickTime = 0L

        /**
         * This sends an explicit broadcast to this provider, and onReceive maps it to
         * enqueueUpdate.
         */
        fun refresh(context: Context) {
            val intent = Intent(context, SafetyDriveWidgetFlipProvider::class.java)
            intent.action = "SafetyFlipUpdate"
            CrashLogger.log("SafetyDriveWidgetFlipProvider refresh")
            context.sendBroadcast(intent)
        }
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
        if (context == null) return
        HomeWidgetManager.startUpdateWidgetAlarm(context, HomeWidgetManager.WidgetType.SafetyFlip)
    }

    override fun onDisabled(context: Context?) {
        if (context == null) return
        HomeWidgetManager.stopUpdateWidgetAlarm(context, HomeWidgetManager.WidgetType.SafetyFlip)
        super.onDisabled(context)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // The base class handles the standard widget actions first, so a debounced click returns
        // only after that handling.
        super.onReceive(context, intent)
        if (context == null) return
        val action = intent?.action ?: return

        intent.extras?.let {
            if (it.getBoolean("isGraphClick", false)) {
                val currentTime = System.currentTimeMillis()
                // Example: the last accepted click was at 10,000 ms and a new one arrives at
                // 10,800, so the difference of 800 is at most 1000 and the click is dropped. The
                // timestamp is not moved, so a click at 11,100 (difference 1,100) passes.
                val diffTime = currentTime - lastGraphClickTime

                // Ignore repeated graph clicks within one second
                if (diffTime <= 1000) {
                    return
                }

                lastGraphClickTime = currentTime
            }
        }

        // Any other action, including standard ones already handled by super, enqueues nothing
        // here.
        when (action) {
            "SafetyFlipRefresh" -> enqueueRefresh(context)
            "SafetyFlipUpdate" -> enqueueUpdate(context)
        }
    }

    override fun onUpdate(context: Context?, appWidgetManager: AppWidgetManager?, appWidgetIds: IntArray?) {
        if (context == null) return
        // The widget ids are ignored, so one refresh job serves every placed instance.
        enqueueRefresh(context)
    }

    private fun enqueueUpdate(context: Context) {
        // Each call enqueues a new, independent request, so repeated broadcasts can queue several
        // workers. The update and refresh builders differ only in the action value.
        val workRequest = OneTimeWorkRequest.Builder(WidgetWorker::class.java).also {
            it.setInputData(
                Data.Builder()
                    .putString("key_action_worker", "act_worker_update")
                    .putString("key_safety_widget_type", "Flip5")
                    .build()
            )
        }.build()

        WorkManager.getInstance(context)
            .enqueue(workRequest)
    }

    private fun enqueueRefresh(context: Context) {
        val workRequest = OneTimeWorkRequest.Builder(WidgetWorker::class.java).also {
            it.setInputData(
                Data.Builder()
                    .putString("key_action_worker", "act_worker_refresh")
                    .putString("key_safety_widget_type", "Flip5")
                    .build()
            )
        }.build()

        WorkManager.getInstance(context)
            .enqueue(workRequest)
    }
}
