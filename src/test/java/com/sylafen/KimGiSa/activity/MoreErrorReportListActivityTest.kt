package com.sylafen.KimGiSa.activity

import android.os.Looper
import android.view.View
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class MoreErrorReportListActivityTest {

    @Test
    fun withNoCapturedScreensTheEmptyTextShows() {
        // MoreActivity's error-report row starts it with a plain intent.
        val activity = Robolectric.buildActivity(MoreErrorReportListActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.more_error_report_tv_empty).visibility)
    }
}
