package com.brisavik.bridge.carowner.search.presentation

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import navi.common.ComposeKoinDefaults
import navi.common.LocalApiServiceProvider
import android.os.Looper
import app.events.EventBus
import app.events.Tag2
import app.search.model.SearchType
import search.VerticalSearchUiState
import androidx.fragment.app.DialogFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.HttpUrl

@RunWith(RobolectricTestRunner::class)
class VerticalSearchActivityTest {

    @After
    fun tearDown() = stopKoin()

    @Test
    fun aParkingSearchClosesWhenAParkingDeepLinkArrives() {
        // As VerticalServices.showVerticalSearchScreen opens it for parking.
        val intent = Intent(RuntimeEnvironment.getApplication(), VerticalSearchActivity::class.java)
            .putExtra("key_vertical_search_type", SearchType.PARKING)
        val screen = Robolectric.buildActivity(VerticalSearchActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(screen.isFinishing)

        // The parking deep-link handler posts this before it opens the parking home.
        // The bus posts from the parking SDK's own coroutine scope, off the main thread.
        EventBus.post(Tag2.Empty)
        val deadline = System.currentTimeMillis() + 5_000
        while (!screen.isFinishing && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertTrue(screen.isFinishing)
    }

    @Test
    fun theSearchOpensReadyToTypeWithNoResultDialog() {
        // As VerticalServices.showVerticalSearchScreen opens it for parking.
        val intent = Intent(RuntimeEnvironment.getApplication(), VerticalSearchActivity::class.java)
            .putExtra("key_vertical_search_type", SearchType.PARKING)
        val screen = Robolectric.buildActivity(VerticalSearchActivity::class.java, intent).setup().get()
        for (i in 0 until 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }

        // The screen's own view model (a protected member of the activity).
        val viewModel = VerticalSearchActivity::class.java.getDeclaredMethod("getViewModel").apply { isAccessible = true }
            .invoke(screen) as SearchViewModel2
        assertEquals(VerticalSearchUiState.SearchMode.INPUT, viewModel.uiState.value.searchMode)
        assertTrue(screen.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().none { it.isAdded })
        assertFalse(screen.isFinishing)
    }

    // The screen's compose roots, laid out here as Robolectric skips the draw that would.
    private fun nodes(view: View): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return listOfNotNull((view as? RootForTest)?.semanticsOwner?.unmergedRootSemanticsNode).flatMap(::all) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { nodes(g.getChildAt(it)) } } ?: emptyList())
    }

    @OptIn(androidx.compose.ui.InternalComposeUiApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun idleUntil(screen: Activity, done: () -> Boolean) {
        fun layout(v: View) {
            if (v is RootForTest) v.measureAndLayoutForTest()
            if (v is ViewGroup) (0 until v.childCount).forEach { layout(v.getChildAt(it)) }
        }
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (!screen.isFinishing) layout(screen.window.decorView)
            if (done()) break
            Thread.sleep(10)
        }
    }

    private fun SemanticsNode.texts(): List<String> =
        (listOf(this) + children.flatMap { listOf(it) + it.children }).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    @Test
    fun aParkingSearchListsTwoLotsAndATapReturnsTheChosenOne() {
        ComposeKoinDefaults.readThisTestsKoin()
        // The keyword search answered in its own shape: two lots near the (default) position.
        LocalApiServiceProvider.answerApiLocally(200, "{}") { path ->
            if (path.endsWith("/place/keyword")) """{"end":true,"poi_list":[
                {"confirm_id":"p1","name":"Harbor Lot A","x":309946,"y":552085,"addr":"1 Pier Road","distance":120},
                {"confirm_id":"p2","name":"Harbor Lot B","x":310046,"y":552185,"addr":"2 Pier Road","distance":240}]}""" else null
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), VerticalSearchActivity::class.java)
            .putExtra("key_vertical_search_type", SearchType.PARKING)
        val screen = Robolectric.buildActivity(VerticalSearchActivity::class.java, intent).setup().get()
        fun field() = nodes(screen.window.decorView).firstOrNull { SemanticsActions.SetText in it.config }
        idleUntil(screen) { field() != null }

        // "Harbor" typed, then the keyboard's search key.
        field()!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Harbor"))
        idleUntil(screen) { true }
        field()!!.config[SemanticsActions.OnImeAction].action!!.invoke()
        fun texts() = nodes(screen.window.decorView).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        idleUntil(screen) { texts().containsAll(listOf("Harbor Lot A", "Harbor Lot B")) }
        assertTrue(texts().toString(), texts().containsAll(listOf("Harbor Lot A", "Harbor Lot B")))

        // The second lot is tapped (its clicks count from half a second after the list's code loads): the search closes
        // and hands it back.
        Thread.sleep(600)
        nodes(screen.window.decorView).last { SemanticsActions.OnClick in it.config && "Harbor Lot B" in it.texts() }
            .config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil(screen) { screen.isFinishing }
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        val result = shadowOf(screen).resultIntent
        assertEquals(310046, result.getIntExtra("key_vertical_search_dest_x", 0))
        assertEquals(552185, result.getIntExtra("key_vertical_search_dest_y", 0))
        assertEquals("Harbor Lot B", result.getStringExtra("key_vertical_search_keyword"))
    }

    @Test
    fun theEndOfTheListAsksForTheNextPage() {
        ComposeKoinDefaults.readThisTestsKoin()
        // Every page is full (30 lots, the page size), so more may always follow.
        val lots = (1..30).joinToString(",") { """{"confirm_id":"p$it","name":"Harbor Lot $it","x":${309900 + it},"y":552085,"addr":"$it Pier Road","distance":${it * 10}}""" }
        val asked = CopyOnWriteArrayList<HttpUrl>()
        LocalApiServiceProvider.answerApiLocally(200, "{}", seen = { asked += it.url }) { path ->
            if (path.endsWith("/place/keyword")) """{"end":false,"poi_list":[$lots]}""" else null
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), VerticalSearchActivity::class.java)
            .putExtra("key_vertical_search_type", SearchType.PARKING)
        val screen = Robolectric.buildActivity(VerticalSearchActivity::class.java, intent).setup().get()
        fun field() = nodes(screen.window.decorView).firstOrNull { SemanticsActions.SetText in it.config }
        idleUntil(screen) { field() != null }
        field()!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString("Harbor"))
        idleUntil(screen) { true }
        field()!!.config[SemanticsActions.OnImeAction].action!!.invoke()
        fun pages() = asked.filter { it.encodedPath.endsWith("/place/keyword") }.map { it.queryParameter("pageNo") }
        fun list() = nodes(screen.window.decorView).firstOrNull { SemanticsActions.ScrollToIndex in it.config }
        // The screen reads the first lot as the results show, which already brings the second page.
        idleUntil(screen) { pages().size >= 2 && list() != null }

        // The list is scrolled to its last lot: the page after it is asked for.
        list()!!.config[SemanticsActions.ScrollToIndex].action!!.invoke(59)
        idleUntil(screen) { pages().size >= 3 }
        assertEquals(asked.toString(), listOf("1", "2", "3"), pages().take(3))
    }
}
