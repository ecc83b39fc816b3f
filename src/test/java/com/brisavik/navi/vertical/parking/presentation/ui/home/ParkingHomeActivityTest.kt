package com.brisavik.navi.vertical.parking.presentation.ui.home

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.ComposeView
import androidx.lifecycle.ViewModelProvider
import app.parking.filter.LocalParkingResult
import app.parking.filter.RecommendResult
import app.kakaomap.KakaoMapProxy
import com.kakao.vectormap.label.Label
import map.layer2.MapPlaceItem
import navi.common.LocalApiServiceProvider
import parking.home.ui.ParkingHomeViewModel
import parking.map.ParkingCenterMarker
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
import java.time.Duration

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

        // The map's labels, as the map controller keeps them for the markers it drew (the stand-in map draws nothing).
        fun drawn(): Map<MapPlaceItem, Label> {
            val proxy = KakaoMapProxy.sharedProxy ?: return emptyMap()
            val core = ReflectionHelpers.getField<Any>(ReflectionHelpers.getField<Any>(proxy, "mapController"), "kakaoMapDelegate")
            return ReflectionHelpers.getField(ReflectionHelpers.getField<Any>(core, "labelManager"), "markers")
        }
        for (i in 0 until 200) {
            if (drawn().keys.any { it is ParkingLotMarker }) break
            Snapshot.sendApplyNotifications()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        val markers = drawn()
        assertEquals(listOf("City Hall Lot"), markers.keys.filterIsInstance<ParkingLotMarker>().map { it.parkingLot.name })
        assertTrue(markers.keys.any { it is ParkingCenterMarker })
        assertTrue(markers.values.all { label -> label.styles!!.styles.all { it.icon!!.width > 0 && it.icon!!.height > 0 } })
    }
}
