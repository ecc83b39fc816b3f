package com.brisavik.navi.home.ui.folder.list

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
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
import resources.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MyFolderActivityTest {
    @org.junit.Before fun answerLocally() = navi.common.LocalApiServiceProvider.answerApiLocally()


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
    fun offlineTheListShowsTheLoadFailureAndTheToolbarBackCancels() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MyFolderActivity::class.java, MyFolderActivity.newIntent(app)).setup().get()
        val failed = app.getString(R.string.txt_folder_load_failed)
        // The folder request runs off the main thread; its failure comes back to the screen.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (failed in texts(composeRoot(activity.window.decorView)!!)) break
            Thread.sleep(20)
        }
        val root = composeRoot(activity.window.decorView)!!
        assertTrue(texts(root).toString(), app.getString(R.string.txt_all_folders) in texts(root))
        assertTrue(texts(root).toString(), failed in texts(root))

        // The toolbar's back arrow comes first on the screen.
        firstClickable(root)!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
