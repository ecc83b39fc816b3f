package com.brisavik.navi.vertical.electro.presentation.ui.error

import android.os.Looper
import android.widget.TextView
import com.brisavik.navi.home.ui.main.MainActivity
import com.brisavik.navi.vertical.electro.presentation.ui.qrscan.ElectroQrScanActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.resources6.StringIds
import resources.R

@RunWith(RobolectricTestRunner::class)
class ElectroQRErrorActivityTest {
    @Before fun answerLocally() {
        navi.common.LocalApiServiceProvider.answerApiLocally()
    }

    // Each test starts the application, and with it Koin, afresh.
    @After fun tearDown() { stopKoin() }

    private val app = RuntimeEnvironment.getApplication()

    private fun start(message: String?) =
        Robolectric.buildActivity(ElectroQRErrorActivity::class.java, ElectroQRErrorActivity.newIntent(app, message)).setup().get()

    @Test
    fun theFailureMessageIsShownAndHomeGoesBackToScanning() {
        val activity = start("Charger not found")
        assertEquals("Charger not found", activity.findViewById<TextView>(R.id.tv_error_msg).text.toString())

        activity.findViewById<android.view.View>(R.id.btn_home).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ElectroQrScanActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutAMessageTheExpiredTextShowsAndBackGoesToTheMainPage() {
        // The app's task holds the main page under this one.
        val task = org.robolectric.shadows.ShadowAppTask.newInstance()
        shadowOf(task).setTaskInfo(android.app.ActivityManager.RecentTaskInfo().apply { numActivities = 2 })
        shadowOf(app.getSystemService(android.app.ActivityManager::class.java)).setAppTasks(listOf(task))
        val activity = start(null)
        assertEquals(app.getString(StringIds.electro_pick_content_expired),
            activity.findViewById<TextView>(R.id.tv_error_msg).text.toString())

        // The system's back key, which this screen handles itself.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
        assertTrue(activity.isFinishing)
    }
}
