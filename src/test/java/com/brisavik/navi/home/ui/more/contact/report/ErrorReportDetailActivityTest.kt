package com.brisavik.navi.home.ui.more.contact.report

import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.databinding.MoreErrorReportDetailActivityBinding
import app.report2.ErrorReportItem
import app.resources4.StringResourceIds
import app.resources4.ViewIds2
import com.brisavik.navi.renewal.ui.activity.report.MoreErrorReportFullActivity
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
class ErrorReportDetailActivityTest {

    // Each test starts the app anew, and with it Koin.
    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsOnePagePerChosenCaptureAndOpensTheFullViewAtTheTappedOne() {
        val app = RuntimeEnvironment.getApplication()
        val items = arrayListOf(ErrorReportItem(imageUri = "file:///a.png", from = "A"), ErrorReportItem(imageUri = "file:///b.png", from = "B"))
        // As ErrorReportActivity's select button builds it.
        val intent = Intent(app, ErrorReportDetailActivity::class.java)
            .putExtra(ErrorReportActivity.LABEL_ERROR_REPORT_IMAGE_SELECTION_URI, items)
        val activity = Robolectric.buildActivity(ErrorReportDetailActivity::class.java, intent).setup().get()

        assertEquals(app.getString(StringResourceIds.more_error_report_title), activity.findViewById<TextView>(ViewIds2.toolbar_tv_title).text.toString())
        val content = activity.findViewById<ViewGroup>(ViewIds2.base_content).let { it.getChildAt(it.childCount - 1) }
        assertEquals(2, DataBindingUtil.getBinding<MoreErrorReportDetailActivityBinding>(content)!!.errorReportDetailPager.adapter!!.count)

        // What a page's photo tap calls (ErrorReportPhotoFragment).
        activity.launchPicActivityWithParam(1)
        val started = shadowOf(activity).nextStartedActivity!!
        assertEquals(MoreErrorReportFullActivity::class.java.name, started.component?.className)
        assertEquals(1, started.getIntExtra("selectedImgIdx", -1))
        assertEquals(items, started.getSerializableExtra("SelectedImgUri"))
    }
}
