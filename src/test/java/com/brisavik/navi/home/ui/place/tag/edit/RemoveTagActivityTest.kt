package com.brisavik.navi.home.ui.place.tag.edit

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import app.res2.R
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import searchres.ToastStrings

@RunWith(RobolectricTestRunner::class)
class RemoveTagActivityTest {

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
    fun offlineTheScreenShowsTheApiErrorAndItsCloseButtonLeaves() {
        // Robolectric's network has no internet capability, so the device counts as offline.
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(RemoveTagActivity::class.java, Intent(app, RemoveTagActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        val root = composeRoot(dialog.requireDialog().window!!.decorView)!!
        assertTrue(texts(root).toString(), app.getString(ToastStrings.toast_title_api_error_common) in texts(root))

        // The buttons ignore a tap within half a second of the last one, counted in real time from when they are first drawn.
        Thread.sleep(600)
        clickable(root, app.getString(R.string.label_close))!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(activity.isFinishing)
    }
}
