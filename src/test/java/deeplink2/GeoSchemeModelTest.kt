package deeplink2

import android.app.Application
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// The geo: links that the Android Auto session and its main screen open; parsing them needs none of the app's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GeoSchemeModelTest {

    private fun parse(link: String) = GeoSchemeModel.createFromUri(Uri.parse(link))

    @Test
    fun aGeoLinkGivesItsCoordinates() {
        assertEquals(GeoSchemeModel(37.5, 127.0, null, null), parse("geo:37.5,127.0"))
    }

    @Test
    fun aQueryKeepsTheNameInBracketsAsItsLabel() {
        assertEquals(GeoSchemeModel(0.0, 0.0, "Cafe", "Home"), parse("geo:0,0?q=Cafe(Home)"))
    }

    @Test
    fun aQueryWithAnEncodedPercentSignKeepsIt() {
        assertEquals(GeoSchemeModel(0.0, 0.0, "100% Cafe", null), parse("geo:0,0?q=100%25%20Cafe"))
    }

    @Test
    fun aQueryOfCoordinatesBecomesThePlace() {
        assertEquals(GeoSchemeModel(37.4, 127.1, null, null), parse("geo:0,0?q=37.4,127.1"))
    }

    @Test
    fun aLinkWithNeitherCoordinatesNorQueryIsRefused() {
        assertNull(parse("geo:0,0"))
    }

    @Test
    fun aLinkOfAnotherSchemeIsNoGeoLink() {
        assertNull(parse("https://example.com/37.5,127.0"))
    }
}
