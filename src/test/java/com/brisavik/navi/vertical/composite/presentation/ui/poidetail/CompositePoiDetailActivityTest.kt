package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import android.app.ActivityManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.place.PlaceType
import com.brisavik.navi.home.ui.main.MainActivity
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
import org.robolectric.shadows.ShadowAppTask
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import page.PageInfo
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CompositePoiDetailActivityTest {
    @Before fun answerLocally() {
        navi.common.LocalApiServiceProvider.answerApiLocally()
        // The page's loading indicator runs forever: frames come only as the test moves the clock.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    // Each test starts the application, and with it Koin, afresh.
    @After fun tearDown() { stopKoin() }

    private val app = RuntimeEnvironment.getApplication()

    private fun find(v: View, text: String): View? = when (v) {
        is TextView -> v.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun aPlaceThatCannotBeLoadedShowsTheErrorAndItsConfirmReturnsToTheMainPage() {
        // The app's task holds the main page under this one.
        val task = ShadowAppTask.newInstance()
        shadowOf(task).setTaskInfo(ActivityManager.RecentTaskInfo().apply { numActivities = 2 })
        shadowOf(app.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))
        // As the composite plugin's place link opens it.
        Robolectric.buildActivity(CompositePoiDetailActivity::class.java,
            CompositePoiDetailActivity.newIntent(app, "p-7", PlaceType.Parking, null, PageInfo.Main)).setup()
        val message = app.getString(vertical.R.string.navi_vertical_api_unknown_error)
        var shown: View? = null
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shown = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { find(it, message) }
            if (shown != null) break
            Thread.sleep(20)
        }
        assertTrue(shown != null)

        var confirm = find(ShadowDialog.getLatestDialog().window!!.decorView, "확인")!!
        while (!confirm.isClickable) confirm = confirm.parent as View
        confirm.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
