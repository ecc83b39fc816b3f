package com.brisavik.navi.vertical.parking.presentation.ui.garrivex.manage

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.brisavik.navi.vertical.parking.presentation.ui.garrivex.list.ParkingGarriVexListActivity
import com.brisavik.navi.vertical.parking.presentation.ui.garrivex.waiting.ParkingGarriVexWaitingListActivity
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

@RunWith(RobolectricTestRunner::class)
class ParkingGarriVexManageActivityTest {
    @Before fun answerLocally() = navi.common.LocalApiServiceProvider.answerApiLocally()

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

    /** The innermost clickable node that holds [text]. */
    private fun clickableWith(node: SemanticsNode, text: String): SemanticsNode? =
        node.children.firstNotNullOfOrNull { clickableWith(it, text) }
            ?: node.takeIf { SemanticsActions.OnClick in it.config && text in texts(it) }

    private fun halfASecond() {
        Thread.sleep(600)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
    }

    @Test
    fun theTwoEntriesOpenTheTicketListAndTheWaitingList() {
        val activity = Robolectric.buildActivity(ParkingGarriVexManageActivity::class.java,
            ParkingGarriVexManageActivity.newInstance(app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = composeRoot(activity.window.decorView)!!
        assertTrue(texts(root).toString(), "정기권 관리" in texts(root))

        // The entries take one click each half second, counted from when they were first drawn.
        halfASecond()
        clickableWith(root, "정기권 목록")!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ParkingGarriVexListActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)

        halfASecond()
        clickableWith(composeRoot(activity.window.decorView)!!, "대기 목록")!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(ParkingGarriVexWaitingListActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }
}
