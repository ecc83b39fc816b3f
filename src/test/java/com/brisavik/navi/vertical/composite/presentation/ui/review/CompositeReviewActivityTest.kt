package com.brisavik.navi.vertical.composite.presentation.ui.review

import android.os.Looper
import androidx.appcompat.widget.Toolbar
import android.view.View
import android.view.ViewGroup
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
class CompositeReviewActivityTest {
    @Before fun answerLocally() = navi.common.LocalApiServiceProvider.answerApiLocally()

    // Each test starts the application, and with it Koin, afresh.
    @After fun tearDown() { stopKoin() }

    private val app = RuntimeEnvironment.getApplication()

    private fun shownTexts(v: View): List<String> = when (v) {
        is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
        is ViewGroup -> (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theReviewPageIsTitledWithThePackagesReviewCount() {
        // As the product detail opens it.
        val activity = Robolectric.buildActivity(CompositeReviewActivity::class.java,
            CompositeReviewActivity.newIntent(app, "pk-1", "City Hall Lot", 7, "PARKING")).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val texts = shownTexts(activity.findViewById(R.id.toolbar))
        assertTrue(texts.toString(), texts.any { "7" in it })
        assertFalse(activity.isFinishing)
    }
}
