package com.brisavik.navi.home.ui.place.tag.edit

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import app.db2.DestinationDao
import app.destination2.SyncedPlaces
import app.dialog.ContentDialog
import app.res2.R
import app.res2.StringIds
import app.resources4.StringResourceIds
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import searchres.ToastStrings

@RunWith(RobolectricTestRunner::class)
class RemoveTagActivityTest {

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        SyncedPlaces.clear()
        stopKoin()
    }

    private fun composeRoot(view: View): SemanticsNode? = when (view) {
        is RootForTest -> view.semanticsOwner.unmergedRootSemanticsNode
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    private fun clickable(node: SemanticsNode, label: String): SemanticsNode? =
        if (SemanticsActions.OnClick in node.config && label in texts(node)) node
        else node.children.firstNotNullOfOrNull { clickable(it, label) }

    @Test
    fun offlineTheScreenShowsTheApiErrorAndItsCloseButtonLeaves() {
        // Robolectric's network has no internet capability, so the device counts as offline.
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(RemoveTagActivity::class.java, Intent(app, RemoveTagActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single()
        val root = composeRoot(dialog.requireDialog().window!!.decorView)!!
        assertTrue(texts(root).toString(), app.getString(ToastStrings.toast_title_api_error_common) in texts(root))

        // The buttons ignore a tap within half a second of the last one, counted in real time from when they are first drawn.
        Thread.sleep(600)
        clickable(root, app.getString(R.string.label_close))!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertTrue(activity.isFinishing)
    }

    // The loading dialog's animation never lets the main queue run dry: its tasks run one by one until the result shows.
    private fun runMainLooperUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).runOneTask()
            Thread.sleep(1)
        }
    }

    private val asked = mutableListOf<String>()

    /**
     * The synced places, and 'Mangwon Market' tagged 'Markets' alone, are listed; "Markets" is ticked and removed, and
     * "Delete the places as well?" answered [withPlaces]. The server answers the removal with [removalCode].
     */
    private fun removeMarkets(withPlaces: Boolean, removalCode: Int = 200): ActivityController<RemoveTagActivity> {
        val app = RuntimeEnvironment.getApplication()
        val places = SyncedPlaces.BEEHIVE_LIST.replace(""""beehive_list":[""", """"beehive_list":[
            {"id":"p3","name":"Mangwon Market","x":305000,"y":551000,"rpflag":"*","tag_list":["Markets"]},""")
        SyncedPlaces.sync(codeFor = { path -> removalCode.takeIf { path == "/api/v1/tag/delete" } }) { path ->
            asked += path
            places.takeIf { path == "/api/v1/beehive" }
        }
        // Robolectric's active network lacks the internet capability, which the screen checks first.
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)

        val screen = Robolectric.buildActivity(RemoveTagActivity::class.java, Intent(app, RemoveTagActivity::class.java)).setup()
        val activity = screen.get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = { composeRoot(activity.window.decorView)!! }
        assertTrue(texts(root()).toString(), listOf("Markets", "Cafes", SyncedPlaces.FOLDER).all { it in texts(root()) })

        clickable(root(), "Markets")!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        clickable(root(), app.getString(StringResourceIds.text_remove_btn_with_count, 1))!!.config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        // "Delete this tag?": yes; "Delete the places as well?": [withPlaces]. Then the deletion runs.
        val askRemove = ShadowDialog.getLatestDialog() as ContentDialog
        askRemove.positiveButton.also { assertEquals(app.getString(StringIds.label_yes), it.text) }.performClick()
        runMainLooperUntil { ShadowDialog.getLatestDialog() !== askRemove }
        val askPlaces = ShadowDialog.getLatestDialog() as ContentDialog
        if (withPlaces) askPlaces.positiveButton.also { assertEquals(app.getString(StringIds.label_yes), it.text) }.performClick()
        else askPlaces.negativeButton.also { assertEquals(app.getString(StringIds.label_no), it.text) }.performClick()
        runMainLooperUntil { activity.isFinishing || error() != null }
        return screen
    }

    /** The dialog the screen shows when the removal fails. */
    private fun error(): ContentDialog? = ShadowDialog.getShownDialogs().filterIsInstance<ContentDialog>().lastOrNull { dialog ->
        dialog.isShowing && dialog.binding.tvMessage.text.toString() == RuntimeEnvironment.getApplication().getString(StringResourceIds.msg_tag_list_delete_fail)
    }

    /** The screen, closed, opened again lists the tags left on the phone. */
    private fun tagsListedAgain(screen: ActivityController<RemoveTagActivity>): List<String> {
        // The deletion's last steps come back to the main thread: they run, and the closed screen goes with its loading
        // dialog, before the screen is opened again.
        val end = System.currentTimeMillis() + 3_000
        runMainLooperUntil { System.currentTimeMillis() > end }
        screen.destroy()
        val again = Robolectric.buildActivity(RemoveTagActivity::class.java, Intent(RuntimeEnvironment.getApplication(), RemoveTagActivity::class.java)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return texts(composeRoot(again.window.decorView)!!)
    }

    @Test
    fun theSyncedTagsAreListedAndTheTickedOneIsDeletedKeepingItsPlace() {
        val screen = removeMarkets(withPlaces = false)

        // The server is told, the screen closes, the tag is gone and its places stay.
        assertTrue(asked.toString(), "/api/v1/tag/delete" in asked)
        assertTrue(screen.get().isFinishing)
        val left = tagsListedAgain(screen)
        assertTrue(left.toString(), "Markets" !in left && "Cafes" in left && SyncedPlaces.FOLDER in left)
        assertEquals("Mangwon Market", DestinationDao.getInstance().getDestination("p3")?.poiName)
        assertEquals(SyncedPlaces.MARKET, DestinationDao.getInstance().getDestination("p1")?.poiName)
    }

    @Test
    fun aTagRemovedWithItsPlacesTakesThemOffThePhoneToo() {
        val screen = removeMarkets(withPlaces = true)

        assertTrue(asked.toString(), "/api/v1/tag/delete" in asked)
        assertTrue(screen.get().isFinishing)
        val left = tagsListedAgain(screen)
        assertTrue(left.toString(), "Markets" !in left && "Cafes" in left)
        // Its places go, but for one that another tag (the folder) still holds.
        assertNull(DestinationDao.getInstance().getDestination("p3"))
        assertEquals(SyncedPlaces.MARKET, DestinationDao.getInstance().getDestination("p1")?.poiName)
    }

    @Test
    fun aRemovalTheServerRefusesShowsTheErrorAndKeepsTheTag() {
        val activity = removeMarkets(withPlaces = false, removalCode = 500).get()

        assertTrue(error() != null)
        assertFalse(activity.isFinishing)
        assertTrue("Markets" in texts(composeRoot(activity.window.decorView)!!))
        assertEquals(listOf("Markets"), DestinationDao.getInstance().getDestination("p3")?.tags?.toList())
    }
}
