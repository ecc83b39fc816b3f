/*
 * Defines the SDK entry contract: initialise with the Application, report login and logout, check
 * mapping state, and request a payment-method management Intent.
 */
package app.location7

import android.app.Application

interface TPaymentSdk {
    fun initTSdk(application: Application)
    fun notifyUserLoggedIn()
    fun notifyUserLoggedOut()
    fun checkMappingState(callback: MappingStateCallback)
    fun getPaymentMethodManagementIntent(
        paymentType: PaymentType?,
        callback: PaymentMethodCallback
    )

    /**
     * Each type carries its string form in typeString; callers may also pass null.
     */
    enum class PaymentType(val typeString: String) {
        CARD("card"),
        GLOBAL_CARD("global"),
        FAMILY_SHARE("family"),
        PHONE("phone"),
        PAYPAL("paypal"),
        TPOINT("tpoint"),
        EXTERN("kakaoMoney")
    }
}
