package com.sylafen.KimGiSa.activity

import android.content.Intent
import android.view.View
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
class SearchCategoryActivityTest {

    @Test
    fun theFuelCategoryShowsItsNameAndSortsByDistanceOrPrice() {
        val app = RuntimeEnvironment.getApplication()
        val label = app.resources.getStringArray(R.array.search_category)[1]
        // As SearchActivity's category button at index 1 opens it.
        val intent = Intent(app, SearchCategoryActivity::class.java)
            .putExtra("categoryIdx", 10)
            .putExtra("keyword", label)
        val activity = Robolectric.buildActivity(SearchCategoryActivity::class.java, intent).setup().get()

        assertEquals(label, activity.findViewById<TextView>(R.id.toolbar_tv_title).text.toString())
        assertEquals("가까운순", activity.findViewById<TextView>(R.id.search_category_result_btn_type_precision).text.toString())
        assertEquals("가격순", activity.findViewById<TextView>(R.id.search_category_result_btn_type_near).text.toString())
        // The sort bar waits for the first result.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.search_category_layout_type).visibility)
    }
}
