/*
 * Converts a coupon list response into NaviCoupon values, turning each entry's discount fields,
 * status and expiry string into the app model.
 */
package app.payment.usecase2

import app.navi2.NaviCoupon
import app.util2.DateUtils
import booking.CouponListResp
import org.threeten.bp.Instant

fun CouponListResp.toCouponList(description: String): List<NaviCoupon> {
    // A null content list yields an empty list.
    return content?.map {
        // Only type "AMOUNT" gives a fixed discount; any other type, null included, is treated as
        // a rate.
        val discount = if (it.type == "AMOUNT") {
            NaviCoupon.Discount.AmountDiscount(it.originDiscountAmount ?: 0)
        } else {
            // The rate is a percentage, so 15 becomes 0.15f; a null or zero cap becomes
            // Long.MAX_VALUE, meaning no cap.
            NaviCoupon.Discount.RateDiscount(
                rate = (it.discountRate ?: 0).toFloat() / 100f,
                maxDiscountAmt = it.rateMaxAmount.takeIf { max -> max != 0L } ?: Long.MAX_VALUE
            )
        }

        // When DateUtils.dateFormat returns null, the expiry falls back to the current time.
        NaviCoupon(
            id = it.id.toString(),
            name = it.name,
            enabled = it.status == "NORMAL" && it.available,
            description = description,
            discount = discount,
            expiredAt = Instant.ofEpochMilli(
                DateUtils.dateFormat(it.expiredAt)?.time ?: System.currentTimeMillis()
            )
        )
    } ?: listOf()
}
