package deeplink2

import android.app.Application
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The maps links that the Android Auto session and its main screen open; parsing them needs none of the app's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MapsIntentParamsTest {

    private fun parse(link: String) = MapsIntentParams.createFromUri(Uri.parse(link))

    @Test
    fun anAssistantMapsLinkGivesItsQueryAndDestination() {
        val params = parse("https://assistant-maps.google.com/maps?q=cafe&daddr=Hall&nav=1")!!
        assertEquals("cafe", params.query)
        assertEquals("Hall", params.daddr)
        assertEquals("1", params.nav)
    }

    @Test
    fun aDestinationAloneIsEnough() {
        assertEquals("Hall", parse("http://MAPS.google.com/maps?daddr=Hall")!!.daddr)
    }

    @Test
    fun aLinkWithNeitherQueryNorDestinationIsRefused() {
        assertNull(parse("https://maps.google.com/maps?nav=1"))
    }

    @Test
    fun anotherPathOrHostIsNoMapsLink() {
        assertNull(parse("https://maps.google.com/maps/place?q=cafe"))
        assertNull(parse("https://maps.example.com/maps?q=cafe"))
    }
}
