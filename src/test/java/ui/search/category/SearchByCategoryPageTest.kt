package ui.search.category

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import app.home.R as HomeR
import app.home.ui.HomeFragment
import com.brisavik.navi.home.ui.main.MainActivity
import navi.common.ComposeKoinDefaults
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import okhttp3.HttpUrl
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList

/** The category search page, opened by the home's "Parking" button on the main screen as the launcher starts it. */
@RunWith(RobolectricTestRunner::class)
class SearchByCategoryPageTest {

    private lateinit var page: ActivityController<MainActivity>
    private val asked = CopyOnWriteArrayList<HttpUrl>()
    private val activity get() = page.get()

    @Before
    fun setUp() {
        ComposeKoinDefaults.readThisTestsKoin()
        // The main screen's widget update reaches WorkManager; this one runs no work.
        WorkManagerImpl.setDelegate(WorkManagerImpl(RuntimeEnvironment.getApplication(), Configuration.Builder().setExecutor { }.build()))
    }

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        page.pause().stop().destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        WorkManagerImpl.setDelegate(null)
        stopKoin()
    }

    /** The home's categories are answered, then the parking category's info and its lots, with [code] (503: unavailable). */
    private fun openParking(code: Int = 200) {
        LocalApiServiceProvider.answerApiLocally(200, "{}", seen = { asked += it.url }, codeFor = { path -> code.takeIf { "/sandslash/" in path } }) { path ->
            when {
                path.endsWith("/search/child-categories/home") -> HOME_CATEGORIES
                path.endsWith("/category-info") -> PARKING
                path.endsWith("/place/category") -> LOTS
                else -> null
            }
        }
        // The sheet's animations run endlessly: frames come only as the test's clock moves.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        val app = RuntimeEnvironment.getApplication()
        // As the intro hands on (IntroActivity → ScreenNavigator.moveHome).
        val intent = Intent(app, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        page = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        idleUntil { home() != null }
        val root = home()!!.requireView()
        val container = root.parent as View
        // Robolectric draws no frames: the home page is measured and laid out here, so its category list makes its buttons.
        idleUntil {
            root.measure(MeasureSpec.makeMeasureSpec(container.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(container.height, MeasureSpec.EXACTLY))
            root.layout(0, 0, container.width, container.height)
            parkingButton() != null
        }
        // The category buttons take one click in 500 ms.
        Thread.sleep(600)
        parkingButton()!!.performClick()
        idleUntil { shown() != null }
    }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun home() = fragments(activity.supportFragmentManager).firstOrNull { it is HomeFragment && it.isResumed }

    private fun shown() = fragments(activity.supportFragmentManager).firstOrNull { it is SearchByCategoryFragment && it.isResumed }

    private fun parkingButton(): View? {
        fun find(v: View): TextView? = (v as? TextView)?.takeIf { it.text == "Parking" }
            ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        val list = home()?.view?.findViewById<ViewGroup>(HomeR.id.rv_home_category) ?: return null
        return (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { find(it) != null }
    }

    private fun roots(view: View): List<SemanticsNode> =
        listOfNotNull((view as? RootForTest)?.semanticsOwner?.unmergedRootSemanticsNode) +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } } ?: emptyList())

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)

    private fun texts(node: SemanticsNode): List<String> = all(node).flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }

    private fun dialogRoots() = fragments(activity.supportFragmentManager).filterIsInstance<DialogFragment>()
        .mapNotNull { it.dialog?.window?.decorView }.flatMap(::roots)

    private fun shownTexts() = (roots(activity.window.decorView) + dialogRoots()).flatMap(::texts)

    /** The innermost clickable holding [label], on the screen or in a dialog. */
    private fun clickable(label: String) = (roots(activity.window.decorView) + dialogRoots()).flatMap(::all)
        .lastOrNull { SemanticsActions.OnClick in it.config && label in texts(it) }

    // Compose lays out in the view's draw, which Robolectric skips: each root is laid out here.
    @OptIn(androidx.compose.ui.InternalComposeUiApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun layout(v: View) {
        if (v is RootForTest) v.measureAndLayoutForTest()
        if (v is ViewGroup) (0 until v.childCount).forEach { layout(v.getChildAt(it)) }
    }

    private fun idleUntil(done: () -> Boolean) {
        for (i in 0 until 1000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            layout(activity.window.decorView)
            fragments(activity.supportFragmentManager).filterIsInstance<DialogFragment>().mapNotNull { it.dialog?.window?.decorView }.forEach(::layout)
            if (done()) break
            Thread.sleep(10)
        }
    }

    private fun tap(label: String) {
        idleUntil { clickable(label) != null }
        // Buttons ignore a tap within half a second of the last one.
        Thread.sleep(600)
        clickable(label)!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun theHomesParkingButtonListsTwoLots() {
        openParking()
        idleUntil { shownTexts().containsAll(listOf("Central Lot", "River Lot")) }
        assertTrue(shownTexts().toString(), shownTexts().containsAll(listOf("Central Lot", "River Lot")))
    }

    @Test
    fun nearestSortsTheLotsAgainByDistance() {
        openParking()
        idleUntil { "Central Lot" in shownTexts() }
        asked.clear()
        // The sort chip shows the chosen order; its picker offers the category's orders.
        tap("Popular")
        tap("Nearest")
        tap(activity.getString(app.design.StringIds.txt_apply))
        fun sorts() = asked.filter { it.encodedPath.endsWith("/place/category") }.map { it.queryParameter("sort") }
        idleUntil { sorts().isNotEmpty() }
        assertEquals(listOf("DISTANCE"), sorts())
    }

    @Test
    fun aTapOnALotOpensThatPlace() {
        openParking()
        tap("River Lot")
        idleUntil { activity.findViewById<View>(placeui.R.id.compose_view_place_detail) != null }
        assertNotNull(activity.findViewById<View>(placeui.R.id.compose_view_place_detail))
    }

    @Test
    fun anUnavailableServiceShowsTheErrorAndItsConfirmGoesHome() {
        openParking(503)
        val message = activity.getString(searchres.ToastStrings.toast_msg_api_error_common)
        idleUntil { message in dialogRoots().flatMap(::texts) }
        assertTrue(dialogRoots().flatMap(::texts).toString(), message in dialogRoots().flatMap(::texts))
        tap(activity.getString(app.res2.StringIds.label_confirm))
        idleUntil { shown() == null && home() != null }
        assertTrue(shown() == null && home() != null)
    }

    companion object {
        const val HOME_CATEGORIES = """[{"code":20,"name":"Parking","depth":1,"radius":1000}]"""

        /** `SearchCategoryResp`: the parking category with its two orders. */
        const val PARKING = """{"code":20,"name":"Parking","depth":1,"radius":1000,
            "sort_list":[{"name":"Popular","type":"POPULAR"},{"name":"Nearest","type":"DISTANCE"}]}"""

        /** `SearchResultRespV3` with two lots. */
        const val LOTS = """{"end":true,"poi_list":[
            {"confirm_id":"2001","name":"Central Lot","x":309946,"y":552085,"addr":"5 Market Street","distance":300,"place_url":"https://place.example/2001"},
            {"confirm_id":"2002","name":"River Lot","x":310046,"y":552185,"addr":"9 River Road","distance":150,"place_url":"https://place.example/2002"}]}"""
    }
}
