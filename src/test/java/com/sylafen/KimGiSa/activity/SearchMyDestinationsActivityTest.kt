package com.sylafen.KimGiSa.activity

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import com.sylafen.KimGiSa.data.model.DestinationModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class SearchMyDestinationsActivityTest {

    private fun place(name: String) = DestinationModel().apply {
        poiName = name
        address = "Seoul"
        x = 315000
        y = 545000
    }

    @Test
    fun listsTheSavedPlacesAndATapOpensThePlaceInfo() {
        // As SearchActivity's "more of my places" row hands the list on.
        val bundle = Bundle()
        bundle.putParcelableArrayList("DestinationDatas", arrayListOf(place("Home"), place("Office")))
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchMyDestinationsActivity::class.java)
            .putExtra("DestinationDatas", bundle)
        val activity = Robolectric.buildActivity(SearchMyDestinationsActivity::class.java, intent).setup().visible().get()
        val list = activity.findViewById<RecyclerView>(R.id.search_rv_mydestination)

        assertEquals(2, list.adapter!!.itemCount)
        val row = list.getChildAt(1)
        assertEquals("Office", row.findViewById<TextView>(R.id.list_destination_item_tv_name).text.toString())

        row.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

        val started = shadowOf(activity).nextStartedActivity
        assertEquals(DestinationInfoActivity::class.java.name, started.component?.className)
        val shown = started.getBundleExtra("bundle")!!.getParcelable<DestinationModel>("destination")
        assertEquals("Office", shown!!.poiName)
    }
}
