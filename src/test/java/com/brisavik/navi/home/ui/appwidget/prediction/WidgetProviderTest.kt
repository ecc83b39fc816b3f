package com.brisavik.navi.home.ui.appwidget.prediction

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import app.resources.ViewIds
import app.resources4.LayoutRes
import app.widget.prediction.PredictionRemoteViews
import com.brisavik.navi.home.ui.intro.IntroActivity
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetProviderTest {

    // Each test starts the app anew, and with it Koin.
    @After
    fun tearDown() = stopKoin()

    private val app = RuntimeEnvironment.getApplication()

    private fun click(action: String, extras: Intent.() -> Unit = {}): Intent? {
        while (shadowOf(app).nextStartedActivity != null) Unit
        WidgetProvider().onReceive(app, Intent(app, WidgetProvider::class.java).setAction(action).apply(extras))
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun theAppButtonOpensTheIntroScreen() {
        assertEquals(IntroActivity::class.java.name, click("GraphExecuteApp")?.component?.className)
    }

    @Test
    fun theSettingButtonOpensTheWidgetLinkForItsOwnWidget() {
        val started = click("GraphExecuteSetting") { putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7) }!!
        assertEquals(Uri.parse("dortalor://widget"), started.data)
        assertEquals(7, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
    }

    @Test
    fun eachWidgetsSettingButtonOpensTheLinkForItsOwnWidget() {
        // Two widgets are bound one after the other; the first one's button is tapped.
        val first = PredictionRemoteViews(app.packageName, LayoutRes.appwidget_dortalor).apply { setGpsFailView(app, 1) }
        PredictionRemoteViews(app.packageName, LayoutRes.appwidget_dortalor).apply { setGpsFailView(app, 2) }
        first.apply(app, FrameLayout(app)).findViewById<View>(ViewIds.setting_image_view).performClick()
        val sent = shadowOf(app).broadcastIntents.last()
        val started = click(sent.action!!) { putExtras(sent) }!!
        assertEquals(1, started.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
    }
}
