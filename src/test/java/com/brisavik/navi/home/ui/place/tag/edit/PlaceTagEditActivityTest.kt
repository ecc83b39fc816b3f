package com.brisavik.navi.home.ui.place.tag.edit

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.PlaceTagAddDestinationActivityBinding
import app.databinding.PlaceTagEditActivityBinding
import app.destination2.SyncedPlaces
import app.res.theme.IdRes
import com.brisavik.navi.base.view.NaviEditText
import com.brisavik.navi.home.ui.place.tag.add.PlaceTagAddDestinationActivity
import app.navigation.ScreenNavigator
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
import app.resources4.StringResourceIds

@RunWith(RobolectricTestRunner::class)
class PlaceTagEditActivityTest {
    @Before fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        SyncedPlaces.clear()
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

    private fun runMainLooperUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun tagsNamedInTheNewTagDialogJoinTheSyncedOnesAndAnEmptyNameIsRefused() {
        SyncedPlaces.sync()
        GlobalContext.get().get<ScreenNavigator>().moveTagEditScreen(app)
        val screen = Robolectric.buildActivity(PlaceTagEditActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.get().findViewById<RecyclerView>(ViewIds2.tag_edit_recycler_view)
        // The tag names that the list's rows show as it is scrolled through.
        val tags = {
            (0 until list.adapter!!.itemCount).flatMap { position ->
                list.scrollToPosition(position)
                list.requestLayout()
                shadowOf(Looper.getMainLooper()).idle()
                (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(ViewIds2.title_textview)?.text?.toString() }
            }.distinct()
        }
        assertTrue(tags().toString(), tags().containsAll(listOf(SyncedPlaces.FOLDER, "Markets", "Cafes")))

        for (name in listOf("Picnic Food", "Night Views")) {
            // With saved places, the new-tag button opens the name dialog, whose field reads its font from the assets.
            DataBindingUtil.findBinding<PlaceTagEditActivityBinding>(list.parent as View)!!.newTag.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog()
            val input = dialog.findViewById<NaviEditText>(IdRes.input_text)
            val confirm = dialog.findViewById<TextView>(ViewIds2.btn_confirm)
            assertFalse(confirm.isEnabled)
            input.setText(name)
            assertTrue(confirm.isEnabled)
            input.setText("")
            assertFalse(confirm.isEnabled)

            // A name the server accepts opens the screen that picks its places; one is ticked and added.
            input.setText(name)
            confirm.performClick()
            var next: android.content.Intent? = null
            runMainLooperUntil { shadowOf(app).nextStartedActivity?.also { next = it } != null }
            assertEquals(PlaceTagAddDestinationActivity::class.java.name, next!!.component?.className)
            screen.pause().stop()
            val adding = Robolectric.buildActivity(PlaceTagAddDestinationActivity::class.java, next).setup().get()
            val places = adding.findViewById<RecyclerView>(ViewIds2.tag_add_recycler_view)
            runMainLooperUntil { places.requestLayout(); places.childCount > 0 }
            places.getChildAt(0).performClick()
            DataBindingUtil.findBinding<PlaceTagAddDestinationActivityBinding>(places.parent as View)!!.destinationAddBtnLayer.performClick()
            runMainLooperUntil { adding.isFinishing }
            screen.restart().start().resume()
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(tags().toString(), tags().containsAll(listOf(SyncedPlaces.FOLDER, "Markets", "Cafes", "Picnic Food", "Night Views")))
    }
}
