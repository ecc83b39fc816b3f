package com.brisavik.navi.home.ui.place.tag.edit

import android.os.Looper
import android.widget.TextView
import app.navigation.ScreenNavigator
import app.resources4.ViewIds2
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import app.resources4.StringResourceIds

@RunWith(RobolectricTestRunner::class)
class PlaceTagEditActivityTest {
    @Before fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    // The app's navigator builds the intent; the screen is started from what it asks for.
    private fun startThrough(open: (ScreenNavigator) -> Unit): PlaceTagEditActivity {
        open(GlobalContext.get().get<ScreenNavigator>())
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PlaceTagEditActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(PlaceTagEditActivity::class.java, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun title(activity: PlaceTagEditActivity) = activity.findViewById<TextView>(ViewIds2.toolbar_tv_title).text.toString()

    @Test
    fun theNavigatorOpensTheTagManagerUnderItsTitle() {
        val activity = startThrough { it.moveTagEditScreen(app) }
        assertEquals(app.getString(StringResourceIds.tag_my_manage), title(activity))
    }
}
