package com.kakao.i.app

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kakao.i.R
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SdkWUWActivityTest {

    // Each test starts the application again, and with it Koin.
    @After
    fun tearDown() {
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun View.texts(): List<String> = when (this) {
        is TextView -> listOf(text.toString())
        is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
        else -> emptyList()
    }

    @Test
    fun theWakeWordScreenShowsItsDescription() {
        // Opened from the assistant's settings screen.
        val activity = Robolectric.buildActivity(SdkWUWActivity::class.java, SdkWUWActivity.newIntent(app)).setup().get()

        assertTrue(activity.window.decorView.texts().contains(app.getString(R.string.teltevio_sdk_wuw_description)))
    }
}
