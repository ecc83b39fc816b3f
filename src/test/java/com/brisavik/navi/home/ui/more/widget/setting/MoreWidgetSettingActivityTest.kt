package com.brisavik.navi.home.ui.more.widget.setting

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.RadioGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.databinding.ActivityMoreWidgetSettingBinding
import app.res.theme.IdRes
import app.res2.ArrayRes
import app.res2.StringIds
import app.resources4.StringResourceIds
import com.google.android.material.bottomsheet.BottomSheetDialog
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
import org.robolectric.shadows.ShadowDialog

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

    @Test
    fun theRefreshIntervalSheetNamesEachIntervalWithItsUnitAndTheChosenOneShowsInItsRow() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MoreWidgetSettingActivity::class.java, Intent(app, MoreWidgetSettingActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<ViewGroup>(ViewIds2.base_content).let { it.getChildAt(it.childCount - 1) }
        val period = DataBindingUtil.getBinding<ActivityMoreWidgetSettingBinding>(content)!!.moreWidgetSetting.moreWidgetSettingPeriod

        period.moreItemNormalRoot.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The sheet shows each interval's text before its first space: the whole label, unit included.
        val group = (ShadowDialog.getLatestDialog() as BottomSheetDialog).findViewById<RadioGroup>(IdRes.bottomsheet_group)!!
        val shown = (0 until group.childCount).map { (group.getChildAt(it) as TextView).text.toString() }
        assertEquals(app.resources.getStringArray(ArrayRes.widget_period_list).toList(), shown)

        group.getChildAt(1).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(StringIds.label_one_hour), period.moreItemSwitchSubtext.text.toString())
    }
}
