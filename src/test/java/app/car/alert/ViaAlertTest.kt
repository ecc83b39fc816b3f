package app.car.alert

import android.graphics.Point
import app.drive.common.runPendingDriveEventDeliveries
import app.nearby.CarHost
import app.nearby.done
import app.nearby.screens
import app.navigation.model2.Destination
import navi.common.LocalApiServiceProvider
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ViaAlertTest {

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
    fun dismissingTheAlertForAnAlreadyAddedViaRunsTheCallersDismissCallback() {
        host = CarHost().connect()
        var dismissed = false
        ViaAlert(host.screens.top.carContext, true)
            .setVia(Destination("d1", "p1", "Maple Cafe", "Seoul", "Seoul Road 1", Point(321286, 533707), null, "A", emptyList()))
            .setOnAlertDismiss { dismissed = true }
            .show()
        host.idle()

        host.alerts.single().callbackDelegate!!.sendDismiss(done)
        host.idle()
        assertTrue(dismissed)
    }
}
