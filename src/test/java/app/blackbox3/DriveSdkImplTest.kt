package app.blackbox3

import app.car3.SimulNavigator
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

// The drive's engine adapter, as the indoor parking panel asks it for a lot's floors.
@RunWith(RobolectricTestRunner::class)
class DriveSdkImplTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun aParkingLotRequestWithoutTheEnginesParkingLotManagerFailsInsteadOfWaiting() {
        SimulNavigator.parkingLotManager = null
        val error = runBlocking { runCatching { withTimeout(5000) { DriveSdkImpl().requestParkingLot(1) } }.exceptionOrNull() }
        assertTrue(error.toString(), error != null && error !is CancellationException)
    }
}
