package com.brisavik.navi.vertical.parking.presentation.ui.home

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.kakaomap.KakaoMapProxy
import com.kakao.vectormap.label.Label
import map.layer2.MapPlaceItem
import navi.common.LocalApiServiceProvider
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

    private fun lot(id: String, name: String, lat: Double, lng: Double) = """{"id":"$id","name":"$name","coord":{"lat":$lat,"lng":$lng},
        "jibun_addr":"1 Main St","exit_type":"lpr_connected","tags":[],"price_items":[],"description":"","time_tables":[],
        "rate_table":{},"usable_state":"normal","product_type":"reservation"}"""

    @Test
    fun theRecommendedLotsAnsweredLocallyAreDrawnAsMarkersBesideTheSearchCentre() {
        LocalApiServiceProvider.answerApiLocally(200, "{}", bodyFor = { path ->
            if (path == "/proxy/parking/v1/parks/recommend") "[${lot("p1", "City Hall Lot", 37.5663, 126.9779)},${lot("p2", "Plaza Lot", 37.5651, 126.9769)}]" else null
        })
        val intent = ParkingHomeActivity.newInstance(app, null, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        Robolectric.buildActivity(ParkingHomeActivity::class.java, intent).setup()

        // The map's labels, as the map controller keeps them for the markers it drew (the stand-in map draws nothing).
        fun drawn(): Map<MapPlaceItem, Label> {
            val proxy = KakaoMapProxy.sharedProxy ?: return emptyMap()
            val core = ReflectionHelpers.getField<Any>(ReflectionHelpers.getField<Any>(proxy, "mapController"), "kakaoMapDelegate")
            return ReflectionHelpers.getField(ReflectionHelpers.getField<Any>(core, "labelManager"), "markers")
        }
        // The lots load off the main thread; their markers are drawn when the page comes back.
        for (i in 0 until 500) {
            if (drawn().keys.count { it is ParkingLotMarker } == 2) break
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        val markers = drawn()
        assertEquals(setOf("City Hall Lot", "Plaza Lot"), markers.keys.filterIsInstance<ParkingLotMarker>().map { it.parkingLot.name }.toSet())
        assertTrue(markers.keys.any { it is ParkingCenterMarker })
        assertTrue(markers.values.all { label -> label.styles!!.styles.all { it.icon!!.width > 0 && it.icon!!.height > 0 } })
    }
}
