package com.brisavik.navi.vertical.composite.presentation.ui.poidetail

import android.app.ActivityManager
import android.content.Intent
import android.location.Location
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.electro.nav.ElectroNavigator
import app.home.route.DriveStartController
import app.place.PlaceInfo
import app.place.PlaceType
import app.repository.LocationProvider2
import app.route2.FullRoute
import app.route2.NPTrip
import app.route8.RoutePlanner
import com.brisavik.navi.activity.WebViewActivity
import com.brisavik.navi.home.ui.main.MainActivity
import com.brisavik.navi.home.ui.main.MainServiceFragmentActivity
import com.brisavik.navi.vertical.composite.presentation.ui.productrequest.CompositeProductRequestActivity
import com.brisavik.navi.vertical.composite.presentation.ui.purchase.CompositePurchaseActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import org.robolectric.shadows.ShadowAppTask
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import page.PageInfo
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CompositePoiDetailActivityTest {
    @Before fun pauseFrames() {
        // The page's loading indicator runs forever: frames come only as the test moves the clock.
        ShadowChoreographer.setPaused(true)
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16))
    }

    // Each test starts the application, and with it Koin, afresh.
    @After fun tearDown() {
        DriveStartController.inputFullRoute = null
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    private fun find(v: View, text: String): View? = when (v) {
        is TextView -> v.takeIf { it.text.toString() == text }
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    private fun composeRoot(view: View): SemanticsNode? = when (view) {
        is RootForTest -> view.semanticsOwner.unmergedRootSemanticsNode
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    private fun scrollable(n: SemanticsNode): SemanticsNode? =
        if (SemanticsActions.ScrollBy in n.config) n else n.children.firstNotNullOfOrNull(::scrollable)

    private fun clickableWith(n: SemanticsNode, text: String): SemanticsNode? =
        if (SemanticsActions.OnClick in n.config && text in texts(n)) n else n.children.firstNotNullOfOrNull { clickableWith(it, text) }

    @Test
    fun aLoadedPlaceShowsItsSectionsAndItsTabScrollsToTheChargingStation() {
        navi.common.LocalApiServiceProvider.answerApiLocally(200, """{"coord_system":"WGS84","x":127,"y":37,"name":"판교역 공영주차장",
            "addr":"성남시 분당구","single_prices":[{"vertical_code":"PARKING","price":"1시간 <b><font color=\"#111111\">3,000</font></b> 원"}],
            "product_prices":[{"product_id":"x1","vertical_code":"PARKING","product_name":"1시간권",
            "amount":3000,"status":"ACTIVE","linked_verticals":["PARKING"]}],"place_meta":{"PARKING":{},"CAR_ELECTRO":{"station_id":5,
              "charger_availables":{"rapid":{"output":100,"ready":1,"total":1},"slow":{"output":7,"ready":0,"total":1}},
              "chargers":[{"stat":"ready","chger_type":"dc_combo","stat_upd_dt":"2026-12-15T10:00:00","speed":"rapid","output":100},
                {"stat":"charging","chger_type":"ac_5","stat_upd_dt":"2026-12-15T10:00:00","speed":"slow","output":7}]}},
            "total_review_count":3,"multiple_choice":[{"code":"k","name":"친절해요","count":2},null]}""")
        val activity = Robolectric.buildActivity(CompositePoiDetailActivity::class.java,
            CompositePoiDetailActivity.newIntent(app, "p-7", PlaceType.Parking, null, PageInfo.Main)).setup().get()
        fun shown() = composeRoot(activity.window.decorView)?.let(::texts).orEmpty()
        // The load runs on OkHttp's threads: on a busy machine it may take a while of real time.
        for (i in 0 until 1500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if ("성남시 분당구" in shown()) break
            Thread.sleep(20)
        }
        // The toolbar carries the name and the summary card repeats it; the product list follows the tab strip.
        assertTrue(shown().toString(), shown().count { it == "판교역 공영주차장" } >= 2)
        assertTrue(shown().toString(), "3,000원" in shown())
        // The price line reads as its text; the ticket carries its name, as does the selected one's button.
        assertTrue(shown().toString(), "1시간 3,000 원" in shown())
        assertTrue(shown().toString(), "1시간권" in shown())
        assertTrue(shown().toString(), "1시간권 예약하기" in shown())
        // The lot isn't saved: its favourite button offers to save it.
        assertTrue(shown().toString(), "즐겨찾기 등록" in shown())

        // The charging tab scrolls the list to the station's menu.
        clickableWith(composeRoot(activity.window.decorView)!!, "전기차충전")!!.config[SemanticsActions.OnClick].action!!.invoke()
        for (i in 0 until 40) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertTrue(shown().toString(), app.getString(vertical.R.string.navi_vertical_composite_poi_electro_qr) in shown())
        assertTrue(shown().toString(), "3,000원" !in shown())
        // Further down, the station's review summary shows the review choices as tag chips, each with its count.
        scrollable(composeRoot(activity.window.decorView)!!)!!.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 1000f)
        for (i in 0 until 20) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        assertTrue(shown().toString(), "친절해요 2" in shown())
    }

    @Test
    fun aStationOpenedFromTheEvPagesShowsBothItsChargers() {
        navi.common.LocalApiServiceProvider.answerApiLocally(200, """{"content":[]}""") { path -> if (path.endsWith("/CAR_ELECTRO/5"))
            """{"coord_system":"WGS84","x":127,"y":37,"name":"판교 충전소","addr":"성남시 분당구","product_prices":[],"place_meta":{"CAR_ELECTRO":{
              "station_id":5,"charger_availables":{"rapid":{"output":100,"ready":1,"total":1},"slow":{"output":7,"ready":0,"total":1}},
              "chargers":[{"stat":"ready","chger_type":"dc_combo","stat_upd_dt":"2026-12-15T10:00:00","speed":"rapid","output":100},
                {"stat":"charging","chger_type":"ac_5","stat_upd_dt":"2026-12-15T10:00:00","speed":"slow","output":7}]}}}""" else null }
        // As the EV pages (search, reports, passes) open a station.
        ElectroNavigator.goToStationDetailPage(app, "5")
        val activity = Robolectric.buildActivity(CompositePoiDetailActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        fun shown() = composeRoot(activity.window.decorView)?.let(::texts).orEmpty()
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if ("성남시 분당구" in shown()) break
            Thread.sleep(20)
        }
        clickableWith(composeRoot(activity.window.decorView)!!, "전기차충전")!!.config[SemanticsActions.OnClick].action!!.invoke()
        for (i in 0 until 40) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        // One in the fast part and one in the standard part, each with its type, output and state.
        assertTrue(shown().toString(), shown().containsAll(listOf("급속 충전기", "DC콤보", "100kW", "충전 가능", "완속 충전기", "AC완속", "7kW", "충전 중")))
    }

    @Test
    fun aPlaceThatCannotBeLoadedShowsTheErrorAndItsConfirmReturnsToTheMainPage() {
        navi.common.LocalApiServiceProvider.answerApiLocally()
        // The app's task holds the main page under this one.
        val task = ShadowAppTask.newInstance()
        shadowOf(task).setTaskInfo(ActivityManager.RecentTaskInfo().apply { numActivities = 2 })
        shadowOf(app.getSystemService(ActivityManager::class.java)).setAppTasks(listOf(task))
        // As the composite plugin's place link opens it.
        Robolectric.buildActivity(CompositePoiDetailActivity::class.java,
            CompositePoiDetailActivity.newIntent(app, "p-7", PlaceType.Parking, null, PageInfo.Main)).setup()
        val message = app.getString(vertical.R.string.navi_vertical_api_unknown_error)
        var shown: View? = null
        for (i in 0 until 500) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            shown = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { find(it, message) }
            if (shown != null) break
            Thread.sleep(20)
        }
        assertTrue(shown != null)

        var confirm = find(ShadowDialog.getLatestDialog().window!!.decorView, "확인")!!
        while (!confirm.isClickable) confirm = confirm.parent as View
        confirm.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    // The page, opened as the composite plugin's place link opens it, once its address shows.
    private fun open(type: PlaceType): CompositePoiDetailActivity {
        val activity = Robolectric.buildActivity(CompositePoiDetailActivity::class.java,
            CompositePoiDetailActivity.newIntent(app, "p-7", type, null, PageInfo.Main)).setup().get()
        idleUntil(1500) { "성남시 분당구" in shown(activity) }
        return activity
    }

    private fun shown(activity: CompositePoiDetailActivity) = composeRoot(activity.window.decorView)?.let(::texts).orEmpty()

    private fun tap(activity: CompositePoiDetailActivity, text: String) {
        // The page's buttons take one tap in half a second of real time.
        Thread.sleep(600)
        clickableWith(composeRoot(activity.window.decorView)!!, text)!!.config[SemanticsActions.OnClick].action!!.invoke()
    }

    // Runs the main looper until [done], giving the calls on OkHttp's threads real time.
    private fun idleUntil(times: Int = 500, done: () -> Boolean) {
        for (i in 0 until times) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
    }

    @Test
    fun theBookingButtonOpensThePurchasePageOfTheChosenTicket() {
        navi.common.LocalApiServiceProvider.answerApiLocally(200, """{"coord_system":"WGS84","x":127,"y":37,"name":"판교역 공영주차장",
            "addr":"성남시 분당구","product_prices":[
              {"product_id":"x1","vertical_code":"PARKING","product_name":"1시간권","amount":5000,"status":"ACTIVE","linked_verticals":["PARKING"]},
              {"product_id":"x2","vertical_code":"PARKING","product_name":"2시간권","amount":3000,"status":"ACTIVE","linked_verticals":["PARKING"]}],
            "place_meta":{"PARKING":{}}}""")
        val activity = open(PlaceType.Parking)
        // The cheaper ticket comes chosen; the first is chosen in its list.
        assertTrue(shown(activity).toString(), "2시간권 예약하기" in shown(activity))
        tap(activity, "1시간권")
        idleUntil { "1시간권 예약하기" in shown(activity) }
        tap(activity, "1시간권 예약하기")
        var started: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        assertEquals(CompositePurchaseActivity::class.java.name, started?.component?.className)
        assertEquals("x1", started?.getStringExtra("packageId"))
    }

    // The page started next, once one is.
    private fun nextStarted(): Intent {
        var started: Intent? = null
        idleUntil { shadowOf(app).nextStartedActivity?.also { started = it } != null }
        return started!!
    }

    @Test
    fun theRouteSavePassAndRequestButtonsHandOnTheLotsPosition() {
        navi.common.LocalApiServiceProvider.answerApiLocally(200, """{"coord_system":"KATEC","x":321498,"y":532899,"name":"Pangyo Lot",
            "addr":"성남시 분당구","product_prices":[],"place_meta":{"PARKING":{"parking_pass_benefit":"주차패스 혜택"}}}""")
        val activity = open(PlaceType.Parking)
        // The route that FullRouteManager stores on the engine's success (the engine's stand-in gives none).
        DriveStartController.inputFullRoute = FullRoute(NPTrip(knTrip = RoutePlanner()), emptyList(), null, emptyList())
        tap(activity, app.getString(vertical.R.string.navi_vertical_composite_poi_summary_start_navi))
        val route = nextStarted().getBundleExtra(MainServiceFragmentActivity.KEY_MAIN_SERVICE_FRAGMENT_BUNDLE)!!.getParcelable<PlaceInfo>("end_place_info")!!
        // The lot isn't saved: its button offers to save it.
        tap(activity, "즐겨찾기 등록")
        val saved = nextStarted().getParcelableExtra<PlaceInfo>("placeinfo")!!
        // The lot's parking pass badge, once it shows, opens the pass register page.
        idleUntil { "주차패스 혜택" in shown(activity) }
        tap(activity, "주차패스 혜택")
        val register = nextStarted()
        assertEquals(List(3) { listOf(321498, 532899) }, listOf(listOf(route.x, route.y), listOf(saved.x, saved.y),
            listOf(register.getIntExtra("katecX", 0), register.getIntExtra("katecY", 0))))
        // The product request page takes the lot's WGS84 position.
        tap(activity, app.getString(vertical.R.string.navi_vertical_composite_poi_product_request_case1_1))
        val request = nextStarted()
        assertEquals(CompositeProductRequestActivity::class.java.name, request.component?.className)
        assertEquals(37.39, request.getDoubleExtra("latitude", 0.0), 0.01)
        assertEquals(127.11, request.getDoubleExtra("longitude", 0.0), 0.01)
        val page = Robolectric.buildActivity(CompositeProductRequestActivity::class.java, request).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue("Pangyo Lot" in composeRoot(page.window.decorView)!!.let(::texts))
    }

    // An EV station with two chargers at KATEC [x], [y], the device at Pangyo station (KATEC 321498, 532899); each review
    // request sent is kept in [sent] and answered with a page's URL, or with the code that [code] gives.
    private fun answerStation(x: Int, y: Int, sent: MutableList<String>, code: () -> Int = { 200 }) {
        GlobalContext.get().get<LocationProvider2>().cachedCurrentLocation = Location("gps").apply { latitude = 37.3948; longitude = 127.1112 }
        navi.common.LocalApiServiceProvider.answerApiLocally(200, """{"content":[]}""", seen = { r ->
            if (r.method == "POST") sent += okio.Buffer().also { r.body!!.writeTo(it) }.readUtf8() },
            codeFor = { path -> if (path.endsWith("/v1/reviews")) code() else null }) { path -> when {
            path.endsWith("/CAR_ELECTRO/p-7") -> """{"coord_system":"KATEC","x":$x,"y":$y,"name":"판교 충전소","addr":"성남시 분당구",
              "product_prices":[],"place_meta":{"CAR_ELECTRO":{"station_id":5,
              "charger_availables":{"rapid":{"output":100,"ready":1,"total":1},"slow":{"output":7,"ready":0,"total":1}},
              "chargers":[{"stat":"ready","chger_type":"dc_combo","stat_upd_dt":"2026-12-15T10:00:00","speed":"rapid","output":100},
                {"stat":"charging","chger_type":"ac_5","stat_upd_dt":"2026-12-15T10:00:00","speed":"slow","output":7}]}}}"""
            path.endsWith("/v1/reviews") -> """{"review_request_id":1,"url":"https://review.example/form"}"""
            else -> null } }
    }

    private val report get() = app.getString(vertical.R.string.navi_vertical_composite_poi_electro_trouble)

    // The station's page, scrolled by its charging tab to the station's menu.
    private fun openStation() = open(PlaceType.CarElectro).also { activity ->
        tap(activity, "전기차충전")
        idleUntil { report in shown(activity) }
    }

    // The URL of the web view page started next, if one is.
    private fun webPageOpened(): String? = shadowOf(app).nextStartedActivity
        ?.takeIf { it.component?.className == WebViewActivity::class.java.name }?.getBundleExtra("bundle")?.getString("url")

    @Test
    fun aStationsReportFromFarAwayOnlyTellsSoAndSendsNothing() {
        val sent = mutableListOf<String>()
        // 5 km north of the device.
        answerStation(321498, 537899, sent)
        val activity = openStation()
        tap(activity, report)
        val unavailable = app.getString(vertical.R.string.navi_vertical_composite_poi_electro_report_unavailable)
        // The app's toast draws its message in its own view.
        idleUntil { ShadowToast.getLatestToast()?.view?.let { find(it, unavailable) } != null }
        assertTrue(ShadowToast.getLatestToast()?.view?.let { find(it, unavailable) } != null)
        assertEquals(emptyList<String>(), sent)
    }

    @Test
    fun aStationsReportFromNearbySendsTheReportAndOpensItsPageOrShowsTheError() {
        val sent = mutableListOf<String>()
        var code = 200
        answerStation(321700, 533000, sent) { code }
        val activity = openStation()
        tap(activity, report)
        var page: String? = null
        idleUntil { webPageOpened()?.also { page = it } != null }
        assertEquals("https://review.example/form", page)
        assertTrue(sent.toString(), "\"meta_station_id\":5" in sent.single() && "\"review_type\":\"report\"" in sent.single())

        code = 500
        tap(activity, report)
        val message = app.getString(vertical.R.string.navi_vertical_api_unknown_error)
        var shownError: View? = null
        idleUntil { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { find(it, message) }.also { shownError = it } != null }
        assertTrue(shownError != null)
        assertNull(webPageOpened())
    }

    @Test
    fun aStationsWriteReviewSendsItsReviewRequestAndOpensThePage() {
        val sent = mutableListOf<String>()
        answerStation(321700, 533000, sent)
        val activity = openStation()
        val write = app.getString(vertical.R.string.navi_vertical_composite_poi_electro_review_write)
        scrollable(composeRoot(activity.window.decorView)!!)!!.config[SemanticsActions.ScrollBy].action!!.invoke(0f, 1000f)
        idleUntil { write in shown(activity) }
        tap(activity, write)
        var page: String? = null
        idleUntil { webPageOpened()?.also { page = it } != null }
        assertEquals("https://review.example/form", page)
        assertTrue(sent.toString(), "\"meta_station_id\":5" in sent.single() && "\"review_type\":\"meta_station\"" in sent.single())
    }
}
