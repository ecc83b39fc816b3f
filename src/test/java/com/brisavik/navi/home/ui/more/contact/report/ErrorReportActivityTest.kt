package com.brisavik.navi.home.ui.more.contact.report

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.databinding.MoreErrorReportActivityBinding2
import app.res2.StringIds
import app.resources4.ViewIds2
import app.util4.lastEventTime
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
class ErrorReportActivityTest {

    // Each test starts the app anew, and with it Koin.
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theSelectButtonOpensTheReportDetailScreen() {
        val app = RuntimeEnvironment.getApplication()
        // ContactActivity and the navigator open this screen with a plain intent.
        val activity = Robolectric.buildActivity(ErrorReportActivity::class.java, Intent(app, ErrorReportActivity::class.java)).setup().get()
        assertEquals(app.getString(StringIds.more_error_report_title), activity.findViewById<TextView>(ViewIds2.toolbar_tv_title).text.toString())

        val content = activity.findViewById<ViewGroup>(ViewIds2.base_content).let { it.getChildAt(it.childCount - 1) }
        lastEventTime = -1L
        DataBindingUtil.getBinding<MoreErrorReportActivityBinding2>(content)!!.errorReportBtnSelect.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(ErrorReportDetailActivity::class.java.name, started?.component?.className)
        assertEquals(true, started!!.hasExtra(ErrorReportActivity.LABEL_ERROR_REPORT_IMAGE_SELECTION_URI))
    }
}
