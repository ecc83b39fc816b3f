/*
 * Tells whether payment info has points applied, and treats missing info as not applied.
 */
package com.brisavik.navi.vertical.electro.presentation.ui.payment

import app.coupon.VerticalPaymentInfo

object PointAppliedExtractor : (VerticalPaymentInfo?) -> Boolean {
    override fun invoke(info: VerticalPaymentInfo?): Boolean {
        return info?.isPointApplied() ?: false
    }
}
