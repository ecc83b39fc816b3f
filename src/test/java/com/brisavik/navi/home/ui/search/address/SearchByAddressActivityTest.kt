package com.brisavik.navi.home.ui.search.address

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.guide.DestinationButtonType
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SearchByAddressActivityTest {

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theCityLevelListsTheProvincesTheServerSendsAndBackCancels() {
        // The first level is asked of the address API: depth 0 is the province (city) level.
        LocalApiServiceProvider.answerApiLocally(
            200,
            """{"addr_type":"N","depth":0,"addr_list":[{"code":"11","name":"Seoulsi"},{"code":"26","name":"Busansi"}]}""",
        )
        val app = RuntimeEnvironment.getApplication()
        val intent = SearchByAddressActivity.newIntent(app, DestinationButtonType.KEYWORD)
        val activity = Robolectric.buildActivity(SearchByAddressActivity::class.java, intent).setup().get()
        val list = activity.findViewById<androidx.recyclerview.widget.RecyclerView>(homeresources.R.id.rv_search_address_list)
        // The request runs off the main thread; its answer comes back to the screen.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (list.adapter?.itemCount == 2) break
            Thread.sleep(20)
        }
        assertEquals(2, list.adapter?.itemCount)
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(texts(list).toString(), "Seoulsi" in texts(list) && "Busansi" in texts(list))

        activity.findViewById<View>(homeresources.R.id.btn_back).performClick()
        // The click comes back on the main thread.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
