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
class DestinationHistoryActivityTest {

    @Test
    fun withNoVisitsTheSortBarAndTheEditButtonAreHidden() {
        // Nothing in the program starts it; the manifest declares it with no extras.
        val activity = Robolectric.buildActivity(DestinationHistoryActivity::class.java).setup().get()
        val sortBar = activity.findViewById<View>(R.id.destination_history_sort_option)

        // The history is read on DestinationManager's own thread and shown through the main looper.
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (sortBar.visibility == View.GONE) break
            Thread.sleep(50)
        }

        assertEquals(View.GONE, sortBar.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.toolbar_btn_right).visibility)
    }
}
