package app.pin

import app.identity2.PinType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner

// The app's start sets up Mavericks (through the payment SDK), which the PIN screen's model runs on.
@RunWith(RobolectricTestRunner::class)
class PinViewModelTest {

    @After
    fun tearDown() {
        stopKoin()
    }

    /** The state once the pending changes have run. */
    private fun PinViewModel.pinType() = runBlocking { awaitState().pinType }

    @Test
    fun anAgreementAskedForAnUnsetPinGoesOnToSetItAfterwards() {
        val model = PinViewModel(PinState(PinType.NotSet))
        model.setPinType(PinType.PinValidationAgreementNeeded(hashId = "h-1"))
        assertEquals(PinType.PinValidationAgreementNeeded("h-1", onSuccessPinType = PinType.NotSet), model.pinType())
    }

    @Test
    fun anyOtherChangeReplacesTheScreen() {
        val model = PinViewModel(PinState(PinType.PinLocked))
        model.setPinType(PinType.PinValidationAgreementNeeded(hashId = "h-1"))
        assertEquals(PinType.PinValidationAgreementNeeded("h-1"), model.pinType())
    }
}
