package composite.deeplink

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import app.place.PlaceType
import app.torravan.VerticalPluginHub
import com.brisavik.navi.vertical.composite.presentation.ui.poidetail.CompositePoiDetailActivity
import com.brisavik.navi.vertical.composite.presentation.ui.productdetail.CompositeProductDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** The composite plugin's deep links (navi://package?data=...), as the plugin hub hands them on. */
@RunWith(RobolectricTestRunner::class)
class CompositeDeepLinkHandlerTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun online() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    @After
    fun tearDown() = stopKoin()

    /** The link is handled in the plugins' coroutine scope, off the main thread. */
    private fun open(data: String, waitMillis: Long = 5_000): Intent? {
        VerticalPluginHub.processDeepLink(app, Uri.parse("navi://package?data=" + Uri.encode(data)))
        val deadline = System.currentTimeMillis() + waitMillis
        var started = shadowOf(app).nextStartedActivity
        while (started == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
            started = shadowOf(app).nextStartedActivity
        }
        return started
    }

    @Test
    fun aPlaceLinkOpensThePlaceWhateverTheCaseOfItsPage() {
        val started = open("""{"page":"poi_detail","placeId":"p-7","placeType":"VALET"}""")

        assertEquals(CompositePoiDetailActivity::class.java.name, started?.component?.className)
        assertEquals("p-7", started?.getStringExtra(CompositePoiDetailActivity.POI_DETAIL_INPUT_PLACE_ID))
        assertEquals(PlaceType.Valet, started?.getParcelableExtra<PlaceType>(CompositePoiDetailActivity.POI_DETAIL_INPUT_PLACE_TYPE))
    }

    @Test
    fun aProductLinkOpensTheProduct() {
        val started = open("""{"page":"PRODUCT_DETAIL","packageId":"pk-3","verticalCode":"PARKING"}""")

        assertEquals(CompositeProductDetailActivity::class.java.name, started?.component?.className)
        assertEquals("pk-3", started?.getStringExtra("packageId"))
        assertEquals("PARKING", started?.getStringExtra("verticalCode"))
    }

    @Test
    fun aPlaceOfAnUnknownTypeOpensNothing() {
        assertNull(open("""{"page":"POI_DETAIL","placeId":"p-7","placeType":"CAR_WASH"}""", waitMillis = 2_000))
    }
}
