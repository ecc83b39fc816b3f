package com.brisavik.navi.drive.widget

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.WindowManager
import com.brisavik.navi.drive.DriveActivity
import drive.viewmodel.ViewIds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class NaviWidgetServiceTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun theOverlayShowsTheTurnWithoutANextSlotAndATapOpensTheGuidance() {
        val app = RuntimeEnvironment.getApplication()
        // The extras NaviWidgetObserver sends when the guidance screen goes to the background.
        val intent = Intent(app, NaviWidgetService::class.java)
            .putExtra("currentRgType", 1)
            .putExtra("currentRgRemainDistance", 300)
            .putExtra("nextRgType", -1)
            .putExtra("signCode", -1)
        val service = Robolectric.buildService(NaviWidgetService::class.java, intent).create().startCommand(0, 1).get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(NaviWidgetService.isRunningService)

        val windows = (shadowOf(app.getSystemService(Context.WINDOW_SERVICE) as WindowManager) as ShadowWindowManagerImpl).views
        val widget = windows.first { it.findViewById<View>(ViewIds.widget_rg_cont) != null }
        assertEquals(View.VISIBLE, widget.findViewById<View>(ViewIds.widget_current_cont).visibility)
        assertEquals(View.GONE, widget.findViewById<View>(ViewIds.widget_next_cont).visibility)

        widget.performClick()
        assertEquals(DriveActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        service.onDestroy()
    }
}
