/*
 * Builds the visible amount and discount texts for a calculator result, each paired with a Korean
 * accessibility content description. Both functions branch on CalculatorDisplayType: NORMAL and
 * FIXED_PRICE show real figures, HYPHENATION shows a dash for the amount and zeros for discounts,
 * and NO_SHOW shows a dash for the amount but leaves the discount text empty. Every visible text
 * is a string resource filled through the format helper by named key.
 */
package app.payment.display

import app.payment.calc.PaymentCalculator
import app.resources.provider.ResourceProvider
import app.resources2.StringIds
import app.util5.format
import app.util5.toMoneyFormatString
import app.wallet.CalculatorDisplayType
import app.wallet.PaymentSetupInfo

fun PaymentCalculator.CalculatorResult.getAmountTextAndContentDescription(
    resourceProvider: ResourceProvider,
    calculatorDisplayType: CalculatorDisplayType
): Pair<CharSequence, String> {
    // Left unassigned here; the when below must set both values in every branch, so a new
    // CalculatorDisplayType fails to compile until it is handled.
    val amountText: CharSequence
    val contentDescription: String

    when (calculatorDisplayType) {
        CalculatorDisplayType.NORMAL,
        CalculatorDisplayType.FIXED_PRICE -> {
            // A ranged amount shows its money-formatted first and last values joined by a tilde.
            val n = when (val resultAmount = this.resultAmount) {
                is PaymentCalculator.ResultAmount.FixedAmount -> resultAmount.amount.toMoneyFormatString()
                is PaymentCalculator.ResultAmount.RangedAmount -> "${resultAmount.amount.first.toMoneyFormatString()}~${resultAmount.amount.last.toMoneyFormatString()}"
            }
            amountText = resourceProvider.getString(
                StringIds.lib_pay_set_price_format
            ).format("n" to n)
            // Only FIXED_PRICE gets the plain payment-amount prefix; NORMAL uses the
            // estimated-amount prefix.
            contentDescription = (if (calculatorDisplayType == CalculatorDisplayType.FIXED_PRICE) "결제금액 " else "예상결제금액 ") +
                    amountText
        }
        CalculatorDisplayType.HYPHENATION,
        CalculatorDisplayType.NO_SHOW -> {
            // Both of these types show a dash instead of a price.
            val n = "-"
            amountText = resourceProvider.getString(
                StringIds.lib_pay_set_price_format
            ).format("n" to n)
            contentDescription = "예상결제금액 " + amountText
        }
    }

    return Pair(amountText, contentDescription)
}

fun PaymentCalculator.CalculatorResult.getDiscountTextAndContentDescription(
    resourceProvider: ResourceProvider,
    info: PaymentSetupInfo,
    calculatorDisplayType: CalculatorDisplayType
): Pair<CharSequence, String> {
    val discountText: CharSequence
    val contentDescription: String

    when (calculatorDisplayType) {
        CalculatorDisplayType.NORMAL,
        CalculatorDisplayType.FIXED_PRICE -> {
            // When isPaymentMethodTPoint() is true, only the coupon figure appears; otherwise the
            // point format adds appliedTPointAmount under key p. Amounts are negated first, so a
            // 1000 discount is formatted from -1000.
            if (info.isPaymentMethodTPoint()) {
                discountText = resourceProvider.getString(
                    StringIds.lib_pay_set_price_format
                ).format(
                    "n" to (-this.couponDiscountAmount).toMoneyFormatString()
                )
                contentDescription = "할인내역. ${(-this.couponDiscountAmount).toMoneyFormatString()}" +
                        " 쿠폰사용."
            } else {
                discountText = resourceProvider.getString(
                    StringIds.lib_pay_set_point_price_format
                ).format(
                    "n" to (-this.couponDiscountAmount).toMoneyFormatString(),
                    "p" to (-this.appliedTPointAmount).toMoneyFormatString()
                )
                contentDescription = "할인내역. ${(-this.appliedTPointAmount).toMoneyFormatString()}" +
                        " 포인트 사용, ${(-this.couponDiscountAmount).toMoneyFormatString()} 쿠폰사용."
            }
        }
        CalculatorDisplayType.HYPHENATION -> {
            // The raw integer 0 fills every key here, without money formatting or negation.
            val n = 0
            if (info.isPaymentMethodTPoint()) {
                discountText = resourceProvider.getString(
                    StringIds.lib_pay_set_price_format
                ).format(
                    "n" to n
                )
                contentDescription = "할인내역. 0 쿠폰사용."
            } else {
                discountText = resourceProvider.getString(
                    StringIds.lib_pay_set_point_price_format
                ).format(
                    "n" to n,
                    "p" to n
                )
                contentDescription = "할인내역. 0 포인트 사용," +
                        " 0 쿠폰사용."
            }
        }
        CalculatorDisplayType.NO_SHOW -> {
            // Nothing is shown, while the description keeps only its heading.
            discountText = ""
            contentDescription = "할인내역"
        }
    }

    return Pair(discountText, contentDescription)
}
