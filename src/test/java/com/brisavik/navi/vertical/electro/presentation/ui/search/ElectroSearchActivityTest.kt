package com.brisavik.navi.vertical.electro.presentation.ui.search

import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common2.Result2
import app.navi.search.DeleteRecentSearchesUseCase
import app.navi.search.RecentDestinationLoader
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.koin.core.context.GlobalContext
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
import java.time.Duration
import resources.R

@RunWith(RobolectricTestRunner::class)
class ElectroSearchActivityTest {
    @Before fun answerLocally() = navi.common.LocalApiServiceProvider.answerApiLocally()

    // Each test starts the application, and with it Koin, afresh.
    @After fun tearDown() { stopKoin() }

    private val app = RuntimeEnvironment.getApplication()

    private fun shownTexts(v: View): List<String> = when (v) {
        is TextView -> if (v.isShown) listOf(v.text.toString()) else emptyList()
        is android.view.ViewGroup -> (0 until v.childCount).flatMap { shownTexts(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aFreshSearchShowsThatNothingWasSearchedYet() {
        // The recent searches live in the process's database, which outlives a test: a fresh page has none.
        runBlocking {
            val saved = (GlobalContext.get().get<RecentDestinationLoader>()() as? Result2.Success)?.result.orEmpty()
            GlobalContext.get().get<DeleteRecentSearchesUseCase>()(saved.map { it.poiId })
        }
        val activity = Robolectric.buildActivity(ElectroSearchActivity::class.java, ElectroSearchActivity.newIntent(app)).setup().get()
        val recent = activity.findViewById<View>(R.id.layout_recent_default)
        // The recent searches are read off the main thread.
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (shownTexts(recent).isNotEmpty()) break
            Thread.sleep(20)
        }
        assertTrue(recent.isShown)
        assertTrue(shownTexts(recent).toString(), activity.getString(R.string.electro_search_recent_search_empty) in shownTexts(recent))
        assertFalse(activity.findViewById<View>(R.id.layout_result).isShown)
    }

    @Test
    fun aKeywordSearchShowsBothStationsAnsweredAsRows() {
        navi.common.LocalApiServiceProvider.answerApiLocally(200, bodyFor = { path ->
            if (path == "/proxy/sandslash/api/v3/place/keyword") """{"end":true,"poi_list":[
                {"confirm_id":"s1","name":"Riverside Charger","x":310000,"y":550000,"addr":"1 River Rd","distance":120,"guide_list":null,"place_action_link":null},
                {"confirm_id":"s2","name":"Hilltop Charger","x":310500,"y":550500,"addr":"2 Hill Rd","distance":480,"guide_list":null,"place_action_link":null}]}""" else null
        })
        val activity = Robolectric.buildActivity(ElectroSearchActivity::class.java, ElectroSearchActivity.newIntent(app)).setup().get()
        val field = activity.findViewById<EditText>(R.id.et_search)
        field.setText("charger")
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val result = activity.findViewById<View>(R.id.layout_result)
        // The search runs off the main thread; its page comes back to the list.
        for (i in 0 until 200) {
            if ("Hilltop Charger" in shownTexts(result)) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        val texts = shownTexts(result)
        assertTrue(texts.toString(), "Riverside Charger" in texts && "Hilltop Charger" in texts)
    }

    @Test
    fun aSearchForANewKeywordShowsItsResultsFromTheTop() {
        // The first page of each search holds thirty rows named after its keyword ("charger 1" to "charger 30"); later pages are empty.
        val keywordPath = "/proxy/sandslash/api/v3/place/keyword"
        var query = ""
        navi.common.LocalApiServiceProvider.answerApiLocally(200, "{}", seen = { if (it.url.encodedPath == keywordPath) query = it.url.query.orEmpty() }, bodyFor = { path ->
            val keyword = Regex("keyword=(\\w+)").find(query)?.groupValues?.get(1)
            if (path != keywordPath) null else if (!query.contains("pageNo=1&")) """{"end":true,"poi_list":[]}"""
            else (1..30).joinToString(",", """{"end":true,"poi_list":[""", "]}") {
                """{"confirm_id":"$keyword$it","name":"$keyword $it","x":310000,"y":550000,"addr":"$it Rd","distance":$it,"guide_list":null,"place_action_link":null}"""
            }
        })
        val activity = Robolectric.buildActivity(ElectroSearchActivity::class.java, ElectroSearchActivity.newIntent(app)).setup().get()
        val field = activity.findViewById<EditText>(R.id.et_search)
        val list = activity.findViewById<RecyclerView>(R.id.rv_search_result_destinations)
        fun search(keyword: String) {
            field.setText(keyword)
            field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
            for (i in 0 until 200) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                if (shownTexts(list).any { it.startsWith("$keyword ") }) break
                Thread.sleep(20)
            }
        }
        search("charger")
        // The user scrolls down the first results, then searches for something else.
        list.scrollToPosition(25)
        shadowOf(Looper.getMainLooper()).idle()
        search("station")
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(shownTexts(list).toString(), 0, (list.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
    }
}
