package payment.bridge

import android.app.Application
import android.content.Intent
import app.identity2.PinResult
import app.navi2.SettingResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// What the PIN screen hands back, as the payment flow reads it; the reading needs none of the app's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentBridgeTest {

    private fun read(result: PinResult?) =
        PaymentBridge().convertPinScreenResult(result?.let { Intent().putExtra("data", it) })

    @Test
    fun aPinChosenOnTheScreenComesBackWithThePin() {
        assertEquals(SettingResult.SuccessSettingPrilaZa("1357"), read(PinResult.SuccessPin("1357")))
    }

    @Test
    fun aCancelledScreenIsCancelled() {
        assertEquals(SettingResult.Canceled, read(PinResult.Cancel))
    }

    @Test
    fun aFailureKeepsItsCauseAndNoResultIsAFailure() {
        val cause = IllegalStateException("locked")
        assertEquals(SettingResult.Failed(cause), read(PinResult.Failure(cause)))
        assertTrue(read(null) is SettingResult.Failed)
    }
}
