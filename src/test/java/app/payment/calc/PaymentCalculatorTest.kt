package app.payment.calc

import app.payment.calc.PaymentCalculator.TPointCalcInfo
import org.junit.Assert.assertEquals
import org.junit.Test

/** The T point top-up the payment dialog offers beside each payment method. */
class PaymentCalculatorTest {

    @Test
    fun theShortfallIsToppedUpInWholeRefillUnits() {
        assertEquals(800L, PaymentCalculator.calculatePointRefillAmt(TPointCalcInfo(point = 250, autoRefillUnit = 100), 1_000))
    }

    @Test
    fun noTopUpWithoutPointsOrWhenThePointsCoverThePrice() {
        assertEquals(0L, PaymentCalculator.calculatePointRefillAmt(null, 1_000))
        assertEquals(0L, PaymentCalculator.calculatePointRefillAmt(TPointCalcInfo(point = 1_000), 1_000))
    }
}
