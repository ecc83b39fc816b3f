package com.brisavik.navi.home.ui.more.drive

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.databinding.MoreVoiceOptionBinding
import app.resources4.StringResourceIds
import app.resources4.ViewIds2
import app.confirmdialog.beforeTime
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import navi.common.LocalApiServiceProvider
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreVoiceOptionActivityTest {

    // The screen's view model reads the car insurance settings from the API.
    @Before fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    // Each test starts the app anew, and with it Koin.
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theCautionTitleOpensAndClosesItsOptions() {
        val app = RuntimeEnvironment.getApplication()
        // MoreNaviActivity's voice option row opens it with a plain intent.
        val activity = Robolectric.buildActivity(MoreVoiceOptionActivity::class.java, Intent(app, MoreVoiceOptionActivity::class.java)).setup().get()
        assertEquals(app.getString(StringResourceIds.more_voice_option_title), activity.findViewById<TextView>(ViewIds2.toolbar_tv_title).text.toString())

        val content = activity.findViewById<ViewGroup>(ViewIds2.base_content).let { it.getChildAt(it.childCount - 1) }
        val binding = DataBindingUtil.getBinding<MoreVoiceOptionBinding>(content)!!
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, binding.moreVoiceOptionCautionFoldGroup.visibility)

        // Taps within a second of the last one, on any screen, are dropped.
        beforeTime = 0L
        binding.moreVoiceCautionTitle.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, binding.moreVoiceOptionCautionFoldGroup.visibility)
        // Each row shows its words, as the layout gives them.
        assertEquals(app.getString(StringResourceIds.more_voice_option_accident), binding.moreVoiceOptionAccident.tvMoreItemSwitchText.text.toString())

        // Taps within a second of the last one, on any screen, are dropped.
        beforeTime = 0L
        binding.moreVoiceCautionTitle.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.GONE, binding.moreVoiceOptionCautionFoldGroup.visibility)
    }
}
