package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.waiting

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ParkingGarriVexWaitingListActivityTest {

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

    private fun clickableWith(node: SemanticsNode, text: String): SemanticsNode? =
        node.children.firstNotNullOfOrNull { clickableWith(it, text) }
            ?: node.takeIf { SemanticsActions.OnClick in it.config && text in texts(it) }

    @Test
    fun anEmptyWaitingListSaysSoAndOffersTheWayToTheParkingHome() {
        // The server answers that the user waits for no ticket.
        navi.common.LocalApiServiceProvider.answerApiLocally(200, "[]")
        // The screen's loading indicator runs until the answer is drawn: frames come only as the test moves the clock.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // How ParkingNavigator.goToGarriVexWaitingListPage opens it.
        val activity = Robolectric.buildActivity(ParkingGarriVexWaitingListActivity::class.java,
            ParkingGarriVexWaitingListActivity.newInstance(app, null)).setup().get()
        val empty = "대기 중인 정기권이 없습니다."
        var shown = emptyList<String>()
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shown = composeRoot(activity.window.decorView)?.let(::texts).orEmpty()
            if (empty in shown) break
            Thread.sleep(20)
        }
        assertTrue(shown.toString(), empty in shown)

        // Its way out is the button to the parking home.
        assertTrue(clickableWith(composeRoot(activity.window.decorView)!!, "주차 홈으로 이동") != null)
    }

    @Test
    fun aTicketAskedForInLateDecemberShowsTheCalendarYear() {
        // 2020-12-29 falls in the first week of 2021, the year that a week-based pattern prints.
        navi.common.LocalApiServiceProvider.answerApiLocally(200,
            """[{"id":1,"ticket_name":"월 정기권","parking_lot_id":2,"season_ticket_item_id":3,"created_at":"2020-12-29T10:00:00","parking_lot_name":"역 앞 주차장"}]""")
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        org.robolectric.shadows.ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val activity = Robolectric.buildActivity(ParkingGarriVexWaitingListActivity::class.java,
            ParkingGarriVexWaitingListActivity.newInstance(app, null)).setup().get()
        var shown = emptyList<String>()
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shown = composeRoot(activity.window.decorView)?.let(::texts).orEmpty()
            if ("역 앞 주차장" in shown) break
            Thread.sleep(20)
        }
        assertTrue(shown.toString(), shown.any { it.startsWith("20.12.29") })
    }
}
