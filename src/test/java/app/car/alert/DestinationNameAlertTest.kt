package app.car.alert

import app.drive.common.runPendingDriveEventDeliveries
import app.guide.model.DriveSafetyType
import app.nearby.CarHost
import app.nearby.done
import app.nearby.screens
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DestinationNameAlertTest {

    private lateinit var host: CarHost

    @Before
    fun answerLocally() = LocalApiServiceProvider.answerApiLocally()

    @After
    fun tearDown() {
        host.service.destroy()
        runPendingDriveEventDeliveries()
        stopKoin()
    }

    @Test
    fun theConfirmButtonAndTheDismissRunTheCallersCallbacks() {
        host = CarHost().connect()
        val calls = mutableListOf<String>()
        DestinationNameAlert(host.screens.top.carContext).setDestinationName("Seoul Station").setNaviMode(DriveSafetyType.Drive)
            .setOnPositiveButtonClick { calls += "confirm" }
            .setOnAlertDismiss { calls += "dismiss" }
            .show()
        host.idle()

        val alert = host.alerts.single()
        alert.actions[0].onClickDelegate!!.sendClick(done)
        alert.callbackDelegate!!.sendDismiss(done)
        host.idle()
        assertEquals(listOf("confirm", "dismiss"), calls)
    }
}
