package parking

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.navigation2.NaviVerticalStringIds
import app.torravan.VerticalPluginHub
import app.torravan.VerticalPluginRegistry
import com.brisavik.navi.activity.WebViewActivity
import com.brisavik.navi.vertical.composite.presentation.ui.booking.CompositeBookingActivity
import com.brisavik.navi.vertical.parking.presentation.ui.garrivex.detail.ParkingGarriVexDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import viewtype.ViewType
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ParkingVerticalServiceTest {

    @After
    fun tearDown() = stopKoin()

    private val app = RuntimeEnvironment.getApplication()

    /** The plugin as the application's start found and initialized it. */
    private val plugin get() = VerticalPluginRegistry.verticalPluginList.last { it is ParkingVerticalService }

    /** Robolectric's active network lacks the internet capability, which the plugin checks first. */
    private fun connectNetwork() {
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** Deep links and bookings are handled in the plugins' coroutine scope, off the main thread. */
    private fun awaitStartedActivity(): Intent? {
        var started = shadowOf(app).nextStartedActivity
        val deadline = System.currentTimeMillis() + 5_000
        while (started == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
            started = shadowOf(app).nextStartedActivity
        }
        return started
    }

    private fun composeRoot(view: View): SemanticsNode? = when (view) {
        is RootForTest -> view.semanticsOwner.unmergedRootSemanticsNode
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap(::texts)

    @Test
    fun aSeasonTicketDeepLinkOpensTheTicketDetail() {
        val link = Uri.parse("navi://parking?data=" + Uri.encode("{\"page\":\"season_ticket_detail\",\"token\":\"tk-7\"}"))
        assertTrue(VerticalPluginHub.isSupportedDeepLink(link))
        connectNetwork()

        VerticalPluginHub.processDeepLink(app, link)

        val started = awaitStartedActivity()
        assertEquals(ParkingGarriVexDetailActivity::class.java.name, started?.component?.className)
        assertEquals("tk-7", started?.getStringExtra(ParkingGarriVexDetailActivity.KEY_SEASON_TICKET_TOKEN))

        // The detail opens under its own title, not the title's resource name.
        navi.common.LocalApiServiceProvider.answerApiLocally()
        // Its loading indicator runs forever: frames come only as the clock moves.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true)
        val detail = Robolectric.buildActivity(ParkingGarriVexDetailActivity::class.java, started).setup().get()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val title = app.getString(parkingres.R.string.navi_vertical_parking_season_ticket_detail_title)
        assertNotEquals("navi vertical parking season ticket detail title", title)
        assertTrue(composeRoot(detail.window.decorView)?.let(::texts).orEmpty().contains(title))
    }

    @Test
    fun offlineADeepLinkOnlyTellsTheNetworkIsMissing() {
        val link = Uri.parse("navi://parking?data=" + Uri.encode("{\"page\":\"season_ticket_detail\",\"token\":\"tk-7\"}"))

        VerticalPluginHub.processDeepLink(app, link)

        assertNull(awaitStartedActivity())
        assertEquals(app.getString(NaviVerticalStringIds.navi_vertical_network_error), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aPushWithoutBookingIsShownAsANotification() {
        val payload = "{\"payload\":{\"push_type\":\"BEFORE_READY\",\"message\":\"Your parking starts soon\"}}"

        VerticalPluginHub.processPushMessage(app, "PARKING", payload, isClickNotification = false)
        shadowOf(Looper.getMainLooper()).idle()

        val notifications = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, notifications.size)
        assertEquals("Your parking starts soon", shadowOf(notifications.single()).contentText)
    }

    @Test
    fun tappingABookingPushOpensThatBooking() {
        val payload = "{\"payload\":{\"push_type\":\"LPR_ENTER\",\"pick_booking\":\"b-42\",\"message\":\"Entered\"}}"

        VerticalPluginHub.processPushMessage(app, "PARKING", payload, isClickNotification = true)

        val started = awaitStartedActivity()
        assertEquals(CompositeBookingActivity::class.java.name, started?.component?.className)
        assertEquals("b-42", started?.getStringExtra("bookingId"))
    }

    @Test
    fun aUrlPageOpensInTheWebView() {
        plugin.moveVerticalPage(app, ViewType.UrlViewType("https://parking.example/notice"), null)

        val started = awaitStartedActivity()
        assertEquals(WebViewActivity::class.java.name, started?.component?.className)
        assertEquals("https://parking.example/notice", started?.getBundleExtra("bundle")?.getString("url"))
    }
}
