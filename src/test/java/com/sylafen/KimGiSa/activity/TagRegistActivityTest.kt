package com.sylafen.KimGiSa.activity

import android.view.View
import android.widget.TextView
import com.sylafen.KimGiSa.R
import com.sylafen.KimGiSa.application.TestGlobalApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestGlobalApplication::class)
class TagRegistActivityTest {

    @Test
    fun showsTheTagAsTitleWithSavingOffUntilAPlaceIsPicked() {
        // As TagListFragment opens it for a tag.
        val activity = Robolectric.buildActivity(TagRegistActivity::class.java, TagRegistActivity.newIntent("cafe")).setup().get()

        assertEquals("#cafe", activity.findViewById<TextView>(R.id.toolbar_tv_title).text.toString())
        assertFalse(activity.findViewById<View>(R.id.tag_add_destination_rl_save).isClickable)
    }
}
