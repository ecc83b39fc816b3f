/*
 * Formats a coupon's discount for display, covering both fixed amounts and rates: a unit symbol
 * for Compose screens, and the number with or without its unit for Context-based callers.
 */
package app.payment.display

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.resources2.StringIds
import com.squareup.phrase.Phrase
import java.math.RoundingMode
import java.text.NumberFormat
import payment3.Coupon

/**
 * 할인액/할인율을 표시하기 위해 사용할 문자열을 반환한다.
 */
@Composable
fun Coupon.getDiscountExpressionText(): CharSequence {
    return when (discount) {
        is Coupon.Discount.AmountDiscount -> stringResource(StringIds.lib_pay_set_krw)
        is Coupon.Discount.RateDiscount -> "%"
    }
}

/**
 * 할인액/할인율 표시를 위한 문자열을 반환한다.
 *
 * @param onlyAmount [Boolean] 단위 포함 여부. true일 경우 숫자만 반환한다. (ex. "1", "50")
 */
fun Coupon.getDiscountText(
    context: Context,
    onlyAmount: Boolean = false
): CharSequence {
    // A rate is a fraction that goes through its decimal string, is shifted two places and is
    // floored to a whole percent, so 0.155 gives 15.5 and then "15"; amounts use default-locale
    // grouping.
    val discountValue = when (discount) {
        is Coupon.Discount.AmountDiscount -> NumberFormat.getInstance()
            .format(discount.amount)
        is Coupon.Discount.RateDiscount -> discount.rate.toString().toBigDecimal()
            .movePointRight(2).setScale(0, RoundingMode.FLOOR).toInt().toString()
    }
    return if (onlyAmount) discountValue else when (discount) {
        is Coupon.Discount.AmountDiscount -> {
            Phrase.from(context, StringIds.lib_pay_set_amount_format)
                .put("n", discountValue)
                .format()
        }
        is Coupon.Discount.RateDiscount -> "$discountValue%"
    }
}
