/*
 * A payment-method predicate that accepts every method it is given.
 */
package app.payment6

import payment3.PaymentProviders.PaymentMethod

private object AlwaysTrueFilter : (PaymentMethod) -> Boolean {
    override fun invoke(method: PaymentMethod): Boolean {
        return true
    }
}
