/*
 * Holds the Mavericks state for the payment-method management screen: the current scene, a pending
 * side effect, a warning dialog and one Async per server request, each starting Uninitialized.
 * isLoading folds five of those requests into a single busy flag.
 */
package com.kakao.app.platformcore.paymentmethod

import com.airbnb.mvrx.Async
import com.airbnb.mvrx.Loading
import com.airbnb.mvrx.MavericksState
import com.airbnb.mvrx.Uninitialized
import payment3.PaymentProviders

/**
 * Every copy() builds a new instance, so isLoading is recomputed from that copy's request fields
 * and never goes stale.
 */
data class PaymentMethodManageState(
    val scene: PaymentScreenState = PaymentScreenState.None,
    val action: PaymentSideEffect = PaymentSideEffect.None,
    val dialog: PaymentWarning = PaymentWarning.None,
    val requestPaymentMethods: Async<PaymentProviders> = Uninitialized,
    val requestPinResetNeeded: Async<PaymentScreenState> = Uninitialized,
    val requestGlobalCardAddUrl: Async<String> = Uninitialized,
    val requestRegisterPhone: Async<String> = Uninitialized,
    val requestDeleteGlobalCard: Async<Unit> = Uninitialized,
    val requestDeletePhone: Async<Unit> = Uninitialized,
    val requestDeletePaypal: Async<Unit> = Uninitialized,
) : MavericksState {
    // requestPaymentMethods and requestGlobalCardAddUrl are not counted here
    val isLoading = requestPinResetNeeded is Loading ||
        requestDeleteGlobalCard is Loading ||
        requestRegisterPhone is Loading ||
        requestDeletePhone is Loading ||
        requestDeletePaypal is Loading
}
