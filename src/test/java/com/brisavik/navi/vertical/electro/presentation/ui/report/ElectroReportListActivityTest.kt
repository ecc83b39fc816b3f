package com.brisavik.navi.vertical.electro.presentation.ui.report

import android.app.ActivityManager
import android.content.Context
import android.os.Looper
import com.brisavik.navi.home.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAppTask

@RunWith(RobolectricTestRunner::class)
class ElectroReportListActivityTest {
    @org.junit.Before fun answerLocally() {
        navi.common.LocalApiServiceProvider.answerApiLocally()
    }


    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    /** The app's task holds the main page under the report list, as when the list was opened from a push or a link. */
    private fun taskWithTheMainPageBelow() {
        val task = ShadowAppTask.newInstance()
        shadowOf(task).setTaskInfo(ActivityManager.RecentTaskInfo().apply { numActivities = 2 })
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setAppTasks(listOf(task))
    }

    private fun backFromTheList(fromElectroHome: Boolean): ElectroReportListActivity {
        taskWithTheMainPageBelow()
        val activity = Robolectric.buildActivity(ElectroReportListActivity::class.java, ElectroReportListActivity.newIntent(app, fromElectroHome)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(app).clearNextStartedActivities()
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    @Test
    fun backFromAListOpenedElsewhereReturnsToTheMainPageAndCloses() {
        val activity = backFromTheList(fromElectroHome = false)
        assertTrue(activity.isFinishing)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun backFromAListOpenedByTheElectroHomeOnlyCloses() {
        val activity = backFromTheList(fromElectroHome = true)
        assertTrue(activity.isFinishing)
        assertNull(shadowOf(app).nextStartedActivity)
    }
}
