package com.brisavik.navi.home.ui.serviceblockingsituation

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.design.Id2
import app.resources4.StringResourceIds
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowToast
import java.time.Duration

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

    private fun clickable(node: SemanticsNode, label: String): SemanticsNode? =
        if (SemanticsActions.OnClick in node.config && label in texts(node)) node
        else node.children.firstNotNullOfOrNull { clickable(it, label) }

    @Test
    fun detailsOpensTheNoticePageAndRetryOnlyChecksAgain() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, ServiceBlockingSituationActivity::class.java)
            .putExtra(ServiceBlockingSituationViewModel.KEY_WHERE_COME_FROM, ServiceBlockingSituationViewModel.COME_FROM_INTRO)
        val activity = Robolectric.buildActivity(ServiceBlockingSituationActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = composeRoot(activity.window.decorView)!!

        // The buttons ignore a tap within half a second of the last one, counted in real time from when they are first drawn.
        Thread.sleep(600)
        // Retry asks the gateway again; offline the check fails, so the screen only asks to wait.
        clickable(root, app.getString(StringResourceIds.label_service_blocking_situation_retry))!!.config[SemanticsActions.OnClick].action!!.invoke()
        val wait = app.getString(StringResourceIds.label_service_blocking_situation_wait)
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (toast() == wait) break
            Thread.sleep(20)
        }
        assertEquals(wait, toast())
        assertNull(shadowOf(activity).nextStartedActivity)

        // Details opens the notice page in the browser; with no notice flag offline, the default page.
        Thread.sleep(600)
        clickable(root, app.getString(StringResourceIds.label_service_blocking_situation_detail))!!.config[SemanticsActions.OnClick].action!!.invoke()
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (shadowOf(activity).peekNextStartedActivity() != null) break
            Thread.sleep(20)
        }
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page?.action)
        assertEquals("https://static.example/notice/notice-ko.html", page?.dataString)
    }

    private fun toast() = ShadowToast.getLatestToast()?.view?.findViewById<TextView>(Id2.tv_toast_message)?.text?.toString()
}
