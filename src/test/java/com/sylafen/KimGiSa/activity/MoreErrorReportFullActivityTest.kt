package com.sylafen.KimGiSa.activity

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.adapter.MoreErrorReportAdapter.ErrorReportItems
import com.sylafen.KimGiSa.application.TestGlobalApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class MoreErrorReportFullActivityTest {

    @Test
    fun pagesThroughTheChosenImagesWithTheirCountAndTheCloseButtonLeaves() {
        // As MoreErrorReportActivity.launchPicActivityWithParam hands the chosen images on.
        val items = arrayListOf(
            ErrorReportItems(null, null, "20261215", "Seoul", "Busan", "Seocho", 1, "1.0"),
            ErrorReportItems(null, null, "20261214", "Seoul", "Incheon", "Gangnam", 1, "1.0")
        )
        val intent = Intent(RuntimeEnvironment.getApplication(), MoreErrorReportFullActivity::class.java)
            .putExtra("SelectedImgUri", items)
        val activity = Robolectric.buildActivity(MoreErrorReportFullActivity::class.java, intent).setup().get()
        val count = activity.findViewById<TextView>(R.id.more_error_report_full_tv_count)

        assertEquals("1/2", count.text.toString())
        activity.findViewById<ViewPager>(R.id.more_error_report_full_pager).currentItem = 1
        assertEquals("2/2", count.text.toString())

        activity.findViewById<View>(R.id.more_error_report_full_btn_close).performClick()
        assertTrue(activity.isFinishing)
    }
}
