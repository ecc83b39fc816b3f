package com.brisavik.navi.home.ui.main

import analytics2.AnalyticsLogger
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import app.error.ErrorCode
import app.place.PlaceInfo
import navi.common.LocalApiServiceProvider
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

@RunWith(RobolectricTestRunner::class)
class MainServiceFragmentActivityTest {
    @Before fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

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

    @Test
    fun aRouteToAPlaceOfflineShowsTheNetworkErrorOverTheMap() {
        val app = RuntimeEnvironment.getApplication()
        // As the navigator's moveRouteScreenToNewActivity builds it for a place picked elsewhere.
        val intent = MainServiceFragmentActivity.newInstanceRoute(app, PlaceInfo("Harbour Library", 309946, 552085), AnalyticsLogger.EntryPoint.SEARCH)
        val activity = Robolectric.buildActivity(MainServiceFragmentActivity::class.java, intent).setup().get()
        // Once the map is ready the route page is asked for; the test device has no network, so the
        // route request stops at the network error sheet.
        // The sheet names the error by its code: C002 is the network error.
        val message = app.getString(ui.vectorres.R.string.msg_error_code, ErrorCode.C002.code)
        fun sheetTexts() = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
            .mapNotNull { it.dialog?.window?.decorView?.let(::composeRoot) }.flatMap(::texts)
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (message in sheetTexts()) break
            Thread.sleep(20)
        }
        assertTrue(sheetTexts().toString(), message in sheetTexts())
        assertFalse(activity.isFinishing)
    }
}
