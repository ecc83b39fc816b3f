package com.brisavik.navi.home.ui.place.bookmark

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.design.StringIds
import app.place.PlaceInfo
import navi.common.LocalApiServiceProvider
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
import ui.compose.screen.ErrorType
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BookmarkActivityTest {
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

    private fun firstClickable(node: SemanticsNode): SemanticsNode? =
        if (SemanticsActions.OnClick in node.config) node else node.children.firstNotNullOfOrNull(::firstClickable)

    @Test
    fun whenTheFoldersFailToLoadTheDialogShowsTheErrorAndATapOutsideCancels() {
        val app = RuntimeEnvironment.getApplication()
        // As PlaceUtil.launchBookmark opens it for a place not saved yet.
        val intent = BookmarkActivity.newIntent(app, PlaceInfo("Harbour Library", 309946, 552085), null, "simplesearch_search")
        val activity = Robolectric.buildActivity(BookmarkActivity::class.java, intent).setup().get()
        val retry = app.getString(StringIds.error_retry)
        // The user's folders are asked of the server off the main thread; the failure comes back.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (retry in texts(composeRoot(activity.window.decorView)!!)) break
            Thread.sleep(20)
        }
        val root = composeRoot(activity.window.decorView)!!
        // The test device reports no internet capability, so it is the network error.
        assertTrue(texts(root).toString(), app.getString(ErrorType.NETWORK_ERROR.title) in texts(root))
        assertTrue(texts(root).toString(), retry in texts(root))

        // The dimmed backdrop comes first and closes the dialog.
        firstClickable(root)!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
