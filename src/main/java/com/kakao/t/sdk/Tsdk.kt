package com.kakao.t.sdk

import android.content.Intent
import payment3.PaymentProviders

/**
 * What the host app calls on the platform SDK once it is initialised.
 */
interface Tsdk {
    fun closeSdkScreen()

    fun getPaymentMethodManagementIntent(
        providerType: PaymentProviders.PaymentType?,
        callback: (SdkResult<Intent>) -> Unit,
    )

    fun insufficientPermission()

    fun isKakaoTMapped(callback: (SdkResult<Boolean>) -> Unit)

    fun notifyUserLoggedIn()

    fun notifyUserLoggedOut()
}
