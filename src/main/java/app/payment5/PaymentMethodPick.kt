package app.payment5

import android.os.Parcelable
import payment3.PaymentProviders
import kotlinx.parcelize.Parcelize

/**
 * Parcelable, so a pick can be stored in a Bundle or saved state.
 */
sealed interface PaymentMethodPick : Parcelable {
    @Parcelize
    data object UndeterminedPaymentPick : PaymentMethodPick

    @Parcelize
    data class NormalPaymentPick(val paymentMethod: PaymentProviders.PaymentMethod) : PaymentMethodPick

    /**
     * Lets pick() unwrap the method: the payment method for NormalPaymentPick, null for UndeterminedPaymentPick.
     */
    operator fun invoke(): PaymentProviders.PaymentMethod? = when (this) {
        is NormalPaymentPick -> paymentMethod
        UndeterminedPaymentPick -> null
    }
}
