package com.brisavik.navi.home.ui.more

import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.data.api.LocalPreferences
import app.databinding.ActivityMoreDevBinding
import app.design.Id2
import app.resources4.StringResourceIds
import app.resources4.ViewIds2
import app.util4.lastEventTime
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MoreDevActivityTest {

    // Each test starts the app anew, and with it Koin.
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theMinimumDiskSizeIsStoredAndConfirmedInMegaAndGigabytes() {
        val app = RuntimeEnvironment.getApplication()
        // The more screen's developer row opens it through newIntent.
        val activity = Robolectric.buildActivity(MoreDevActivity::class.java, MoreDevActivity.newIntent(app)).setup().get()
        assertEquals(app.getString(StringResourceIds.more_navi_dev_title), activity.findViewById<TextView>(ViewIds2.toolbar_tv_title).text.toString())

        val content = activity.findViewById<ViewGroup>(ViewIds2.base_content).let { it.getChildAt(it.childCount - 1) }
        val binding = DataBindingUtil.getBinding<ActivityMoreDevBinding>(content)!!
        binding.etMinDiskSize.setText("2048")
        lastEventTime = -1L
        binding.btnMinDiskSizeSubmit.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(2048, GlobalContext.get().get<LocalPreferences>().testMinDiskSize.get())
        assertEquals("세팅되었습니다. (2048MB(2GB)", ShadowToast.getLatestToast().view!!.findViewById<TextView>(Id2.tv_toast_message).text.toString())
    }
}
