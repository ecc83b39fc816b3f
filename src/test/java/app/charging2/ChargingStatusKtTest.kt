package app.charging2

import org.junit.Assert.assertTrue
import org.junit.Test

class ChargingStatusKtTest {

    @Test
    fun aChargingSessionWithTheCancelledStatusCountsAsCancelled() {
        assertTrue(ChargingStatus.CANCELED.isCancelled)
    }
}
