package com.brisavik.navi.vertical.electro.presentation.ui.search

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
import resources.R

@RunWith(RobolectricTestRunner::class)
class ElectroSearchActivityTest {
    @Before fun answerLocally() = navi.common.LocalApiServiceProvider.answerApiLocally()

    // Each test starts the application, and with it Koin, afresh.
    @After fun tearDown() { stopKoin() }

    private val app = RuntimeEnvironment.getApplication()

    private fun shownTexts(v: View): List<String> = when (v) {
        is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aFreshSearchShowsThatNothingWasSearchedYet() {
        val activity = Robolectric.buildActivity(ElectroSearchActivity::class.java, ElectroSearchActivity.newIntent(app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val recent = activity.findViewById<View>(R.id.layout_recent_default)
        assertTrue(recent.isShown)
        assertTrue(shownTexts(recent).toString(), "Electro search recent search empty" in shownTexts(recent))
        assertFalse(activity.findViewById<View>(R.id.layout_result).isShown)
    }
}
