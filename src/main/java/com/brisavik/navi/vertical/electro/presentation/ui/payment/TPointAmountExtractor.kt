/*
 * Reads totalAvailableAmount from the payment info's tPoint data, and gives 0 when any part is
 * null.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

import app.coupon.VerticalPaymentInfo

object TPointAmountExtractor : (VerticalPaymentInfo?) -> Long {
    override fun invoke(info: VerticalPaymentInfo?): Long {
        return info?.tPoint?.pointInfo?.totalAvailableAmount ?: 0L
    }
}
