package com.brisavik.navi.vertical.composite.presentation.ui.productrequest

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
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
import app.config.server.GeoPoint
import page.PageInfo

@RunWith(RobolectricTestRunner::class)
class CompositeProductRequestActivityTest {
    @Before fun answerLocally() {
        navi.common.LocalApiServiceProvider.answerApiLocally()
    }

    // Each test starts the application, and with it Koin, afresh.
    @After fun tearDown() { stopKoin() }

    private val app = RuntimeEnvironment.getApplication()

    private fun composeRoot(view: View): SemanticsNode? = when (view) {
        is RootForTest -> view.semanticsOwner.unmergedRootSemanticsNode
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    /** Lets the screen's off-main-thread loads come back, until [shown] is on the screen. */
    private fun waitFor(activity: Activity, shown: String): List<String> {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            composeRoot(activity.window.decorView)?.let(::texts)?.let { if (shown in it) return it }
            Thread.sleep(20)
        }
        return composeRoot(activity.window.decorView)?.let(::texts).orEmpty()
    }

    @Test
    fun theRequestFormShowsThePlaceAndItsChoices() {
        // A request for a place that has no product yet.
        val activity = Robolectric.buildActivity(CompositeProductRequestActivity::class.java, CompositeProductRequestActivity.newIntent(app, GeoPoint(37.5, 127.0), "Seoul", "poi-1", "City Hall Lot", PageInfo.Main)).setup().get()
        val shown = waitFor(activity, "City Hall Lot")
        assertTrue(shown.toString(), "City Hall Lot" in shown)
        assertTrue(shown.toString(), "얼마나 자주 주차하시나요?" in shown)
        assertTrue(shown.toString(), "요청하기" in shown)
        assertFalse(activity.isFinishing)
    }
}
