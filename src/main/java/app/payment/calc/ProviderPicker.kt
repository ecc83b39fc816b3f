/*
 * Selects a payment method from a provider list through composable pickers. Each picker returns a
 * NormalPaymentPick on success or UndeterminedPaymentPick otherwise. Chained tries its second
 * picker only when the first gives no normal pick. Pickers are joined with or, which drops a
 * leading NonePicker.
 */
package app.payment.calc

import app.payment5.PaymentMethodPick
import app.payment5.PaymentMethodPick.NormalPaymentPick
import app.payment5.PaymentMethodPick.UndeterminedPaymentPick
import payment3.PaymentProviders

sealed interface ProviderPicker {

    // Chains this picker with a fallback; the none picker is replaced by the fallback itself.
    fun or(next: ProviderPicker): ProviderPicker {
        if (this != NonePicker) {
            return Chained(this, next)
        }

        return next
    }

    fun tryPick(providers: PaymentProviders): PaymentMethodPick

    object NonExternPicker : ProviderPicker {
        override fun tryPick(providers: PaymentProviders): PaymentMethodPick {
            // Takes the first valid method in list order whose type is not EXTERN.
            val item = providers.methods.filter {
                it.type != PaymentProviders.PaymentType.EXTERN
            }.find { it.valid }

            return if (item == null) {
                UndeterminedPaymentPick
            } else {
                NormalPaymentPick(item)
            }
        }
    }

    /**
     * Joining with or builds a left-nested chain, so pickers are tried in the order they were
     * joined.
     */
    data class Chained(val first: ProviderPicker, val second: ProviderPicker) : ProviderPicker {
        override fun tryPick(providers: PaymentProviders): PaymentMethodPick {
            val firstAttempt = first.tryPick(providers)

            return if (firstAttempt is NormalPaymentPick) {
                firstAttempt
            } else {
                second.tryPick(providers)
            }
        }
    }

    object NonePicker : ProviderPicker {
        override fun tryPick(providers: PaymentProviders): PaymentMethodPick {
            return UndeterminedPaymentPick
        }
    }

    /**
     * Matches only among valid methods. A null id, or no valid method with that id, gives an
     * undetermined pick.
     */
    data class ById(val id: String?) : ProviderPicker {
        override fun tryPick(providers: PaymentProviders): PaymentMethodPick {
            if (id == null) {
                return UndeterminedPaymentPick
            }

            val find = providers.methods.filter {
                it.valid
            }.find {
                it.id == id
            }

            if (find == null) {
                return UndeterminedPaymentPick
            }

            return NormalPaymentPick(find)
        }
    }

}
