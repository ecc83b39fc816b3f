package com.brisavik.navi.vertical.composite.presentation.ui.imageviewer

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CompositeImageViewerActivityTest {

    // Each test starts the application again, and with it Koin.
    @After
    fun tearDown() {
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun Activity.shownTexts(): List<String> {
        val compose = findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        fun walk(node: SemanticsNode): List<String> =
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::walk)
        return walk((compose.getChildAt(0) as RootForTest).semanticsOwner.unmergedRootSemanticsNode)
    }

    @Test
    fun theViewerShowsTheChosenImageOfTheListAndClosesWhenThereAreNone() {
        // The place screen opens it with the place's photo list and the tapped photo's index.
        val intent = CompositeImageViewerActivity.newIntent(app, arrayListOf("https://img.example/1.png", "https://img.example/2.png"), 1)
        val activity = Robolectric.buildActivity(CompositeImageViewerActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(activity.isFinishing)
        assertTrue(activity.shownTexts().toString(), "2/2" in activity.shownTexts())

        val empty = Robolectric.buildActivity(CompositeImageViewerActivity::class.java, CompositeImageViewerActivity.newIntent(app, arrayListOf(), 0)).setup().get()
        assertTrue(empty.isFinishing)
    }
}
