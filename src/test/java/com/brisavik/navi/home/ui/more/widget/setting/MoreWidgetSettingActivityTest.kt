package com.brisavik.navi.home.ui.more.widget.setting

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.databinding.ActivityMoreWidgetSettingBinding
import app.resources4.StringResourceIds
import app.resources4.ViewIds2
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MoreWidgetSettingActivityTest {

    // Each test starts the app anew, and with it Koin.
    @After
    fun tearDown() = stopKoin()

    @Test
    fun withNoWidgetDestinationsTheEmptyGuideShowsInsteadOfTheList() {
        val app = RuntimeEnvironment.getApplication()
        // The navigator's moveSettingWidgetScreen opens it with a plain intent.
        val activity = Robolectric.buildActivity(MoreWidgetSettingActivity::class.java, Intent(app, MoreWidgetSettingActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(StringResourceIds.more_widget_setting_title), activity.findViewById<TextView>(ViewIds2.toolbar_tv_title).text.toString())

        val content = activity.findViewById<ViewGroup>(ViewIds2.base_content).let { it.getChildAt(it.childCount - 1) }
        val binding = DataBindingUtil.getBinding<ActivityMoreWidgetSettingBinding>(content)!!
        assertEquals(View.VISIBLE, binding.moreWidgetSettingEmpty.root.visibility)
        assertEquals(View.GONE, binding.moreWidgetSetting.root.visibility)
    }
}
