package com.sylafen.KimGiSa.activity

import android.view.View
import android.widget.CheckBox
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import com.sylafen.KimGiSa.manager.AppDataManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class MoreMyInfoActivityTest {

    @Test
    fun theHipassRowStoresTheOppositeChoice() {
        val before = AppDataManager.getInstance().hipass
        // MoreActivity's my-info row starts it with a plain intent.
        val activity = Robolectric.buildActivity(MoreMyInfoActivity::class.java).setup().get()
        assertEquals(before, activity.findViewById<CheckBox>(R.id.more_myinfo_cb_hipass).isChecked)

        activity.findViewById<View>(R.id.more_myinfo_btn_hipass).performClick()

        assertEquals(!before, AppDataManager.getInstance().hipass)
        assertEquals(!before, activity.findViewById<CheckBox>(R.id.more_myinfo_cb_hipass).isChecked)
    }
}
