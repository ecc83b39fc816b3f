package com.brisavik.navi.home.ui.main

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import app.data.api.DestinationRepository
import app.destination2.SyncedPlaces
import app.error.ErrorCode
import app.home.route.DriveStartController
import app.route2.FullRoute
import app.route2.NPTrip
import app.route8.RoutePlanner
import cell.DestinationCell
import app.home.R
import app.res4.IdRes
import app.home.navigation.NavScreen
import app.home.ui.HomeFragment
import app.drive4.NorleLixFragment
import app.more.MoreFragment
import carowner.ui.CarOwnerFragment
import com.brisavik.navi.activity.PermissionRequestActivity
import com.brisavik.navi.home.customview.HomeSearchBarView
import com.brisavik.navi.home.ui.carowner.recall.RecallActivity
import com.brisavik.navi.home.ui.place.beehive.PlaceBeehiveFragment
import com.brisavik.navi.home.ui.place.beehive.PlaceBeehiveView
import com.brisavik.navi.home.ui.place.search.SimpleSearchActivity
import app.resources4.StringResourceIds
import navi.common.ComposeKoinDefaults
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowNetworkCapabilities
import parking.navigation.ParkingNavigator
import app.parking.deeplink.DeepLink
import search.keyword.SearchByKeywordFragment
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private var main: ActivityController<MainActivity>? = null

    @Before
    fun setUp() {
        ComposeKoinDefaults.readThisTestsKoin()
        // The app gets WorkManager from the library's startup provider, which the main screen's widget update
        // reaches; this one runs no work, as the library's test helper sets it.
        WorkManagerImpl.setDelegate(WorkManagerImpl(RuntimeEnvironment.getApplication(), Configuration.Builder().setExecutor { }.build()))
    }

    // Each test starts the application, and with it Koin, afresh.
    @After
    fun tearDown() {
        DriveStartController.inputFullRoute = null
        main?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        WorkManagerImpl.setDelegate(null)
        stopKoin()
    }

    private fun fragments(manager: FragmentManager): List<Fragment> =
        manager.fragments.flatMap { listOf(it) + fragments(it.childFragmentManager) }

    private fun roots(view: View): List<SemanticsNode> = when (view) {
        is RootForTest -> listOf(view.semanticsOwner.unmergedRootSemanticsNode) +
            (view as ViewGroup).let { g -> (0 until g.childCount).flatMap { roots(g.getChildAt(it)) } }
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)

    private fun labels(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty()

    private fun texts(activity: MainActivity) = roots(activity.window.decorView).flatMap(::all).flatMap(::labels)

    /** Off-main-thread work comes back slowly in a full suite: up to ~10 s, leaving early. */
    private fun awaitUntil(ready: () -> Boolean) {
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (ready()) return
            Thread.sleep(20)
        }
    }

    /** The recent places call (`RecentDestinationApi.getRecentDestinations`) answers two places; other calls `{}`. */
    private fun start(link: Uri? = null, answers: (path: String) -> String? = { null }): MainActivity {
        LocalApiServiceProvider.answerApiLocally(200, "{}") { path ->
            if (path == "/api/v1/recently") RECENT else answers(path)
        }
        val app = RuntimeEnvironment.getApplication()
        // As the intro hands on (IntroActivity → ScreenNavigator.moveHome, NavigatorImpl), without a link.
        val intent = Intent(app, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP).setData(link)
        // The screen's animations run endlessly: frames come only as the test's clock moves.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
        main = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        val activity = main!!.get()
        // The start tab is the home page: its fragment under the tab bar's groups.
        awaitUntil { home(activity) != null }
        return activity
    }

    private fun home(activity: MainActivity) =
        fragments(activity.supportFragmentManager).firstOrNull { it is HomeFragment && it.isResumed }

    private fun clickable(activity: MainActivity, label: String): SemanticsNode? =
        roots(activity.window.decorView).flatMap(::all).firstOrNull { n ->
            SemanticsActions.OnClick in n.config && all(n).any { label in labels(it) }
        }

    /** Shows the home sheet's recent places as a device's frame would, and returns the sheet's Compose view. */
    private fun showSheet(activity: MainActivity, names: List<String>): View {
        // Robolectric draws no frames, so the tab's fragment, a view under Compose's AndroidView, is measured and
        // laid out here: its sheet's list composes its items only then.
        val root = home(activity)!!.requireView()
        val container = root.parent as View
        awaitUntil {
            root.measure(MeasureSpec.makeMeasureSpec(container.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(container.height, MeasureSpec.EXACTLY))
            root.layout(0, 0, container.width, container.height)
            texts(activity).containsAll(names)
        }
        return (root.findViewById<ViewGroup>(R.id.compose_home_contents)).getChildAt(0)
    }

    @Test
    fun theHomeSheetListsTheTwoRecentPlacesOfTheAnswer() {
        val activity = start()
        val names = listOf("Harbour Library", "Maple Station")
        showSheet(activity, names)
        assertTrue(texts(activity).toString(), texts(activity).containsAll(names))
    }

    @Test
    fun tappingARecentPlaceAsksTheMainScreenForItsRoute() {
        val activity = start()
        val sheet = showSheet(activity, listOf("Harbour Library"))
        val node = all((sheet as RootForTest).semanticsOwner.unmergedRootSemanticsNode).first { "Harbour Library" in labels(it) }
        val at = node.boundsInRoot.center
        val time = SystemClock.uptimeMillis()
        sheet.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
        sheet.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at.x, at.y, 0))
        // The activity's route request (handlePageEvent) meets the test device's missing network: C002 is its error.
        val message = RuntimeEnvironment.getApplication().getString(ui.vectorres.R.string.msg_error_code, ErrorCode.C002.code)
        fun dialogTexts() = fragments(activity.supportFragmentManager).filterIsInstance<DialogFragment>()
            .mapNotNull { it.dialog?.window?.decorView }.flatMap(::roots).flatMap(::all).flatMap(::labels)
        awaitUntil { message in dialogTexts() }
        assertTrue(dialogTexts().toString(), message in dialogTexts())
    }

    @Test
    fun theAssistantShowingClosesTheMainScreensDialogs() {
        val activity = start()
        val dialog = DialogFragment()
        dialog.show(activity.supportFragmentManager, "open")
        awaitUntil { dialog.isAdded }
        activity.mainUiStateHolder.setVisible(true)
        awaitUntil { !dialog.isAdded }
        assertFalse(dialog.isAdded)
    }

    @Test
    fun theAssistantsGuideOffersAPhraseToSayAndATappedOneIsTakenAsSaid() {
        val activity = start()
        activity.mainUiStateHolder.setVisible(true)
        val view = activity.teltevioView!!
        val picker = view.findViewById<RecyclerView>(IdRes.picker_view)
        awaitUntil {
            view.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1920, MeasureSpec.EXACTLY))
            view.layout(0, 0, 1080, 1920)
            picker.childCount > 0
        }
        val rows = (0 until picker.childCount).map(picker::getChildAt)
        // Off the road the guide offers the not-driving phrases, each in quotes: what one says to the (Korean) assistant.
        assertEquals(setOf("\"집으로 안내해줘\""), rows.map { it.findViewById<TextView>(IdRes.picker_item_text).text.toString() }.toSet())
        // Only the centred phrase takes a tap; it goes to the assistant as said.
        rows.first { picker.getChildAdapterPosition(it) == Int.MAX_VALUE / 2 }.performClick()
        val said = view.findViewById<TextView>(IdRes.tv_recog_text)
        awaitUntil { said.text.isNotEmpty() }
        assertEquals("집으로 안내해줘", said.text.toString())
    }

    @Test
    fun tappingTheSearchBarOpensTheKeywordSearchPage() {
        val activity = start()
        home(activity)!!.requireView().findViewById<View>(R.id.cl_search_bar).performClick()
        awaitUntil { fragments(activity.supportFragmentManager).any { it is SearchByKeywordFragment } }
        assertTrue(fragments(activity.supportFragmentManager).any { it is SearchByKeywordFragment })
        assertEquals(NavScreen.SearchByKeyword.route, activity.currentRoute)
    }

    @Test
    fun eachTabOfTheTabBarMovesToItsPage() {
        val activity = start()
        val app = RuntimeEnvironment.getApplication()
        val pages = listOf(
            Triple(StringResourceIds.tab_drive_report, "PAGE_DRIVE_REPORT", NorleLixFragment::class.java),
            Triple(StringResourceIds.tab_place, "PAGE_PLACE_BEEHIVE", PlaceBeehiveFragment::class.java),
            Triple(StringResourceIds.tab_carowner, "PAGE_CAR_OWNER", CarOwnerFragment::class.java),
            Triple(StringResourceIds.tab_more, "PAGE_MORE", MoreFragment::class.java),
            Triple(StringResourceIds.tab_home, HomeFragment.PAGE_ID, HomeFragment::class.java),
        )
        for ((tab, page, fragment) in pages) {
            val label = app.getString(tab)
            tapTab(activity, label)
            // The page's own fragment is shown, in place of the tab left.
            awaitUntil { activity.currentRoute == page && shown(activity, fragment) != null }
            assertEquals(label, page, activity.currentRoute)
            assertTrue(label, shown(activity, fragment) != null)
        }
    }

    @Test
    fun tappingThePlacePagesSearchBarOpensTheKeywordSearchPage() {
        val activity = start()
        tapTab(activity, RuntimeEnvironment.getApplication().getString(StringResourceIds.tab_place))
        awaitUntil { shown(activity, PlaceBeehiveFragment::class.java) != null }
        // The search bar atop the place page (place_top_layout), as on the home page.
        fun bars(view: View): List<View> = listOf(view).filterIsInstance<HomeSearchBarView>() +
            ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { bars(g.getChildAt(it)) } } ?: emptyList())
        bars(shown(activity, PlaceBeehiveFragment::class.java)!!.requireView()).first().performClick()
        awaitUntil { shown(activity, SearchByKeywordFragment::class.java) != null }
        assertTrue(shown(activity, SearchByKeywordFragment::class.java) != null)
        assertEquals(NavScreen.SearchByKeyword.route, activity.currentRoute)
    }

    @Test
    fun aParkingLotsLinkThatStartsTheAppOpensTheParkingHomeOnThatLot() {
        // Robolectric's active network lacks the internet capability, which the parking plugin checks first.
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        val activity = start(Uri.parse("navi://parking?data=" + Uri.encode("{\"page\":\"parking_lot\",\"parking_lot_id\":\"p1\"}")))

        awaitUntil { activity.currentRoute == ParkingNavigator.KEY_PAGE_PARKING_HOME }
        assertEquals(ParkingNavigator.KEY_PAGE_PARKING_HOME, activity.currentRoute)
        // The parking home is handed the lot, whose page it opens.
        val args = ParkingNavigator.navController.currentBackStackEntry?.arguments
        assertEquals(DeepLink.DeepParkingLotLink("p1", null), args?.getParcelable("deepLink", DeepLink::class.java))
    }

    @Test
    fun theMyCarTabShowsTheCarAndItsRecallsAndTheRecallCardOpensTheRecalls() {
        val app = RuntimeEnvironment.getApplication()
        // The device is online: the tab loads its cards only then.
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val online = ShadowNetworkCapabilities.newInstance()
        shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, online)
        val activity = start { path ->
            when (path) {
                "/api/v1/vehicle/user-cars" -> """[{"id":"7","number":"12가3456","display_name":"Sonata","identity_verified":true}]"""
                "/api/v1/vehicle/7/info" -> """{"car_id":7,"details":[{"type":"RECALL","new":false,
                    "data":{"recall_count":2,"recall_complete":false,"recall_source":"Recall Center"}}]}"""
                else -> null
            }
        }
        tapTab(activity, app.getString(StringResourceIds.tab_carowner))
        awaitUntil { shown(activity, CarOwnerFragment::class.java) != null }
        // As for the home sheet: the tab's view is measured and laid out here, for its list to compose its rows.
        val root = shown(activity, CarOwnerFragment::class.java)!!.requireView()
        val screen = activity.window.decorView
        awaitUntil {
            root.measure(MeasureSpec.makeMeasureSpec(screen.width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(screen.height, MeasureSpec.EXACTLY))
            root.layout(0, 0, screen.width, screen.height)
            "12가3456 Sonata" in texts(activity)
        }
        assertTrue(texts(activity).toString(), "12가3456 Sonata" in texts(activity))
        // The recall card is a later page of the cards' pager: moved to as a user's swipe does.
        val pager = roots(activity.window.decorView).flatMap(::all).last { n ->
            SemanticsActions.ScrollBy in n.config && all(n).any { "12가3456 Sonata" in labels(it) }
        }
        // Its third page, after the car and the inspection.
        pager.config[SemanticsActions.ScrollToIndex].action!!.invoke(2)
        awaitUntil { "2개" in texts(activity) }
        assertTrue(texts(activity).toString(), "2개" in texts(activity))

        clickable(activity, "2개")!!.config[SemanticsActions.OnClick].action!!.invoke()
        awaitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(RecallActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    @Test
    fun withNothingSavedTappingAnAddCellOpensTheAddScreen() {
        SyncedPlaces.clear()
        val activity = start()
        tapTab(activity, RuntimeEnvironment.getApplication().getString(StringResourceIds.tab_place))
        awaitUntil { shown(activity, PlaceBeehiveFragment::class.java) != null }
        // The place list as the tab's refresh loads it (MyPlaceViewModel.refreshPlaceDataList): nothing saved, so the
        // tab draws the centre cell and two add cells.
        SyncedPlaces.runOnMain { GlobalContext.get().get<DestinationRepository>().fetchTagList() }
        fun beehive(view: View): PlaceBeehiveView? = view as? PlaceBeehiveView
            ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { beehive(g.getChildAt(it)) } }
        val view = beehive(shown(activity, PlaceBeehiveFragment::class.java)!!.requireView())!!
        awaitUntil {
            layout(activity.window.decorView)
            view.width > 0 && view.getAdapter()?.destinationCells?.count { it.type == 2 } == 2
        }
        // Where an add cell lies, by the view's own hit test over its area.
        val findCellAt = PlaceBeehiveView::class.java.getDeclaredMethod("findCellAt", Float::class.java, Float::class.java)
            .apply { isAccessible = true }
        val (x, y) = (0 until view.width step 8).flatMap { x -> (0 until view.height step 8).map { y -> x.toFloat() to y.toFloat() } }
            .first { (x, y) -> (findCellAt.invoke(view, x, y) as DestinationCell?)?.type == 2 }
        val time = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        // A single tap is confirmed once the double-tap wait has passed.
        fun started() = generateSequence { shadowOf(activity).nextStartedActivity }.map { it.component?.className }.toList()
        var opened = emptyList<String?>()
        awaitUntil { opened = opened + started(); SimpleSearchActivity::class.java.name in opened }
        assertTrue(opened.toString(), SimpleSearchActivity::class.java.name in opened)
    }

    @Test
    fun theMoreTabsVoiceAssistantRowOpensTheAssistantsSettingsBehindTheMicrophonePermission() {
        val activity = start()
        tapTab(activity, RuntimeEnvironment.getApplication().getString(StringResourceIds.tab_more))
        // The row names the voice assistant.
        awaitUntil { clickable(activity, "음성 비서") != null }
        Thread.sleep(600)
        val app = RuntimeEnvironment.getApplication()
        while (shadowOf(app).nextStartedActivity != null) Unit
        clickable(activity, "음성 비서")!!.config[SemanticsActions.OnClick].action!!.invoke()
        // The settings open once the microphone is allowed: its prompt comes first.
        awaitUntil { shadowOf(app).peekNextStartedActivity() != null }
        val prompt = shadowOf(app).nextStartedActivity
        assertEquals(PermissionRequestActivity::class.java.name, prompt?.component?.className)
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), prompt.getStringArrayExtra(PermissionRequestActivity.EXTRA_PERMISSIONS)?.toList())
    }

    @Test
    fun onceTheEngineGivesARouteTappingARecentPlaceOpensTheRoutePage() {
        val activity = start()
        // The route that FullRouteManager stores on the engine's success (the engine's stand-in gives none).
        DriveStartController.inputFullRoute = FullRoute(NPTrip(knTrip = RoutePlanner()), emptyList(), null, emptyList())
        val sheet = showSheet(activity, listOf("Harbour Library"))
        val node = all((sheet as RootForTest).semanticsOwner.unmergedRootSemanticsNode).first { "Harbour Library" in labels(it) }
        val at = node.boundsInRoot.center
        val time = SystemClock.uptimeMillis()
        sheet.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
        sheet.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, at.x, at.y, 0))
        awaitUntil { activity.currentRoute == NavScreen.Route.route }
        assertEquals(NavScreen.Route.route, activity.currentRoute)
    }

    // Compose lays out in the view's draw, which Robolectric skips: each root is laid out here.
    @OptIn(androidx.compose.ui.InternalComposeUiApi::class, androidx.compose.ui.ExperimentalComposeUiApi::class)
    private fun layout(v: View) {
        if (v is RootForTest) v.measureAndLayoutForTest()
        if (v is ViewGroup) (0 until v.childCount).forEach { layout(v.getChildAt(it)) }
    }

    private fun shown(activity: MainActivity, page: Class<out Fragment>) =
        fragments(activity.supportFragmentManager).firstOrNull { page.isInstance(it) && it.isResumed && it.view != null }

    private fun tapTab(activity: MainActivity, label: String) {
        awaitUntil { clickable(activity, label) != null }
        // The tab bar takes one click in 500 ms.
        Thread.sleep(600)
        clickable(activity, label)!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    companion object {
        /** `UserRecentlyResp` with two `ListItem`s. */
        const val RECENT = """{"start_index":0,"total_count":2,"list":[
            {"id":"r1","name":"Harbour Library","x":309946,"y":552085,"rpflag":"*","drive_cnt":3,"last_drive":"20261201090000"},
            {"id":"r2","name":"Maple Station","x":310200,"y":551900,"rpflag":"*","drive_cnt":1,"last_drive":"20261130180000"}]}"""
    }
}
