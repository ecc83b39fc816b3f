/*
 * Koin definition lambdas build the coupon and payment method repository implementations. Each
 * gets its dependency from scope.get() and ignores the parameters.
 */
package app.payment.calc

import app.payment3.CouponRepositoryImpl
import app.payment3.PaymentRepositoryImpl
import app.payment5.CouponApi
import app.payment5.PaymentMethodRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val couponRepositoryDefinition: (Scope, ParametersHolder) -> CouponApi = { scope, _ ->
    CouponRepositoryImpl(scope.get())
}

val paymentMethodRepositoryDefinition: (Scope, ParametersHolder) -> PaymentMethodRepository = { scope, _ ->
    PaymentRepositoryImpl(scope.get())
}
