package com.brisavik.navi.home.ui.place.tag.edit.detail

import android.os.Looper
import android.view.View
import android.widget.TextView
import app.R as AppR
import app.destination2.SyncedPlaces
import app.navigation.ScreenNavigator
import com.brisavik.navi.base.view.NaviTextView
import app.resources4.ViewIds2
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PlaceTagEditDetailActivityTest {
    @Before fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        SyncedPlaces.clear()
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    // The app's navigator builds the intent; the screen is started from what it asks for.
    private fun startThrough(open: (ScreenNavigator) -> Unit): PlaceTagEditDetailActivity {
        open(GlobalContext.get().get<ScreenNavigator>())
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(PlaceTagEditDetailActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(PlaceTagEditDetailActivity::class.java, intent).setup().get().also { shadowOf(Looper.getMainLooper()).idle() }
    }

    private fun title(activity: PlaceTagEditDetailActivity) = activity.findViewById<TextView>(ViewIds2.toolbar_tv_title).text.toString()

    @Test
    fun aUserTagIsShownUnderItsOwnName() {
        assertEquals("Cafes", title(startThrough { it.moveTagEditDetailScreen(app, "Cafes") }))
    }

    // The untagged places come under an empty tag name, shown by its label.
    @Test
    fun theEmptyTagIsShownAsNoTag() {
        assertEquals(app.getString(AppR.string.label_tag_noTag), title(startThrough { it.moveTagEditDetailScreen(app, "") }))
    }

    // The user tag's menu: its share item is offered only when the tag holds places. The server's tag list also
    // holds the user's tag "Empty", under which no place is saved.
    private fun shareItemOfMenu(tag: String): View {
        SyncedPlaces.sync { path -> SyncedPlaces.BEEHIVE_LIST.replace("\"Cafes\"],", "\"Cafes\",\"Empty\"],").takeIf { path == "/api/v1/beehive" } }
        val activity = startThrough { it.moveTagEditDetailScreen(app, tag) }
        // The tag's places load from the local database (Room, on IO threads) once the tag list comes in; their count
        // then shows beside the title.
        val count = activity.findViewById<TextView>(ViewIds2.toolbar_tv_title_descript)
        val deadline = System.currentTimeMillis() + 10_000
        while (count.text.isNullOrEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        activity.findViewById<View>(ViewIds2.toolbar_btn_right).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowDialog.getLatestDialog().findViewById<NaviTextView>(AppR.id.tag_menu_share)
    }

    @Test
    fun theMenuOfATagWithPlacesOffersSharing() {
        assertTrue(shareItemOfMenu("Cafes").isEnabled)
    }

    @Test
    fun theMenuOfAnEmptyTagDisablesSharing() {
        assertFalse(shareItemOfMenu("Empty").isEnabled)
    }
}
