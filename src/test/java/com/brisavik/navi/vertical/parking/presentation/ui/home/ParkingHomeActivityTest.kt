package com.brisavik.navi.vertical.parking.presentation.ui.home

import android.content.Intent
import android.os.Looper
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import app.kakaomap.KakaoMapProxy
import app.map.bridge.ParkingMarkerRenderer
import kotlinx.coroutines.runBlocking
import map.model.MapPlaceInfo
import parking.map.ParkingCenterMarker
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

@RunWith(RobolectricTestRunner::class)
class ParkingHomeActivityTest {

    // Each test starts the application again, and with it Koin.
    @After
    fun tearDown() {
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
    fun theSearchCentresMarkerRendersToABitmapForTheMap() {
        // The parking plugin's renderer, as the map's bitmap providers hold it after the app's start.
        val renderer = KakaoMapProxy.bitmapGeneratorList.filterIsInstance<ParkingMarkerRenderer>().last()
        val bitmap = runBlocking { renderer.getMarkerBitmap(ParkingCenterMarker(MapPlaceInfo("", 310000, 550000))) }!!
        assertTrue(bitmap.width > 0 && bitmap.height > 0)
    }
}
