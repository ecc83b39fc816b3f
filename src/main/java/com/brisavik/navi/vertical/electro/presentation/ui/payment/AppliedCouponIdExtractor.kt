/*
 * Reads the applied coupon id from payment info as an Int, or null if either is missing.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

import app.coupon.VerticalPaymentInfo

object AppliedCouponIdExtractor : (VerticalPaymentInfo?) -> Int? {
    override fun invoke(info: VerticalPaymentInfo?): Int? {
        return info?.appliedCouponId?.toInt()
    }
}
