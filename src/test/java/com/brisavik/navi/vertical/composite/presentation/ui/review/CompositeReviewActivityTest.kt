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
import java.time.Duration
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

    @Test
    fun twoReviewsShowAsTwoRows() {
        navi.common.LocalApiServiceProvider.answerApiLocally(200, bodyFor = { path ->
            if (path.endsWith("/pk-1/review")) """[
                {"id":11,"content":"Easy to find, wide spaces","created_at":null,"product_code":"pk-1","score":5,"nick_name":"Minji"},
                {"id":12,"content":"Exit gate was slow","created_at":null,"product_code":"pk-1","score":3,"nick_name":"Joon"}]""" else null
        })
        val activity = Robolectric.buildActivity(CompositeReviewActivity::class.java,
            CompositeReviewActivity.newIntent(app, "pk-1", "City Hall Lot", 2, "PARKING")).setup().get()
        val list = activity.findViewById<View>(R.id.rv_review_contents)
        // The reviews load off the main thread; their page comes back to the list.
        for (i in 0 until 200) {
            if ("Exit gate was slow" in shownTexts(list)) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        val texts = shownTexts(list)
        assertTrue(texts.toString(), "Easy to find, wide spaces" in texts && "Exit gate was slow" in texts)
    }
}
