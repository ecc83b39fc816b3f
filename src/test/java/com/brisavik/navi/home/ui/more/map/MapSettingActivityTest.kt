package com.brisavik.navi.home.ui.more.map

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.databinding.MoreMapSettingActivityBinding
import app.navigation.ScreenNavigator
import app.resources4.StringResourceIds
import app.resources4.ViewIds2
import app.util4.lastEventTime
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MapSettingActivityTest {
    @Before
    fun setUp() {
        LocalApiServiceProvider.answerApiLocally()
    }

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
    fun onTheCloudMapTheDownloadRowAsksToConfirmTheDownload() {
        val app = RuntimeEnvironment.getApplication()
        // The more screen's "map download" row opens it through the app's navigator.
        GlobalContext.get().get<ScreenNavigator>().moveSettingMapDownloadScreen(app)
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(MapSettingActivity::class.java.name, intent.component?.className)
        val activity = Robolectric.buildActivity(MapSettingActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(StringResourceIds.more_map_setting_title), activity.findViewById<TextView>(ViewIds2.toolbar_tv_title).text.toString())

        val content = activity.findViewById<ViewGroup>(ViewIds2.base_content).let { it.getChildAt(it.childCount - 1) }
        val binding = DataBindingUtil.getBinding<MoreMapSettingActivityBinding>(content)!!
        lastEventTime = -1L
        binding.mapSettingDownload.root.performClick()
        val title = app.getString(StringResourceIds.more_map_setting_dialog_download)
        fun dialogTexts() = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
            .mapNotNull { it.dialog?.window?.decorView?.let(::composeRoot) }.flatMap(::texts)
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (title in dialogTexts()) break
            Thread.sleep(20)
        }
        assertTrue(dialogTexts().toString(), title in dialogTexts())
    }
}
