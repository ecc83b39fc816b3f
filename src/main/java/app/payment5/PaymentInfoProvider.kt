/*
 * Contract for building a PaymentInfo for a product. One suspending call makes the first choices
 * from a picker strategy and preferences. Another builds from an explicit method, coupon and point
 * choice. A third rebuilds from an existing PaymentInfo. All three take point and coupon
 * SupportLevel values, permitted payment types and extra external methods, so callers pass the
 * same context to each. Two non-suspending helpers choose a coupon and a payment method.
 */
package app.payment5

import app.payment.calc.ProviderPicker
import payment3.Coupon
import payment3.CouponSelection
import payment3.PaymentInfo
import payment3.PaymentProviders

interface PaymentInfoProvider {
    /**
     * Defaults prefer using a coupon but not points, use a "FARE" payment category, and leave
     * forceRefresh false.
     */
    suspend fun getInitialPaymentInfo(
        productCode: String,
        paymentMethodPickStrategy : ProviderPicker,
        pointSupport : SupportLevel,
        couponSupport: SupportLevel,
        coupons: Collection<Coupon>,
        permittedPaymentProviders: Array<PaymentProviders.PaymentType>,
        extraPaymentMethods: List<PaymentProviders.PaymentMethod.ExternalMethod>,
        preferUseCoupon : Boolean = true,
        preferUseTPoint: Boolean = false,
        payType: String? = null,
        paymentCategory: String? = "FARE",
        forceRefresh: Boolean = false
    ) : PaymentInfo

    suspend fun getPaymentInfo(
        productCode: String,
        paymentProviderType: PaymentProviders.PaymentType,
        paymentMethodId: String,
        coupon: Coupon?,
        usePoint: Boolean,
        pointSupport: SupportLevel,
        couponSupport: SupportLevel,
        extraPaymentMethods: List<PaymentProviders.PaymentMethod.ExternalMethod>,
        permittedPaymentProviders: Array<PaymentProviders.PaymentType>,
        payType: String? = null,
        paymentCategory: String? = "FARE",
    ): PaymentInfo

    suspend fun updatePaymentInfo(
        productCode: String,
        currentPaymentInfo: PaymentInfo,
        pointSupport: SupportLevel,
        couponSupport: SupportLevel,
        coupons: Collection<Coupon>,
        permittedPaymentProviders: Array<PaymentProviders.PaymentType>,
        extraPaymentMethods: List<PaymentProviders.PaymentMethod.ExternalMethod>,
        payType: String? = null,
        paymentCategory: String? = "FARE",
        forceRefresh: Boolean = false
    ): PaymentInfo

    fun pickCoupon(
        coupons: Collection<Coupon>,
        preferredCouponId: String?,
        preferredSelection: Boolean
    ): CouponSelection

    /**
     * By default only methods whose valid flag is true pass the filter, and the fallback pick is
     * UndeterminedPaymentPick.
     */
    fun pickPaymentMethod(
        providers: PaymentProviders,
        preferredMethod: PaymentMethodPick,
        defaultMethod: PaymentMethodPick = PaymentMethodPick.UndeterminedPaymentPick,
        filter: (PaymentProviders.PaymentMethod) -> Boolean = { it.valid }
    ): PaymentMethodPick
}
