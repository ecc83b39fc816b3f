package valet.deeplink

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.brisavik.navi.vertical.composite.presentation.ui.poidetail.CompositePoiDetailActivity
import com.brisavik.navi.vertical.valet.presentation.ui.main.ValetMainActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast

/** Where a valet deep link's data leads. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkHandlerTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = stopKoin()

    private fun online() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    private fun open(data: String?): String? {
        runBlocking { DeepLinkHandler.processDeepLink(app, data) }
        return shadowOf(app).nextStartedActivity?.component?.className
    }

    @Test
    fun anUnknownPageOrAnUnreadableLinkOpensTheValetHome() {
        online()
        assertEquals(ValetMainActivity::class.java.name, open("""{"page":"coupon","id":"1"}"""))
        assertEquals(ValetMainActivity::class.java.name, open("""{"page":"""))
    }

    @Test
    fun aReservationLinkWithAnIdOpensThatReservationsPage() {
        online()
        runBlocking { DeepLinkHandler.processDeepLink(app, """{"page":"reservation","id":"7"}""") }
        val started = shadowOf(app).nextStartedActivity
        assertEquals(CompositePoiDetailActivity::class.java.name, started?.component?.className)
        assertEquals("7", started?.getStringExtra(CompositePoiDetailActivity.POI_DETAIL_INPUT_PLACE_ID))
    }

    @Test
    fun anEmptyLinkOpensNothing() {
        online()
        assertNull(open(""))
    }

    @Test
    fun offlineOnlyAToastIsShown() {
        val cm = app.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        assertNull(open(null))
        assertNotNull(ShadowToast.getLatestToast())
    }
}
