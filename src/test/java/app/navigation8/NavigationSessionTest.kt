package app.navigation8

import android.os.Looper
import androidx.lifecycle.Lifecycle
import app.drive.common.DriveEventBus
import app.drive.common.runPendingDriveEventDeliveries
import app.nearby.CarHost
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class NavigationSessionTest {

    private lateinit var host: CarHost

    @After
    fun tearDown() {
        host.service.destroy() // ends the session; idling lets its bus collector finish cancelling
        runPendingDriveEventDeliveries()
        stopKoin()
    }

    @Test
    fun theSessionFollowsTheHostAndTheExitButtonsEventClosesTheCarApp() {
        host = CarHost().connect()
        assertEquals(Lifecycle.State.RESUMED, NavigationSession.sessionLifecycle)

        // What the phone's projection screen posts when its exit button is pressed.
        DriveEventBus.post(DriveEventBus.DriveEvent.AUTO_FINISH)
        val deadline = System.currentTimeMillis() + 10_000
        while (!host.finished && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
        assertTrue(host.finished)
    }
}
