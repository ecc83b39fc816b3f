package electro.vertical

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import app.torravan.VerticalPluginHub
import app.torravan.VerticalPluginRegistry
import com.brisavik.navi.vertical.composite.presentation.ui.booking.CompositeBookingActivity
import com.brisavik.navi.vertical.electro.presentation.ui.qrscan.ElectroQrScanActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import viewtype.ViewType
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ElectroVerticalTest {

    @After
    fun tearDown() = stopKoin()

    private val app = RuntimeEnvironment.getApplication()

    /** The plugin as the application's start found and initialized it. */
    private val plugin get() = VerticalPluginRegistry.verticalPluginList.last { it is ElectroVertical }

    /** Robolectric's active network lacks the internet capability, which the plugin checks first. */
    private fun connectNetwork() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** Deep links are handled in the plugins' coroutine scope, off the main thread. */
    private fun awaitStartedActivity(context: Context = app): Intent? {
        val next = { if (context is Activity) shadowOf(context).nextStartedActivity else shadowOf(app).nextStartedActivity }
        var started = next()
        val deadline = System.currentTimeMillis() + 10_000
        while (started == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
            started = next()
        }
        return started
    }

    @Test
    fun theQrCameraDeepLinkOpensTheChargerScanner() {
        val link = Uri.parse("navi://car_electro?data=" + Uri.encode("{\"page\":\"qrcamera\"}"))
        assertTrue(plugin.isSupportedDeepLink(link))
        assertFalse(plugin.isSupportedDeepLink(Uri.parse("navi://parking")))
        connectNetwork()

        // The EV pages are opened from the screen that handles the link, not from the application.
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        VerticalPluginHub.processDeepLink(screen, link)

        assertEquals(ElectroQrScanActivity::class.java.name, awaitStartedActivity(screen)?.component?.className)
    }

    @Test
    fun aChargingPushIsShownAsANotification() {
        val payload = "{\"title\":\"Charging\",\"message\":\"Your car is charged\",\"pickStatus\":\"ENDED\"}"

        VerticalPluginHub.processPushMessage(app, "CAR_ELECTRO", payload, isClickNotification = false)
        shadowOf(Looper.getMainLooper()).idle()

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, notifications.size)
        assertEquals("Charging", shadowOf(notifications.single()).contentTitle)
        assertEquals("Your car is charged", shadowOf(notifications.single()).contentText)
    }

    @Test
    fun aBookingPageOpensThatBooking() {
        plugin.moveVerticalPage(app, ViewType.BookingViewType("ev-5"), null)

        val started = awaitStartedActivity()
        assertEquals(CompositeBookingActivity::class.java.name, started?.component?.className)
        assertEquals("ev-5", started?.getStringExtra("bookingId"))
    }
}
