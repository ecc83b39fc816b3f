package app.nearby

import androidx.car.app.ScreenManager
import androidx.car.app.model.MessageTemplate
import app.drive.common.runPendingDriveEventDeliveries
import app.navi.res.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ConnectionScreenTest {

    private lateinit var host: CarHost

    @After
    fun tearDown() {
        host.service.destroy() // ends the session; idling lets its bus collector finish cancelling
        runPendingDriveEventDeliveries()
        stopKoin()
    }

    @Test
    fun withTooLittleStorageTheCheckStopsAndItsButtonRetriesIt() {
        // No free storage is registered for the data partition, so the 50 MB check fails.
        host = CarHost().connect()
        val screens = host.service.get().currentSession!!.carContext.getCarService(ScreenManager::class.java)
        val screen = screens.top as ConnectionScreen
        // Read from the screen itself: the host's read also builds MainScreen's template below it.
        val template = screen.onGetTemplate() as MessageTemplate
        val app = RuntimeEnvironment.getApplication()
        assertEquals(app.getString(R.string.car_disk_space_insufficient_content, "50"), template.message.toString())
        // The message names the space the check asks for.
        assertTrue(template.message.toString(), "50 MB" in template.message.toString())

        // Still too little space: the tap only tells the driver so, through the host.
        template.actions.single().onClickDelegate!!.sendClick(object : androidx.car.app.OnDoneCallback {})
        host.idle()
        assertEquals(listOf(app.getString(R.string.car_disk_space_insufficient_toast_message)), host.toasts)
        assertEquals(screen, screens.top)
    }
}
