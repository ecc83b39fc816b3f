package search.keyword

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.DialogFragment
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import app.home.R as HomeR
import app.home.ui.HomeFragment
import com.brisavik.navi.home.ui.main.MainActivity
import navi.common.ComposeKoinDefaults
import navi.common.LocalApiServiceProvider
import org.junit.After
import app.search3.HistoryUseCase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import resources.ToastStrings
import ui.search.category.SearchByCategoryFragment
import okhttp3.HttpUrl
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** The keyword search page, opened from the main screen's search bar as the launcher starts the main screen. */
@RunWith(RobolectricTestRunner::class)
class SearchByKeywordPageTest {

    private lateinit var page: ActivityController<MainActivity>
    private val activity get() = page.get()
    private val asked = CopyOnWriteArrayList<HttpUrl>()
    // The app's click filters read the real clock, not the test's: the search bar drops a tap within 500 ms of its last one.
    private var searchBarTapped = 0L

    // The suggestion and keyword calls are answered in their own shapes: two places for the keyword.
    @Before
    fun openThePage() {
        ComposeKoinDefaults.readThisTestsKoin()
        // The main screen's widget update reaches WorkManager; this one runs no work.
        WorkManagerImpl.setDelegate(WorkManagerImpl(RuntimeEnvironment.getApplication(), Configuration.Builder().setExecutor { }.build()))
        LocalApiServiceProvider.answerApiLocally(200, "{}", seen = { asked += it.url }) { path ->
            when {
                // A category word ("cafe") lands on the parking category (`CategoryFilterResp`).
                path.endsWith("/landing-category") -> """{"category_code":20}"""
                path.endsWith("/search/suggest/place") -> """{"items":["harbour cafe","harbour bakery"],"places":[]}"""
                path.endsWith("/place/keyword") -> """{"end":true,"poi_list":[
                    {"confirm_id":"1001","name":"Harbour Cafe","x":309946,"y":552085,"addr":"1 Quay Road","distance":120,"place_url":"https://place.example/1001"},
                    {"confirm_id":"1002","name":"Harbour Bakery","x":310046,"y":552185,"addr":"2 Quay Road","distance":240,"place_url":"https://place.example/1002"}]}"""
                else -> null
            }
        }
        // The sheet's animations run endlessly: frames come only as the test's clock moves.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val app = RuntimeEnvironment.getApplication()
        // As the intro hands on (IntroActivity → ScreenNavigator.moveHome), then the home page's search bar is tapped.
        val intent = Intent(app, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        page = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        fun home() = activity.supportFragmentManager.fragments.firstOrNull { it is HomeFragment && it.isResumed }
        idleUntil { home() != null }
        searchBarTapped = System.currentTimeMillis()
        home()!!.requireView().findViewById<View>(HomeR.id.cl_search_bar).performClick()
        idleUntil { field() != null }
    }

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        page.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        WorkManagerImpl.setDelegate(null)
        stopKoin()
    }

    // The page's own compose view sits in the activity's, inside its fragment container.
    private fun roots(view: View): List<SemanticsNode> =
        listOfNotNull((view as? RootForTest)?.semanticsOwner?.unmergedRootSemanticsNode) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)

    private fun texts(view: View?): List<String> = view?.let(::roots).orEmpty().flatMap(::all)
        .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    private fun field() = roots(activity.window.decorView).flatMap(::all).firstOrNull { SemanticsActions.SetText in it.config }

    private fun dialogTexts() = activity.supportFragmentManager.fragments.filterIsInstance<DialogFragment>()
        .flatMap { texts(it.dialog?.window?.decorView) }

    // Compose lays out in the view's draw, which Robolectric skips: each root is laid out here.
    @OptIn(androidx.compose.ui.InternalComposeUiApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun layout(v: View) {
        if (v is RootForTest) v.measureAndLayoutForTest()
        if (v is ViewGroup) (0 until v.childCount).forEach { layout(v.getChildAt(it)) }
    }

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            layout(activity.window.decorView)
            if (done()) break
            Thread.sleep(10)
        }
    }

    // Types the keyword into the search bar and presses the keyboard's search key.
    private fun submit(keyword: String) {
        field()!!.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(keyword))
        idleUntil { true }
        field()!!.config[SemanticsActions.OnImeAction].action!!.invoke()
    }

    @Test
    fun aKeywordWithTwoPlacesListsBoth() {
        submit("harbour")
        idleUntil { texts(activity.window.decorView).containsAll(listOf("Harbour Cafe", "Harbour Bakery")) }
        val shown = texts(activity.window.decorView)
        assertTrue(shown.toString(), shown.containsAll(listOf("Harbour Cafe", "Harbour Bakery", "1 Quay Road", "2 Quay Road")))
    }

    @Test
    fun aSearchedKeywordIsListedInRecentSearchesAndRerunsWhenTapped() {
        // The search history outlives a test's application: an earlier test's keywords go.
        runBlocking { GlobalContext.get().get<HistoryUseCase>().clearSearchHistory() }
        submit("harbour")
        idleUntil { "Harbour Bakery" in texts(activity.window.decorView) }
        // Back to the home page, and its search bar opened again.
        fun page() = activity.supportFragmentManager.fragments.firstOrNull { it is SearchByKeywordFragment }
        for (i in 0 until 3) if (page() != null) { activity.onBackPressedDispatcher.onBackPressed(); idleUntil { page() == null } }
        // A user's second tap comes a moment after the first; a fast machine's comes within the bar's 500 ms.
        Thread.sleep(maxOf(0L, searchBarTapped + 600 - System.currentTimeMillis()))
        activity.supportFragmentManager.fragments.first { it is HomeFragment }.requireView().findViewById<View>(HomeR.id.cl_search_bar).performClick()
        fun recent() = roots(activity.window.decorView).flatMap(::all)
            .lastOrNull { SemanticsActions.OnClick in it.config && all(it).any { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { t -> t.text == "harbour" } } }
        idleUntil { recent() != null }
        assertNotNull(texts(activity.window.decorView).toString(), recent())
        // A tap on it searches the keyword again.
        asked.clear()
        Thread.sleep(600)
        recent()!!.config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil { "Harbour Bakery" in texts(activity.window.decorView) }
        assertTrue(texts(activity.window.decorView).toString(), "Harbour Bakery" in texts(activity.window.decorView))
        assertEquals(listOf("harbour"), asked.filter { it.encodedPath.endsWith("/place/keyword") }.map { it.queryParameter("keyword") })
    }

    @Test
    fun aCategoryWordOpensTheCategorySearchPage() {
        submit("cafe")
        fun page() = activity.supportFragmentManager.fragments.firstOrNull { it is SearchByCategoryFragment && it.isResumed }
        idleUntil { page() != null }
        assertNotNull(page())
    }

    @Test
    fun anEmptyKeywordGetsItsWarning() {
        submit("")
        val message = activity.getString(ToastStrings.toast_msg_empty_keyword)
        idleUntil { message in dialogTexts() }
        assertTrue(dialogTexts().toString(), message in dialogTexts())
    }

    @Test
    fun aTapOnAResultsNameOpensThatPlacesDetail() {
        submit("harbour")
        fun names(node: SemanticsNode): List<String> = all(node).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
        // The name is the innermost clickable that holds it; the whole row is another.
        fun name() = roots(activity.window.decorView).flatMap(::all)
            .lastOrNull { SemanticsActions.OnClick in it.config && "Harbour Bakery" in names(it) }
        idleUntil { name() != null }
        name()!!.config[SemanticsActions.OnClick].action!!.invoke()
        idleUntil { activity.findViewById<View>(placeui.R.id.compose_view_place_detail) != null }
        assertNotNull(activity.findViewById<View>(placeui.R.id.compose_view_place_detail))
    }
}
