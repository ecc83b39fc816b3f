package com.brisavik.navi.activity

import android.view.View
import android.widget.TextView
import app.res2.ViewIds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BaseNaviActivityTest {

    // Each test starts the app anew, and with it Koin.
    @After
    fun tearDown() = stopKoin()

    @Test
    fun theRightToolbarButtonShowsTheLabelItIsGiven() {
        val activity = Robolectric.buildActivity(BaseNaviActivity::class.java).setup().get()

        activity.setToolbarRightTextButton("Edit", null)

        val button = activity.findViewById<TextView>(ViewIds.toolbar_btn_right)
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals("Edit", button.text.toString())
    }
}
