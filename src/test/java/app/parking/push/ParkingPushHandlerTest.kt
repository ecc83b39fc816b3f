package app.parking.push

import android.app.NotificationManager
import android.os.Looper
import app.torravan.VerticalPluginHub
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** How the parking plugin shows the pushes the app hands it. */
@RunWith(RobolectricTestRunner::class)
class ParkingPushHandlerTest {

    @After
    fun tearDown() = stopKoin()

    private val app = RuntimeEnvironment.getApplication()
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications

    private fun receive(payload: String) {
        VerticalPluginHub.processPushMessage(app, "PARKING", payload, isClickNotification = false)
        // Notifications without an id are told apart by the uptime they are posted at.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5))
    }

    @Test
    fun failuresEntriesAndOtherPushesGoToTheirOwnChannels() {
        receive("""{"payload":{"push_type":"PERMANENT_FAILED","message":"Payment failed"}}""")
        receive("""{"payload":{"push_type":"LPR_ENTER","message":"Entered"}}""")
        receive("""{"payload":{"push_type":"BEFORE_READY","message":"Starts soon"}}""")

        // The app names each channel after the plugin's own channel id.
        val channels = notifications.associate { shadowOf(it).contentText.toString() to it.channelId }
        assertTrue(channels["Payment failed"]!!.contains("parking_error_channel"))
        assertTrue(channels["Entered"]!!.contains("parking_t_brand_channel"))
        assertTrue(channels["Starts soon"]!!.contains("parking_default_channel"))
    }

    @Test
    fun aPushThatCannotBeReadOrHasNoTypeOrNoMessageShowsNothing() {
        receive("not json")
        receive("""{"payload":{"message":"No type"}}""")
        receive("""{"payload":{"push_type":"WARNING"}}""")

        assertEquals(0, notifications.size)
    }
}
