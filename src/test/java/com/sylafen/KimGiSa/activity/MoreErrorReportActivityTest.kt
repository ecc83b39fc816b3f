package com.sylafen.KimGiSa.activity

import android.app.AlertDialog
import android.content.Intent
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.adapter.MoreErrorReportAdapter.ErrorReportItems
import com.sylafen.KimGiSa.application.TestGlobalApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class MoreErrorReportActivityTest {

    @Test
    fun theReportButtonWaitsForBothAContentAndAChosenType() {
        // As MoreErrorReportListActivity.launchPicActivityWithParam sends the chosen captures.
        val items = arrayListOf(
            ErrorReportItems(null, null, "20261215", "Seoul", "Busan", "Seocho", 1, "1.0"),
            ErrorReportItems(null, null, "20261214", "Seoul", "Incheon", "Gangnam", 1, "1.0")
        )
        val intent = Intent(RuntimeEnvironment.getApplication(), MoreErrorReportActivity::class.java)
            .putExtra(MoreErrorReportListActivity.LABEL_ERROR_REPORT_IMAGE_SELECTION_URI, items)
        val activity = Robolectric.buildActivity(MoreErrorReportActivity::class.java, intent).setup().get()
        val report = activity.findViewById<Button>(R.id.more_error_report_btn_report)

        assertEquals("1/2", activity.findViewById<TextView>(R.id.more_error_report_tv_count).text.toString())
        assertFalse(report.isEnabled)

        activity.findViewById<EditText>(R.id.more_error_report_et_content).setText("The road is closed")
        assertFalse(report.isEnabled)

        activity.findViewById<Button>(R.id.more_error_report_btn_error_type).performClick()
        shadowOf(ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).clickOnItem(1)

        val types = activity.resources.getStringArray(R.array.error_report_type)
        assertEquals(types[1], activity.findViewById<Button>(R.id.more_error_report_btn_error_type).text.toString())
        assertTrue(report.isEnabled)
    }

    @Test
    fun tappingACaptureOpensTheCapturesFullScreen() {
        val items = arrayListOf(ErrorReportItems(null, null, "20261215", "Seoul", "Busan", "Seocho", 1, "1.0"))
        val intent = Intent(RuntimeEnvironment.getApplication(), MoreErrorReportActivity::class.java)
            .putExtra(MoreErrorReportListActivity.LABEL_ERROR_REPORT_IMAGE_SELECTION_URI, items)
        val activity = Robolectric.buildActivity(MoreErrorReportActivity::class.java, intent).setup().get()

        activity.mPager.getChildAt(0).performClick()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MoreErrorReportFullActivity::class.java.name, started?.component?.className)
        assertEquals(items, started?.getSerializableExtra("SelectedImgUri"))
    }
}
