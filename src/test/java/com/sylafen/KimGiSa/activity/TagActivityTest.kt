package com.sylafen.KimGiSa.activity

import android.view.View
import androidx.viewpager.widget.ViewPager
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class TagActivityTest {

    @Test
    fun theSuggestTabShowsTheSuggestedTagsPage() {
        val activity = Robolectric.buildActivity(TagActivity::class.java).setup().get()
        val pager = activity.findViewById<ViewPager>(R.id.frag_tag_vp)

        activity.findViewById<View>(R.id.frag_tag_rl_suggest).performClick()

        assertEquals(1, pager.currentItem)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.frag_tag_v_local).visibility)
    }

    @Test
    fun backOnTheLocalTabTheEditButtonShowsAgain() {
        val activity = Robolectric.buildActivity(TagActivity::class.java).setup().get()

        activity.findViewById<View>(R.id.frag_tag_rl_suggest).performClick()
        activity.findViewById<View>(R.id.frag_tag_btn_local).performClick()

        assertEquals(0, activity.findViewById<ViewPager>(R.id.frag_tag_vp).currentItem)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.toolbar_btn_right).visibility)
    }
}
