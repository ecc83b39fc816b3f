package com.brisavik.navi.home.ui.place.myplace

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.destination2.SyncedPlaces
import app.guide.DestinationButtonType
import app.resources4.StringResourceIds
import com.brisavik.navi.home.ui.place.bookmark.BookmarkActivity
import com.brisavik.navi.home.ui.place.search.SimpleSearchActivity
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyPlaceListActivityTest {
    @Before fun answerLocally() {
        LocalApiServiceProvider.answerApiLocally()
        SyncedPlaces.clear() // the places an earlier test saved outlive its application
    }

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
    fun withNoSavedPlacesTheEmptyListOffersToAddOneThroughTheSimpleSearch() {
        val app = RuntimeEnvironment.getApplication()
        // As the search input screen opens it to pick a start point.
        val intent = MyPlaceListActivity.newIntent(app, DestinationButtonType.CHANGE_START_POINT)
        val activity = Robolectric.buildActivity(MyPlaceListActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val root = composeRoot(activity.window.decorView)!!
        assertTrue(texts(root).toString(), app.getString(StringResourceIds.txt_empty_my_place) in texts(root))

        clickable(root, app.getString(StringResourceIds.label_my_place_add_text))!!.config[SemanticsActions.OnClick].action!!.invoke()
        val next = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(SimpleSearchActivity::class.java.name, next.component?.className)
    }

    private fun composeView(view: View): View? =
        if (view is RootForTest) view else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { composeView(g.getChildAt(it)) } }

    private fun withText(node: SemanticsNode, text: String): SemanticsNode? =
        if (node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }) node
        else node.children.firstNotNullOfOrNull { withText(it, text) }

    private fun innermostClickable(node: SemanticsNode, label: String): SemanticsNode? =
        node.children.firstNotNullOfOrNull { innermostClickable(it, label) }
            ?: node.takeIf { SemanticsActions.OnClick in it.config && label in texts(it) }

    // Robolectric draws no frames, and a lazy list lays out its items as it is measured: the screen is measured anew.
    private fun runMainLooperUntil(screen: Activity, done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            composeView(screen.window.decorView)!!.requestLayout()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theSyncedPlacesAreListedAndOneRemovedFromItsFolderLeavesTheOther() {
        SyncedPlaces.sync { path ->
            when (path) {
                "/api/v1/folders" -> """{"folders":[{"folder_name":"${SyncedPlaces.FOLDER}","favorite_count":2}],"folder_count":1}"""
                "/api/v1/beehive/user" -> """[{"id":"p1","name":"${SyncedPlaces.MARKET}","x":310000,"y":552000,"rpflag":"*","folder_list":["${SyncedPlaces.FOLDER}"]}]"""
                else -> null
            }
        }
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(MyPlaceListActivity::class.java, MyPlaceListActivity.newIntent(app)).setup().get()
        runMainLooperUntil(activity) { SyncedPlaces.PARK in texts(composeRoot(activity.window.decorView)!!) }
        val listed = texts(composeRoot(activity.window.decorView)!!)
        assertTrue(listed.toString(), SyncedPlaces.MARKET in listed && SyncedPlaces.PARK in listed)

        // A long press on the place opens its bookmark sheet.
        val view = composeView(activity.window.decorView)!!
        val place = withText((view as RootForTest).semanticsOwner.unmergedRootSemanticsNode, SyncedPlaces.MARKET)!!
        val at = place.boundsInRoot.center
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
        var bookmark: Intent? = null
        runMainLooperUntil(activity) { shadowOf(activity).nextStartedActivityForResult?.intent?.also { bookmark = it } != null }
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at.x, at.y, 0))
        assertEquals(BookmarkActivity::class.java.name, bookmark!!.component?.className)

        // The sheet shows the place's folder ticked: unticked, its button removes the place.
        val sheet = Robolectric.buildActivity(BookmarkActivity::class.java, bookmark).setup().get()
        val sheetRoot = { composeRoot(sheet.window.decorView)!! }
        val remove = app.getString(StringResourceIds.text_delete_my_place_btn)
        runMainLooperUntil(sheet) { innermostClickable(sheetRoot(), SyncedPlaces.FOLDER) != null }
        innermostClickable(sheetRoot(), SyncedPlaces.FOLDER)!!.config[SemanticsActions.OnClick].action!!.invoke()
        runMainLooperUntil(sheet) { innermostClickable(sheetRoot(), remove) != null }
        // The button ignores a tap within half a second, in real time, of when it is first drawn.
        Thread.sleep(600)
        innermostClickable(sheetRoot(), remove)!!.config[SemanticsActions.OnClick].action!!.invoke()
        runMainLooperUntil(sheet) { sheet.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(sheet).resultCode)

        shadowOf(activity).receiveResult(bookmark, Activity.RESULT_OK, shadowOf(sheet).resultIntent)
        runMainLooperUntil(activity) { SyncedPlaces.MARKET !in texts(composeRoot(activity.window.decorView)!!) }
        val left = texts(composeRoot(activity.window.decorView)!!)
        assertFalse(left.toString(), SyncedPlaces.MARKET in left)
        assertTrue(left.toString(), SyncedPlaces.PARK in left)
    }
}
