package com.brisavik.navi.vertical.parking.presentation.ui.home

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.lifecycle.ViewModelProvider
import app.parking.filter.LocalParkingResult
import app.parking.filter.ParkingStateBase
import app.parking.filter.RecommendResult
import app.kakaomap.KakaoMapProxy
import app.util2.FormatUtils
import com.kakao.vectormap.KakaoMap
import com.kakao.vectormap.label.Label
import map.layer2.MapPlaceItem
import navi.common.LocalApiServiceProvider
import parking.home.ui.ParkingHomeViewModel
import parking.map.ParkingCenterMarker
import parking.map.ParkingLotClickMarker
import parking.map.ParkingLotLocalMarker
import parking.map.ParkingLotMarker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import okio.Buffer
import parking3.InOutLog
import parking3.PassUserInfo
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
class ParkingHomeActivityTest {

    // Each test starts the application again, and with it Koin.
    @After
    fun tearDown() {
        KakaoMapProxy.sharedProxy = null // the started map outlives the test
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun theStandaloneHomeShowsItsScreenAndARecreatedOneCloses() {
        // How ParkingNavigator opens the home outside the navi app's own nav graph.
        val intent = ParkingHomeActivity.newInstance(app, null, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val controller = Robolectric.buildActivity(ParkingHomeActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(controller.get().isFinishing)
        assertTrue(controller.get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0) is ComposeView)

        // Recreation with saved state closes the screen instead of restoring it.
        controller.recreate()
        assertTrue(controller.get().isFinishing)
    }

    @Test
    fun theHomeLoadsTheRecommendedAndLocalLotsAroundTheUserAtTheCurrentTimeAndDrawsThemAsMarkers() {
        // One lot of each kind near the user, in the shapes the home parses; the other calls find nothing.
        LocalApiServiceProvider.answerApiLocally(200, "[]") { path ->
            when {
                path.endsWith("/parks/recommend") -> """[{"id":"p1","name":"City Hall Lot","coord":{"lat":37.5665,"lng":126.978},
                    "jibun_addr":"1 Sejong-daero","exit_type":"lpr_connected","tags":[],"price_items":[],"description":"",
                    "time_tables":[],"rate_table":{},"usable_state":"normal","product_type":"reservation"}]"""
                path.endsWith("/parking-lots/search") -> """[{"id":"l1","name":"Plaza Lot","source_type":"local",
                    "location":{"lat":37.5660,"lng":126.977,"address":"2 Sejong-daero","walk_min":3}}]"""
                else -> null
            }
        }
        val intent = ParkingHomeActivity.newInstance(app, null, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val activity = Robolectric.buildActivity(ParkingHomeActivity::class.java, intent).setup().get()

        // The first resume searches around the user with no date chosen: both loads ask for now (threetenabp's zone data).
        // The screen's koinViewModel keeps the home's view model under the activity's default key.
        val home = ViewModelProvider(activity)[ParkingHomeViewModel::class.java]
        val deadline = System.currentTimeMillis() + 10_000
        while (!home.uiState.value.let { it.recommend is RecommendResult.Success && it.local is LocalParkingResult.Success } &&
            System.currentTimeMillis() < deadline) {
            // The screen's location reaches its composition as Compose's global snapshot watcher hands it on; that watcher
            // is one per process, and in the whole suite an earlier test's end can leave it without its turn (the screen then
            // never composes its map and home): this does its part.
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertEquals(listOf("City Hall Lot"), (home.uiState.value.recommend as? RecommendResult.Success)?.parkingLots?.map { it.name })
        assertEquals(listOf("Plaza Lot"), (home.uiState.value.local as? LocalParkingResult.Success)?.parkingLots?.map { it.name })

        runUntil { drawn().keys.any { it is ParkingLotMarker } }
        val markers = drawn()
        assertEquals(listOf("City Hall Lot"), markers.keys.filterIsInstance<ParkingLotMarker>().map { it.parkingLot.name })
        assertTrue(markers.keys.any { it is ParkingCenterMarker })
        assertTrue(markers.values.all { label -> label.styles!!.styles.all { it.icon!!.width > 0 && it.icon!!.height > 0 } })
    }

    @Test
    fun aCarEnteredOnSiteAsksForItsPickWithTheArrivalTimeInUtc() {
        // The device keeps Seoul's time; the request writes its time with a 'Z'.
        val zone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Seoul"))
        try {
            var pick: String? = null
            LocalApiServiceProvider.answerApiLocally(200, "[]", seen = { request ->
                if (request.url.encodedPath.endsWith("/pick")) pick = Buffer().also { request.body!!.writeTo(it) }.readUtf8()
            }) { null }
            val intent = ParkingHomeActivity.newInstance(app, null, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val activity = Robolectric.buildActivity(ParkingHomeActivity::class.java, intent).setup().get()
            val home = ViewModelProvider(activity)[ParkingHomeViewModel::class.java]

            home.launchEnterInOutLog(
                InOutLog("1", InOutLog.ParkingLot("2", true), InOutLog.Car(3, "12가3456")),
                PassUserInfo(4, 3, "card-key", true, PassUserInfo.PassUserInfoPayment("Card", "")),
            )
            runUntil { pick != null }
            val arrival = Regex("\"arrival_at\":\"([^\"]+)\"").find(pick.toString())?.groupValues?.get(1)
            val utc = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").apply { timeZone = TimeZone.getTimeZone("UTC") }
            assertTrue("$arrival", Math.abs(utc.parse(arrival!!)!!.time - System.currentTimeMillis()) < 60_000)
        } finally {
            TimeZone.setDefault(zone)
        }
    }

    // The map's core, as the map controller keeps it (the stand-in map draws nothing).
    private fun mapCore(): Any? = KakaoMapProxy.sharedProxy?.let {
        ReflectionHelpers.getField<Any>(ReflectionHelpers.getField<Any>(it, "mapController"), "kakaoMapDelegate")
    }

    // The map's labels, as the map's core keeps them for the markers it drew.
    private fun drawn(): Map<MapPlaceItem, Label> =
        mapCore()?.let { ReflectionHelpers.getField(ReflectionHelpers.getField<Any>(it, "labelManager"), "markers") } ?: emptyMap()

    // The screen's location and state reach its composition as Compose's global snapshot watcher hands them on (see above);
    // Robolectric draws no frames, so the [screen]'s Compose views are laid out again each turn.
    private fun runUntil(screen: Activity? = null, done: () -> Boolean) {
        fun relayout(view: View) {
            if (view is RootForTest) view.requestLayout() else if (view is ViewGroup) (0 until view.childCount).forEach { relayout(view.getChildAt(it)) }
        }
        for (i in 0 until 1000) {
            if (done()) break
            screen?.let { relayout(it.window.decorView) }
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }

    // A finger on a lot's marker: the map hands its label-click listener the label drawn for the lot.
    private fun tapMarkerOf(lotId: String) {
        val map = ReflectionHelpers.getField<KakaoMap>(mapCore(), "kakaoMap")
        val label = drawn().entries.single { (item, _) ->
            when (item) {
                is ParkingLotMarker -> item.parkingLot.id == lotId
                is ParkingLotClickMarker -> item.parkingLot.id == lotId
                is ParkingLotLocalMarker -> item.parkingLot.id == lotId
                else -> false
            }
        }.value
        ReflectionHelpers.getField<KakaoMap.OnLabelClickListener>(map, "labelClickListener")
            .onLabelClicked(map, ReflectionHelpers.getField(label, "layer"), label)
        Snapshot.sendApplyNotifications()
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun composeRoot(view: View): SemanticsNode? = when (view) {
        is RootForTest -> view.semanticsOwner.unmergedRootSemanticsNode
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    @Test
    fun aTappedLotsMarkerShowsItsNameAndPricesInTheDetailSheetAndASecondTapCollapsesIt() {
        // Two lots near the user, each with a ticket, and a lot the home knows only by place, in the shapes the home parses.
        fun lot(id: String, name: String, lat: Double, ticket: String, price: Int) = """{"id":"$id","name":"$name",
            "coord":{"lat":$lat,"lng":126.978},"jibun_addr":"1 Sejong-daero","exit_type":"lpr_connected","tags":[],
            "price_items":[{"price_type":"ticket_item","available":true,"sale_date":"","price":$price,"display_name":"$ticket"}],
            "description":"","time_tables":[],"rate_table":{},"usable_state":"normal","product_type":"reservation"}"""
        LocalApiServiceProvider.answerApiLocally(200, "[]") { path ->
            if (path.endsWith("/parks/recommend")) "[" + lot("p1", "City Hall Lot", 37.5665, "2-hour ticket", 5000) + "," +
                lot("p2", "Station Lot", 37.5550, "All-day ticket", 12000) + "]"
            else if (path.endsWith("/parking-lots/search")) """[{"id":"l1","name":"Plaza Lot","source_type":"local",
                "location":{"lat":37.5660,"lng":126.977,"address":"2 Sejong-daero","walk_min":3}}]"""
            else null
        }
        val intent = ParkingHomeActivity.newInstance(app, null, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val activity = Robolectric.buildActivity(ParkingHomeActivity::class.java, intent).setup().get()
        val home = ViewModelProvider(activity)[ParkingHomeViewModel::class.java]
        runUntil { drawn().keys.count { it is ParkingLotMarker } == 2 && drawn().keys.any { it is ParkingLotLocalMarker } }
        val shown = { texts(composeRoot(activity.window.decorView)!!) }
        val price = { won: Int -> FormatUtils.toParkingPriceFormat(won) }

        tapMarkerOf("p1")
        runUntil(activity) { "2-hour ticket" in shown() && home.sheetStatePriceItem.bottomSheetState.isCollapsed }
        assertTrue(shown().toString(), listOf("City Hall Lot", "2-hour ticket", price(5000)).all { it in shown() })
        assertEquals(ParkingStateBase.SheetTypeExpanded, home.uiState.value.sheetType)
        // The price sheet's peek is up: its top 245dp, which the map leaves clear as its bottom padding.
        assertTrue(home.sheetStatePriceItem.bottomSheetState.isCollapsed)
        val density = activity.resources.displayMetrics.density
        assertEquals(activity.window.decorView.height - 245 * density, home.sheetStatePriceItem.bottomSheetState.offset.value, 1f)

        tapMarkerOf("p2")
        runUntil(activity) { "All-day ticket" in shown() }
        assertTrue(shown().toString(), listOf("Station Lot", "All-day ticket", price(12000)).all { it in shown() })
        assertFalse("2-hour ticket" in shown())

        // The selected lot's marker is drawn as clicked: a second tap on it collapses the sheet.
        runUntil { drawn().keys.any { it is ParkingLotClickMarker && it.parkingLot.id == "p2" } }
        tapMarkerOf("p2")
        runUntil(activity) { home.sheetStatePriceItem.bottomSheetState.isHidden }
        assertEquals(ParkingStateBase.SheetTypeCollapsed, home.uiState.value.sheetType)
        assertTrue(home.sheetStatePriceItem.bottomSheetState.isHidden)

        // A lot known only by place shows its name and address in the sheet.
        tapMarkerOf("l1")
        runUntil(activity) { "2 Sejong-daero" in shown() && home.sheetStatePriceItem.bottomSheetState.isCollapsed }
        assertTrue(shown().toString(), listOf("Plaza Lot", "2 Sejong-daero").all { it in shown() })
    }
}
