package com.kakao.t.platformcore.pin.settingguide

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.identity2.PinResult
import app.identity2.PinType
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.resources2.StringIds
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PinSettingGuideActivityTest {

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
    fun theGuideShowsAndOfflineItsCheckEndsWithAFailure() {
        val app = RuntimeEnvironment.getApplication()
        val intent = PinSettingGuideActivity.getIntent(app, PinType.PinValidationArgs())
        val activity = Robolectric.buildActivity(PinSettingGuideActivity::class.java, intent).setup().get()
        val shown = texts(composeRoot(activity.window.decorView)!!)
        assertTrue(shown.toString(), app.getString(StringIds.pin_setting_guide_set) in shown)

        // The PIN status check runs off the main thread; offline its failure closes the guide.
        for (i in 0 until 500) {
            if (activity.isFinishing) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        assertTrue(activity.isFinishing)
        assertTrue(shadowOf(activity).resultIntent.getParcelableExtra<PinResult>("data") is PinResult.Failure)
    }
}
