package app.parking6

import app.navigation7.Destination2
import app.parking.deeplink.DeepLink
import app.parking.filter.PassType
import com.brisavik.navi.vertical.parking.context.app.deeplink.mapper.TordaVikDeserializer
import com.google.gson.GsonBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import tordavik.TordaVikTypeToken

/** The parking deep link a link's data opens, read as TordaVikHandler reads it. */
class ParkingDeepLinksTest {

    private fun link(data: String): DeepLink? =
        GsonBuilder().registerTypeAdapter(Destination2::class.java, TordaVikDeserializer()).create()
            .fromJson<Destination2>(data, TordaVikTypeToken().type)?.toTordaVik()

    @Test
    fun aSearchWithOnlyANameIsAKeywordSearchWithItsPassType() {
        assertEquals(
            DeepLink.DeepDestinationNameLink("Station", PassType.SEASON, "20261220", "12가3456"),
            link("""{"page":"search","dest_name":"Station","type":"2","date":"20261220","ref":"12가3456"}""")
        )
    }

    @Test
    fun aSearchWithCoordinatesIsALocationSearchAndAnUnknownTypeMeansAll() {
        assertEquals(
            DeepLink.DeepDestinationLink(37.5, 127.0, "Station", PassType.ALL, null, null),
            link("""{"page":"SEARCH","dest_lat":"37.5","dest_lng":"127.0","dest_name":"Station","type":"x"}""")
        )
    }

    @Test
    fun seasonTicketDetailAndBillCarryTheTokenToDifferentPages() {
        assertEquals(DeepLink.DeepTokenLink("t1", "r"), link("""{"page":"Season_Ticket_Detail","token":"t1","ref":"r"}"""))
        assertEquals(DeepLink.DeepTokenRefLink("t1", "r"), link("""{"page":"season_ticket_bill","token":"t1","ref":"r"}"""))
    }

    @Test
    fun anUnknownOrMissingPageGivesNoLink() {
        assertNull(link("""{"page":"garage","ref":"r"}"""))
        assertNull(link("""{"ref":"r"}"""))
    }
}
