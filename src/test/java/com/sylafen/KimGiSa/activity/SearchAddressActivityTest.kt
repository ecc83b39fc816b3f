package com.sylafen.KimGiSa.activity

import android.content.Intent
import android.widget.TextView
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class SearchAddressActivityTest {

    @Test
    fun openedFromTheSearchFilterItAsksForARegion() {
        // As SearchActivity's filter button opens it while no region is chosen.
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchAddressActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            .putExtra("region_filter", true)
            .putExtra("keyword", "coffee")
            .putExtra("cidx", 0)
        val activity = Robolectric.buildActivity(SearchAddressActivity::class.java, intent).setup().get()

        assertEquals(activity.getString(R.string.label_search_region_select), activity.findViewById<TextView>(R.id.toolbar_tv_title).text.toString())
    }
}
