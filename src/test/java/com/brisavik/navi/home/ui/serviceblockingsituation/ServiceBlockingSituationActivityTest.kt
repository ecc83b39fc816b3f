package com.brisavik.navi.home.ui.serviceblockingsituation

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.resources4.StringResourceIds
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

@RunWith(RobolectricTestRunner::class)
class ServiceBlockingSituationActivityTest {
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
    fun fromTheIntroTheBlockedNoticeShowsAndBackDoesNotLeave() {
        val app = RuntimeEnvironment.getApplication()
        // As IntroActivity opens it when the service is blocked.
        val intent = Intent(app, ServiceBlockingSituationActivity::class.java)
            .putExtra(ServiceBlockingSituationViewModel.KEY_WHERE_COME_FROM, ServiceBlockingSituationViewModel.COME_FROM_INTRO)
        val activity = Robolectric.buildActivity(ServiceBlockingSituationActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = composeRoot(activity.window.decorView)!!
        assertTrue(texts(root).toString(), app.getString(StringResourceIds.label_service_blocking_situation_title) in texts(root))

        assertTrue(texts(root).toString(), app.getString(StringResourceIds.label_service_blocking_situation_desc) in texts(root))

        // Back is swallowed: only a healthy gateway lets the user go on (by restarting the app).
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
    }
}
