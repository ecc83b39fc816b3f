package com.kakao.t.platformcore.presenter

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.kakao.t.library.navigationcore.ImagePagerArgs
import extensions.putMavericksArgs
import imagepager.ImagePagerItem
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
import org.robolectric.shadows.ShadowToast
import resources.R

@RunWith(RobolectricTestRunner::class)
class ImagePagerActivityTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun composeRoot(view: View): SemanticsNode? = when (view) {
        is RootForTest -> view.semanticsOwner.unmergedRootSemanticsNode
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    private fun start(args: ImagePagerArgs) = Robolectric.buildActivity(
        ImagePagerActivity::class.java,
        Intent(app, ImagePagerActivity::class.java).putMavericksArgs(args),
    ).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }

    @Test
    fun theFirstImageShowsWithItsTitleAndCount() {
        val activity = start(ImagePagerArgs(listOf(ImagePagerItem("file:///a.png", "Gate A"), ImagePagerItem("file:///b.png", "Gate B"))))
        val shown = texts(composeRoot(activity.window.decorView)!!)
        assertTrue(shown.toString(), "Gate A" in shown)
        assertTrue(shown.toString(), "1 / 2" in shown)
    }

    @Test
    fun withoutImagesItTellsOfTheErrorAndCloses() {
        val activity = start(ImagePagerArgs(emptyList()))
        assertTrue(activity.isFinishing)
        assertEquals(app.getString(R.string.base_error_common), ShadowToast.getTextOfLatestToast())
    }
}
