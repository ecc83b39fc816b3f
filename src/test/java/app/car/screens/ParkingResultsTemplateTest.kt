package app.car.screens

import androidx.car.app.model.Row
import androidx.car.app.navigation.model.PlaceListNavigationTemplate
import app.drive.common.runPendingDriveEventDeliveries
import app.nearby.CarHost
import app.nearby.screens
import app.solbelio.data.PoiModel
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import template.NaviParkingSearchTemplateData

@RunWith(RobolectricTestRunner::class)
class ParkingResultsTemplateTest {

    private lateinit var host: CarHost

    @Before
    fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    @After
    fun tearDown() {
        host.service.destroy()
        runPendingDriveEventDeliveries()
        stopKoin()
    }

    @Test
    fun aParkingLotsRowIsPlacedAtTheLotsLatitudeAndLongitude() {
        host = CarHost().connect()
        // A lot by Seoul City Hall, in KATEC metres (about 37.5666 N, 126.9784 E).
        val lot = PoiModel(null, null, "c1", 120, null, name = "City Hall Parking", placeActionLink = null, placeUrl = null,
            rnAddr = null, tagList = null, tel = null, typeAttribute = null, x = 309947, y = 552085)
        val template = ParkingResultsTemplate(host.screens.top.carContext)
            .setTemplateData(NaviParkingSearchTemplateData(poiList = listOf(lot), isLoading = false))
            .build() as PlaceListNavigationTemplate

        val location = (template.itemList!!.items.single() as Row).metadata!!.place!!.location
        assertEquals(37.5666, location.latitude, 0.001)
        assertEquals(126.9784, location.longitude, 0.001)
    }
}
