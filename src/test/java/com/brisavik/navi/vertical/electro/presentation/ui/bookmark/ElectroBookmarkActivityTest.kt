package com.brisavik.navi.vertical.electro.presentation.ui.bookmark

import android.os.Looper
import android.view.View
import android.widget.TextView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ElectroBookmarkActivityTest {
    @Before fun answerLocally() = navi.common.LocalApiServiceProvider.answerApiLocally()

    // Each test starts the application, and with it Koin, afresh.
    @After fun tearDown() { stopKoin() }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theBookmarkTabComesFirstAndTheRecentTabShowsThatNothingWasSearched() {
        val activity = Robolectric.buildActivity(ElectroBookmarkActivity::class.java, ElectroBookmarkActivity.newIntent(app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.findViewById<View>(R.id.layout_bookmark_edit).isShown)
        assertFalse(activity.findViewById<View>(R.id.layout_bookmark_recent_search_edit).isShown)

        // The tabs take one click each 400 ms of the clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        // The recent-search tab is clicked on the box that holds it.
        (activity.findViewById<View>(R.id.tab_recent_search_station).parent as View).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(activity.findViewById<View>(R.id.layout_bookmark_edit).isShown)
        val empty = app.getString(StringIds.electro_bookmark_recent_search_empty)
        val recent = activity.findViewById<android.view.ViewGroup>(R.id.layout_bookmark_recent_search_edit)
        assertTrue(shownTexts(recent).toString(), empty in shownTexts(recent))
    }

    private fun shownTexts(v: View): List<String> = when (v) {
        is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
        else -> emptyList()
    }
}
