package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.list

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
import app.navigation2.NaviVerticalStringIds

@RunWith(RobolectricTestRunner::class)
class ParkingGarriVexListActivityTest {
    // The server answers that the user holds no season ticket.
    @Before fun answerLocally() {
        navi.common.LocalApiServiceProvider.answerApiLocally(200, "[]")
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
    fun withNoTicketTheListSaysSoAndOffersTheWayToTheParkingHome() {
        // How ParkingNavigator.goToGarriVexListPage opens the list without a deep link.
        val activity = Robolectric.buildActivity(ParkingGarriVexListActivity::class.java, ParkingGarriVexListActivity.newInstance(app)).setup().get()
        val empty = app.getString(NaviVerticalStringIds.navi_vertical_parking_season_ticket_list_empty_title)
        val shown = waitFor(activity, empty)
        assertTrue(shown.toString(), empty in shown)
        assertTrue(shown.toString(), app.getString(NaviVerticalStringIds.navi_vertical_parking_season_ticket_list_move_home_text) in shown)
        assertFalse(activity.isFinishing)
    }
}
