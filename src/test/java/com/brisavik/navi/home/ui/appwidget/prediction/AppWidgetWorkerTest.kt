package com.brisavik.navi.home.ui.appwidget.prediction

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.ComponentName
import android.os.Looper
import android.view.View
import androidx.work.ForegroundUpdater
import androidx.work.ListenableWorker
import androidx.work.ProgressUpdater
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import app.resources4.LayoutRes
import app.resources.ViewIds
import java.util.UUID
import java.util.concurrent.Executors
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppWidgetWorkerTest {

    // Each test starts the app anew, and with it Koin.
    @After
    fun tearDown() = stopKoin()

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun withoutLocationPermissionThePlacedWidgetShowsTheGpsError() {
        val manager = shadowOf(AppWidgetManager.getInstance(app))
        manager.addBoundWidget(1, AppWidgetProviderInfo().apply {
            provider = ComponentName(app, WidgetProvider::class.java)
            initialLayout = LayoutRes.appwidget_dortalor
        })
        val executor = Executors.newSingleThreadExecutor()
        val params = WorkerParameters(
            UUID.randomUUID(), workDataOf(), emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, executor,
            WorkManagerTaskExecutor(executor), WorkerFactory.getDefaultWorkerFactory(),
            ProgressUpdater { _, _, _ -> error("no progress") }, ForegroundUpdater { _, _, _ -> error("no foreground") }
        )

        val result = AppWidgetWorker(app, params).doWork()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(ListenableWorker.Result.success(), result)
        val widget = manager.getViewFor(1)
        assertEquals(View.VISIBLE, widget.findViewById<View>(ViewIds.gps_error_text_view).visibility)
        assertEquals(View.GONE, widget.findViewById<View>(ViewIds.appwidget_list_view).visibility)
    }
}
