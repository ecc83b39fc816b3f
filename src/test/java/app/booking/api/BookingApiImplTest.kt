package app.booking.api

import kotlinx.coroutines.runBlocking
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BookingApiImplTest {
    // Each test starts the application, and with it Koin, afresh.
    @After fun tearDown() { stopKoin() }

    @Test
    fun aStationsTwoChargersReachThePlaceDetailsChargerSectionsAsTheCountsAreGrouped() {
        LocalApiServiceProvider.answerApiLocally(200, """{"coord_system":"WGS84","x":127,"y":37,"name":"판교 충전소","addr":"성남시 분당구",
            "place_meta":{"CAR_ELECTRO":{"station_id":5,
              "charger_availables":{"rapid":{"output":100,"ready":1,"total":1},"slow":{"output":7,"ready":0,"total":1}},
              "chargers":[{"stat":"ready","chger_type":"dc_combo","stat_upd_dt":"2026-12-15T10:00:00","speed":"rapid","output":100},
                {"stat":"charging","chger_type":"ac_5","stat_upd_dt":"2026-12-15T10:00:00","speed":"slow","output":7}]}}}""")
        // The POI-detail page's own call (PoiDetailLoader), through the app's Koin.
        val detail = runBlocking {
            GlobalContext.get().get<BookingApi>().getCompositePoiDetail(RuntimeEnvironment.getApplication(), "CAR_ELECTRO", "5")
        }

        val condition = detail.verticalInfo!!.electro!!.chargerCondition!!
        assertEquals(listOf(100, 7), condition.items.map { it.output })
        // The fast part (ElectroChargerNewCondition's first section) and the standard part, each with its count.
        assertEquals(listOf(100), condition.rapidItems.map { it.output })
        assertEquals(listOf(7), condition.slowItems.map { it.output })
        assertEquals(1, condition.chargerAvailables.rapid.total)
        assertEquals(0, condition.chargerAvailables.slow.ready)
    }
}
