package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import app.navigation2.NaviVerticalStringIds
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ParkingGarriVexDetailActivityTest {
    @Before fun answerLocally() = navi.common.LocalApiServiceProvider.answerApiLocally()

    // Each test starts the application, and with it Koin, afresh.
    @After fun tearDown() { stopKoin() }

    private val app = RuntimeEnvironment.getApplication()

    private fun roots(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)

    private fun texts(node: SemanticsNode) = all(node).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun dialogs(activity: ParkingGarriVexDetailActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().filter { it.isAdded }

    /** The dialogs that show [text]. */
    private fun dialogsWith(activity: ParkingGarriVexDetailActivity, text: String) = dialogs(activity).filter { d ->
        d.dialog?.window?.decorView?.let(::roots).orEmpty().any { text in texts(it) }
    }

    private fun awaitUntil(ready: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (ready()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun closingTheMoreMenuLeavesTheTicketScreenAsItWas() {
        // The screen's loading shimmer runs endlessly: frames come only as the test's clock moves.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        // As the ticket list opens a ticket (ParkingNavigator), by its token.
        val activity = Robolectric.buildActivity(ParkingGarriVexDetailActivity::class.java,
            ParkingGarriVexDetailActivity.newInstance(app, "ticket-1")).setup().get()
        awaitUntil { roots(activity.window.decorView).isNotEmpty() }
        shadowOf(app).clearNextStartedActivities()

        // The app bar's last button, at its right end.
        val more = roots(activity.window.decorView).flatMap(::all).filter { SemanticsActions.OnClick in it.config }
            .filter { it.boundsInRoot.top < 200f }.maxBy { it.boundsInRoot.left }
        more.config[SemanticsActions.OnClick].action!!.invoke()
        val cancelPayment = app.getString(NaviVerticalStringIds.navi_vertical_parking_season_ticket_notice_cancel_payment_title)
        awaitUntil { dialogsWith(activity, cancelPayment).isNotEmpty() }
        val menu = dialogsWith(activity, cancelPayment).single()

        // The dialog's close button, which takes one click in half a second from when it was drawn.
        Thread.sleep(600)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        val close = app.getString(NaviVerticalStringIds.navi_vertical_close)
        roots(menu.dialog!!.window!!.decorView).flatMap(::all).last { SemanticsActions.OnClick in it.config && close in texts(it) }
            .config[SemanticsActions.OnClick].action!!.invoke()
        awaitUntil { !menu.isAdded }
        assertFalse(menu.isAdded)

        // Nothing else opens, and the ticket stays on the screen.
        assertNull(shadowOf(app).nextStartedActivity)
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }
}
