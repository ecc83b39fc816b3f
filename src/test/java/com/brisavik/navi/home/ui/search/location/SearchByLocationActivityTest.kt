package com.brisavik.navi.home.ui.search.location

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.config.server.GeoPoint
import app.place.PlaceInfo
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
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
class SearchByLocationActivityTest {

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun composeRoot(view: View): SemanticsNode? = when (view) {
        is RootForTest -> view.semanticsOwner.unmergedRootSemanticsNode
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    private fun clickable(node: SemanticsNode, label: String): SemanticsNode? =
        if (SemanticsActions.OnClick in node.config && label in texts(node)) node
        else node.children.firstNotNullOfOrNull { clickable(it, label) }

    @Test
    fun thePointsLookedUpPlaceIsShownAndTheButtonReturnsIt() {
        // The map point is looked up on the server: it answers a place and its road address.
        LocalApiServiceProvider.answerApiLocally(
            200,
            """{"place":{"id":"77","name":"Harbour Library"},"address":{"name":"12 Quay Road","type":"ROAD"}}""",
        )
        val app = RuntimeEnvironment.getApplication()
        val intent = SearchByLocationActivity.newIntent(app, GeoPoint(37.5665, 126.978), "Go here")
        val activity = Robolectric.buildActivity(SearchByLocationActivity::class.java, intent).setup().get()
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if ("Harbour Library" in texts(composeRoot(activity.window.decorView)!!)) break
            Thread.sleep(20)
        }
        val root = composeRoot(activity.window.decorView)!!
        assertTrue(texts(root).toString(), "Harbour Library" in texts(root) && "12 Quay Road" in texts(root))

        // The app's debounced clicks share one last-click time, left by earlier tests on their own clocks.
        Class.forName("compose.extension.BlackBoxBtnKtKt").getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        clickable(root, "Go here")!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val place = shadowOf(activity).resultIntent.getParcelableExtra("KEY_PLACE_INFO", PlaceInfo::class.java)!!
        assertEquals("Harbour Library", place.name)
        assertEquals("12 Quay Road", place.road_addr)
    }
}
