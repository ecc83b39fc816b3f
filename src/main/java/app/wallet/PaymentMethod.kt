/*
 * Puts a real provider payment method and a placeholder with no method behind one sealed type that
 * has a shared id and an optional provider type. The Normal case takes both values from the method
 * it wraps. The Dummy case uses a fixed id and a null type. toPaymentMethod turns the placeholder
 * into an undetermined pick.
 */
package app.wallet

import payment3.PaymentProviders
import app.payment5.PaymentMethodPick

sealed class PaymentMethod(private val paymentId: String) {

    val id: String
        get() = paymentId

    data class NormalPaymentMethod(val method: PaymentProviders.PaymentMethod) : PaymentMethod(method.id) {
        override fun toString(): String {
            return "Normal(method=$method)"
        }

        override val paymentProviderType: PaymentProviders.PaymentType
            get() = method.type
    }

    data object DummyPaymentMethod : PaymentMethod(paymentId = "DUMMY") {
        private val dummyLazy = lazy { DummyPaymentMethod }

        /**
         * Resolves, through the lazy, to DummyPaymentMethod itself.
         */
        val mockPaymentMethodItemDummy: DummyPaymentMethod
            get() = dummyLazy.value

        override fun toString(): String {
            return "Dummy"
        }

        override val paymentProviderType: PaymentProviders.PaymentType?
            get() = null
    }

    abstract val paymentProviderType: PaymentProviders.PaymentType?

    fun toPaymentMethod(): PaymentMethodPick {
        // Because the class is sealed, this when needs no else, and any new subclass must get a
        // branch here.
        return when(this) {
            is NormalPaymentMethod -> PaymentMethodPick.NormalPaymentPick(method)
            DummyPaymentMethod -> PaymentMethodPick.UndeterminedPaymentPick
        }
    }
}
