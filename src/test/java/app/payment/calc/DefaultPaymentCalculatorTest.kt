package app.payment.calc

import app.payment.calc.PaymentCalculator.CalculatorResult
import app.payment.calc.PaymentCalculator.ResultAmount.FixedAmount
import app.payment.calc.PaymentCalculator.TPointCalcInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import payment3.Coupon
import payment3.PaymentProviders.PaymentType.CARD
import org.threeten.bp.Instant

/** The price the payment dialog shows once a coupon and T points are applied. */
class DefaultPaymentCalculatorTest {

    private val calculator = DefaultPaymentCalculator()

    @Test
    fun pointsAreRoundedDownToTheirUnit() {
        assertEquals(
            CalculatorResult(0, 2_340, FixedAmount(7_660)),
            calculator.calculate(10_000, CARD, null, TPointCalcInfo(point = 2_345, unit = 10))
        )
    }

    @Test
    fun pointsBelowTheSmallestUseAreNotSpent() {
        assertEquals(
            CalculatorResult(0, 0, FixedAmount(10_000)),
            calculator.calculate(10_000, CARD, null, TPointCalcInfo(point = 500, minAmt = 1_000))
        )
    }

    @Test
    fun pointsLeaveAtLeastTheCardsMinimumToPay() {
        assertEquals(
            CalculatorResult(0, 950, FixedAmount(100)),
            calculator.calculate(1_050, CARD, null, TPointCalcInfo(point = 1_000, unit = 10))
        )
    }

    @Test
    fun theCouponComesFirstAndPointsMayThenCoverTheRest() {
        val coupon = Coupon("c1", "3000 off", true, "", Coupon.Discount.AmountDiscount(3_000), Instant.MAX)
        assertEquals(
            CalculatorResult(3_000, 7_000, FixedAmount(0)),
            calculator.calculate(10_000, CARD, coupon, TPointCalcInfo(point = 8_000))
        )
    }
}
