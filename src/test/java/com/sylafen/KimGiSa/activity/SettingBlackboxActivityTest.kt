package com.sylafen.KimGiSa.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import com.sylafen.KimGiSa.manager.AppDataManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class SettingBlackboxActivityTest {

    @Test
    fun theRecordSizeRowOpensTheSizeChoice() {
        val activity = Robolectric.buildActivity(SettingBlackboxActivity::class.java).setup().visible().get()

        activity.findViewById<View>(R.id.list_setting_blackbox_header_btn_record_size).performClick()

        assertEquals(SettingBlackboxSizeActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test
    fun theSizeChoiceListsTheCameraSizesAndStoresTheOneTapped() {
        // The dash-cam hub reads the camera's sizes off the main thread, then its record-size row opens the choice.
        val hub = Robolectric.buildActivity(SettingBlackboxActivity::class.java).setup().visible().get()
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (AppDataManager.getInstance().blackboxRecordSizeList.isNotEmpty()) break
            Thread.sleep(20)
        }
        hub.findViewById<View>(R.id.list_setting_blackbox_header_btn_record_size).performClick()
        val sizes = AppDataManager.getInstance().blackboxRecordSizeList
        assertTrue(sizes.size >= 2)

        val choice = Robolectric.buildActivity(SettingBlackboxSizeActivity::class.java, shadowOf(hub).nextStartedActivity).setup().visible().get()
        val list = choice.findViewById<RecyclerView>(R.id.more_setting_blackbox_size_rv_list)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        assertEquals(sizes.map { "${it.width} x ${it.height}" }, rows.map { it.findViewById<TextView>(R.id.list_setting_check_tv_label).text.toString() })

        rows[1].findViewById<View>(R.id.list_setting_check_ll_item).performClick()

        assertEquals(sizes[1], AppDataManager.getInstance().blackboxSize)
    }
}
