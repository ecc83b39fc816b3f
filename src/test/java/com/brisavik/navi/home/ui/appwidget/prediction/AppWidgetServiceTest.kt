package com.brisavik.navi.home.ui.appwidget.prediction

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.FrameLayout
import app.resources4.ViewIds2 as ViewIds
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AppWidgetServiceTest {

    // Each test starts the app anew, and with it Koin.
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theListFactoryDrawsARowWithTheDestinationInfoAndNoDividerAfterTheLastRow() {
        val app = RuntimeEnvironment.getApplication()
        // The widget's list binds the service with the widget's id.
        val intent = Intent(app, AppWidgetService::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 1)
        val service = Robolectric.buildService(AppWidgetService::class.java, intent).create().get()

        val factory = service.onGetViewFactory(intent)
        factory.onCreate()
        factory.onDataSetChanged()

        assertEquals(0, factory.count)
        val row = factory.getViewAt(0).apply(app, FrameLayout(app))
        assertEquals(View.VISIBLE, row.findViewById<View>(ViewIds.list_appwidget_rl_destination_info).visibility)
        assertEquals(View.GONE, row.findViewById<View>(ViewIds.divider_layout).visibility)
    }
}
