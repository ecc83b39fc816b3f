package app.nearby

import androidx.car.app.navigation.model.NavigationTemplate
import app.drive.common.runPendingDriveEventDeliveries
import app.navi.res.StringRes
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class NaviScreenTest {

    private lateinit var host: CarHost
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    @After
    fun tearDown() {
        host.service.destroy() // ends the session; idling lets its bus collector finish cancelling
        runPendingDriveEventDeliveries()
        stopKoin()
    }

    @Test
    fun theSafetyDriveButtonStartsCruisingAndItsStopActionEndsIt() {
        host = CarHost().connect()
        host.passStartUpChecks()
        host.mainScreen.startSafetyDrive(false) // the main screen's safety-drive button
        host.settle()

        assertTrue(host.screens.top is NaviScreen)
        val template = host.topTemplate() as NavigationTemplate
        val stop = template.actionStrip!!.actions.last()
        assertEquals(app.getString(StringRes.car_stop_guide), stop.title.toString())

        stop.onClickDelegate!!.sendClick(done)
        host.settle()
        assertTrue(host.screens.top is MainScreen)
    }
}
