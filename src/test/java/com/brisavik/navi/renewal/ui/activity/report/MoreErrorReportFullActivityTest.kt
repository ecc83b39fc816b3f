package com.brisavik.navi.renewal.ui.activity.report

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.report2.ErrorReportItem
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowBitmapFactory

@RunWith(RobolectricTestRunner::class)
class MoreErrorReportFullActivityTest {

    // Each test starts the app anew, and with it Koin.
    @After
    fun tearDown() = stopKoin()

    private fun View.findPager(): ViewPager? = this as? ViewPager
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findPager() } }

    @Test
    fun opensOnTheTappedCaptureAmongAllChosenOnes() {
        val app = RuntimeEnvironment.getApplication()
        val items = arrayListOf(ErrorReportItem(imageUri = "file:///a.png"), ErrorReportItem(imageUri = "file:///b.png"), ErrorReportItem(imageUri = "file:///c.png"))
        // As ErrorReportDetailActivity.launchPicActivityWithParam builds it.
        val intent = Intent(app, MoreErrorReportFullActivity::class.java)
            .putExtra(MoreErrorReportFullActivity.LABEL_ERROR_REPORT_IMAGE_INDEX, 2)
            .putExtra(MoreErrorReportFullActivity.LABEL_ERROR_REPORT_IMAGE_SELECTION_URI, items)
        val activity = Robolectric.buildActivity(MoreErrorReportFullActivity::class.java, intent).setup().get()

        val pager = activity.window.decorView.findPager()!!
        assertEquals(3, pager.adapter!!.count)
        assertEquals(2, pager.currentItem)
    }

    @Test
    fun showsThePageOfACaptureWhoseFileIsGone() {
        // As on a device, a capture whose file is gone decodes to null.
        ShadowBitmapFactory.setAllowInvalidImageData(false)
        val app = RuntimeEnvironment.getApplication()
        val items = arrayListOf(ErrorReportItem(imageUri = app.cacheDir.path + "/deleted.png"))
        val intent = Intent(app, MoreErrorReportFullActivity::class.java)
            .putExtra(MoreErrorReportFullActivity.LABEL_ERROR_REPORT_IMAGE_SELECTION_URI, items)
        val activity = Robolectric.buildActivity(MoreErrorReportFullActivity::class.java, intent).setup().get()

        assertEquals(1, activity.window.decorView.findPager()!!.childCount)
    }
}
