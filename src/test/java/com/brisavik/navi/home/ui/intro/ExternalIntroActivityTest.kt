package com.brisavik.navi.home.ui.intro

import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.os.Environment
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import app.design.Id2
import app.res2.StringIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ExternalIntroActivityTest {

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    private val link = Uri.parse("dortalor-sdk://navigate?appkey=key&param=%7B%7D")

    @Test
    fun anExternalLinkWithoutTheBasePermissionsIsHandedToThePermissionGuide() {
        // A device with room to spare, so the storage check passes.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 1_000_000, 1_000_000)
        val app = RuntimeEnvironment.getApplication()

        val activity = Robolectric.buildActivity(ExternalIntroActivity::class.java, ExternalIntroActivity.newIntent(app, link)).setup().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        val next = shadowOf(activity).nextStartedActivity
        assertEquals(PermissionGuideActivity::class.java.name, next?.component?.className)
        assertEquals(ExternalIntroActivity::class.java.name, next?.getStringExtra("callActivity"))
        assertEquals(link, next?.data)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun withoutALinkTheScreenSaysTheAccessIsAbnormalAndCloses() {
        val app = RuntimeEnvironment.getApplication()

        // A screen that finishes in onCreate goes no further, so only create runs.
        val activity = Robolectric.buildActivity(ExternalIntroActivity::class.java, ExternalIntroActivity.newIntent(app, null)).create().get()

        val toast = ShadowToast.getLatestToast().view!!.findViewById<TextView>(Id2.tv_toast_message).text.toString()
        assertEquals(activity.getString(StringIds.msg_error_abnormal_access), toast)
        assertTrue(activity.isFinishing)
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
    fun withOnlyTheMinimumStorageFreeTheLinkStopsAtTheStorageNotice() {
        // 12,800 blocks of 4 KB are exactly 50 MB, which counts as too little.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1_000_000, 12_800, 12_800)
        val app = RuntimeEnvironment.getApplication()

        val activity = Robolectric.buildActivity(ExternalIntroActivity::class.java, ExternalIntroActivity.newIntent(app, link)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        val root = composeRoot(dialog.requireDialog().window!!.decorView)!!
        assertTrue(texts(root).toString(), app.getString(StringIds.storige_size_min_popup_title) in texts(root))
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        // The buttons ignore a tap within half a second of the last one, counted in real time from when they are first drawn.
        Thread.sleep(600)
        clickable(root, app.getString(StringIds.label_confirm))!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(activity.isFinishing)
    }
}
