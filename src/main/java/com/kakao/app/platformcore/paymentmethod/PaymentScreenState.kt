/*
 * Closed set of screen states, so a `when` over it must cover None, Retry and Main.
 */
package com.kakao.app.platformcore.paymentmethod

import payment3.PaymentProviders

sealed class PaymentScreenState {
    data object None : PaymentScreenState()

    data object Retry : PaymentScreenState()

    /**
     * Main is the only state that holds data, and equality compares all three fields.
     */
    data class Main(
        val paymentProviders: List<PaymentProviders.Provider>,
        val limitedPointRate: Double,
        val showPinResetNeededGuide: Boolean,
    ) : PaymentScreenState()
}
