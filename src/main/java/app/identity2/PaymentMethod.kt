package app.identity2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import payment3.PaymentProviders

/**
 * The payment method a PIN check is asked for. AutoPay is a family-shared method with its card key;
 * NoPayment needs no PIN.
 */
@Parcelize
sealed class PaymentMethod(val providerType: PaymentProviders.PaymentType) : Parcelable {
    @Parcelize
    data object Card : PaymentMethod(PaymentProviders.PaymentType.CARD)

    @Parcelize
    data object Phone : PaymentMethod(PaymentProviders.PaymentType.PHONE)

    @Parcelize
    data object PayPal : PaymentMethod(PaymentProviders.PaymentType.PAYPAL)

    @Parcelize
    data object TPoint : PaymentMethod(PaymentProviders.PaymentType.TPOINT)

    @Parcelize
    data object Extern : PaymentMethod(PaymentProviders.PaymentType.EXTERN)

    @Parcelize
    data object GlobalCard : PaymentMethod(PaymentProviders.PaymentType.GLOBAL_CARD)

    @Parcelize
    data class AutoPay(val autoPayCardKey: String) : PaymentMethod(PaymentProviders.PaymentType.FAMILY_SHARE)

    @Parcelize
    data object NoPayment : PaymentMethod(PaymentProviders.PaymentType.EXTERN)
}
