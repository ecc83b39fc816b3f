package com.brisavik.navi.home.ui.more.laboratory

import android.widget.TextView
import app.resources4.StringResourceIds
import app.resources4.ViewIds2
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LaboratoryActivityTest {

    // Each test starts the app anew, and with it Koin.
    @After
    fun tearDown() = stopKoin()

    @Test
    fun showsTheLaboratoryUnderItsTitle() {
        val app = RuntimeEnvironment.getApplication()
        // The route result screens and the navigator open it through newIntent, with or without a focus key.
        val activity = Robolectric.buildActivity(LaboratoryActivity::class.java, LaboratoryActivity.newIntent(app, null)).setup().get()

        assertEquals(app.getString(StringResourceIds.more_laboratory), activity.findViewById<TextView>(ViewIds2.toolbar_tv_title).text.toString())
    }
}
