/*
 * Pairs loaded payment providers with a flag saying whether Kakao Pay connection is ready.
 */
package app.wallet

import payment3.PaymentProviders

data class PaymentProviderContainer(
    val providers: PaymentProviders,
    val isReadyToConnectKakaoPay: Boolean
)
