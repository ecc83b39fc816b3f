package app.electro.mapper

import app.electro.model.PlaceCategory
import app.electro.model.Station.ChargerAvailable.ChargerCount
import app.electro.model2.BookmarkEvbeLioResp
import app.electro.model2.EvbeLioResp
import app.mapper3.toDomainModel
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

/** The station the EV search and favourites show, read from the server's JSON as Retrofit's Gson reads it. */
class StationMapperTest {

    private fun station(json: String) = Gson().fromJson("{\"id\":7,\"name\":\"S\",\"address\":\"A\",\"busi_nm\":\"B\",$json}", EvbeLioResp::class.java).toEvbeLio()

    @Test
    fun teslaCountsAreSuperAndDestinationChargersTogetherAndMissingGroupsCountZero() {
        val available = station(
            "\"charger_availables\":{\"super_charger\":{\"total\":4,\"ready\":1,\"output\":250}," +
                "\"destination_charger\":{\"total\":2,\"ready\":2,\"output\":11},\"slow\":{\"total\":3}}"
        ).chargerAvailable!!
        assertEquals(ChargerCount(total = 6, ready = 3, power = 250), available.teslaCharger)
        assertEquals(ChargerCount(0, 0, 0), available.rapid)
        assertEquals(ChargerCount(3, 0, 0), available.slow)
    }

    @Test
    fun aStationIsTeslaWhenAnyChargerHasATeslaType() {
        val meta = "{\"id\":1,\"chger_types\":[\"dc_combo\"]},{\"id\":2,\"chger_types\":[\"ac3\",\"destination_charger\"]}"
        assertTrue(station("\"meta_chargers\":[$meta]").isTesla)
        assertFalse(station("\"meta_chargers\":[{\"id\":1,\"chger_types\":[\"dc_combo\"]}]").isTesla)
    }

    @Test
    fun missingValuesTakeTheirDefaultsAndTheBookmarkCategoryIgnoresCase() {
        val s = station("\"bookmark_category\":\"home\"")
        assertEquals(PlaceCategory.HOME, s.bookmarkCategory)
        assertEquals(1, s.tPointMultiple)
        assertEquals(0, s.reviewCount)
        assertFalse(s.isLiveStation)
        assertNull(s.chargerAvailable)
        assertNull(station("\"bookmark_category\":\"gym\"").bookmarkCategory)
    }

    @Test
    fun aFavouriteWithACategoryTheAppDoesNotKnowIsAPlainFavourite() {
        val json = "{\"id\":3,\"meta_station\":{\"id\":7,\"name\":\"S\",\"address\":\"A\",\"busi_nm\":\"B\"},\"category\":\"gym\"}"
        assertEquals(PlaceCategory.DEFAULT, Gson().fromJson(json, BookmarkEvbeLioResp::class.java).toDomainModel().category)
    }
}
