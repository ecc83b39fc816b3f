package com.brisavik.navi.vertical.electro.presentation.ui.pass

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.resources6.StringIds
import org.junit.After
import org.junit.Assert.assertEquals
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

@RunWith(RobolectricTestRunner::class)
class BriteRioMainActivityTest {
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

    private fun find(node: SemanticsNode, test: (SemanticsNode) -> Boolean): SemanticsNode? =
        node.children.firstNotNullOfOrNull { find(it, test) } ?: node.takeIf(test)

    @Test
    fun registeringFromThePassPageOpensRegistrationAndASuccessfulOneSwitchesToTheManagePage() {
        val activity = Robolectric.buildActivity(BriteRioMainActivity::class.java, BriteRioMainActivity.newIntent(app)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val register = app.getString(StringIds.electro_pass_main_register)
        var root = composeRoot(activity.window.decorView)!!
        assertTrue(texts(root).toString(), app.getString(StringIds.electro_pass_main_sub_title) in texts(root))

        // The register button is the page's last item, below the fold.
        find(root) { SemanticsActions.ScrollToIndex in it.config }!!.config[SemanticsActions.ScrollToIndex].action!!.invoke(4)
        shadowOf(Looper.getMainLooper()).idle()
        // The button takes one click each half second, counted from when it was first drawn.
        Thread.sleep(600)
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600))
        root = composeRoot(activity.window.decorView)!!
        find(root) { SemanticsActions.OnClick in it.config && register in texts(it) }!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(BriteRioRegisterActivity::class.java.name, started.intent.component?.className)
        assertFalse(activity.isFinishing)

        // The registration reports success: the manage page takes this page's place.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, null)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(BriteRioManageActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
        assertTrue(activity.isFinishing)
    }
}
