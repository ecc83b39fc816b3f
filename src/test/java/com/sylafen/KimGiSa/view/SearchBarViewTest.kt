package com.sylafen.KimGiSa.view

import android.view.View
import org.robolectric.RuntimeEnvironment
import com.sylafen.KimGiSa.application.TestGlobalApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class SearchBarViewTest {

    @Test
    fun theVoiceSearchListenerRunsWhenTheBarsSearchButtonIsTapped() {
        val bar = SearchBarView(RuntimeEnvironment.getApplication())
        var tapped = false
        bar.setVoiceSearchButtonListener(View.OnClickListener { tapped = true })

        bar.getButtonSearch().performClick()

        assertTrue(tapped)
    }
}
