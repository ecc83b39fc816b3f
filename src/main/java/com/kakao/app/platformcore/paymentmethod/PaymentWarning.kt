/*
 * Warning variants as a sealed class: two Int ids, an Int title with literal text, none, or a
 * carried payment method.
 */
package com.kakao.app.platformcore.paymentmethod

import payment3.PaymentProviders

sealed class PaymentWarning {
    data class WarningByResource(
        val titleId: Int,
        val contentId: Int
    ) : PaymentWarning()

    /**
     * Unlike WarningByResource, the content here is a ready-made string rather than an Int id.
     */
    data class Warning(val titleId: Int, val content: String) : PaymentWarning()

    data object None : PaymentWarning()

    data class DeleteGlobalCard(
        val method: PaymentProviders.PaymentMethod
    ) : PaymentWarning()
}
