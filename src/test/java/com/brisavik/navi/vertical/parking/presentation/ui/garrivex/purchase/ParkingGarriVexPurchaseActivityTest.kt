package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.purchase

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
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
import page.PageInfo

@RunWith(RobolectricTestRunner::class)
class ParkingGarriVexPurchaseActivityTest {
    @Before fun answerLocally() {
        navi.common.LocalApiServiceProvider.answerApiLocally()
    }

    // Each test starts the application, and with it Koin, afresh.
    @After fun tearDown() { stopKoin() }

    private val app = RuntimeEnvironment.getApplication()

    private fun composeView(view: View): View? = when (view) {
        is RootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeView(view.getChildAt(it)) }
        else -> null
    }

    private fun composeRoot(view: View): SemanticsNode? =
        (composeView(view) as RootForTest?)?.semanticsOwner?.unmergedRootSemanticsNode

    private fun clickables(node: SemanticsNode): List<SemanticsNode> =
        listOfNotNull(node.takeIf { SemanticsActions.OnClick in it.config }) + node.children.flatMap(::clickables)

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
    fun offlineThePurchasePageAsksForACarAndAPaymentMethod() {
        // A season-ticket product opened from the main page.
        val activity = Robolectric.buildActivity(ParkingGarriVexPurchaseActivity::class.java, ParkingGarriVexPurchaseActivity.newInstance(app, "1_1", "PARKING", PageInfo.Main)).setup().get()
        val shown = waitFor(activity, "정기권 구매")
        assertTrue(shown.toString(), "정기권 구매" in shown)
        assertTrue(shown.toString(), "차량을 등록해 주세요." in shown)
        assertTrue(shown.toString(), "결제수단을 등록해 주세요." in shown)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aTapOnTheToolbarsBackArrowClosesThePage() {
        val activity = Robolectric.buildActivity(ParkingGarriVexPurchaseActivity::class.java, ParkingGarriVexPurchaseActivity.newInstance(app, "1_1", "PARKING", PageInfo.Main)).setup().get()
        waitFor(activity, "정기권 구매")
        val view = composeView(activity.window.decorView)!!
        // The back arrow is the clickable nearest the top left corner, inside the 56dp toolbar.
        val back = clickables(composeRoot(view)!!).minBy { it.boundsInRoot.top + it.boundsInRoot.left }.boundsInRoot.center
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, back.x, back.y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, back.x, back.y, 0))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(activity.isFinishing)
    }
}
