/*
 * Builds the PaymentInfo for a product checkout: the chosen payment method, the coupon selection
 * and whether points are used. Each of the three suspend builders loads the method list through
 * loadPaymentMethods and fetches the point user for the product code. It then combines them into a
 * new PaymentInfo. getInitialPaymentInfo decides from a picker strategy and preference flags,
 * updatePaymentInfo carries choices over from an earlier PaymentInfo, and getPaymentInfo takes
 * explicit choices as given. Any cache invalidation on the method repository runs before loading,
 * so the load that follows is not served from the old cache.
 */
package app.payment3

import app.payment.calc.ProviderPicker
import app.payment5.CouponApi
import app.payment5.PayApi
import app.payment5.PaymentInfoProvider
import app.payment5.PaymentMethodPick
import app.payment5.PaymentMethodRepository
import app.payment5.SupportLevel
import appinfo.BuildInfo
import logging.AnalyticsAdapter
import payment3.Coupon
import payment3.CouponSelection
import payment3.PaymentInfo
import payment3.PaymentProviders
import payment3.PointUser
import payment3.TPointState

class DefaultPaymentInfoService(
    val paymentMethodRepository: PaymentMethodRepository,
    val tPointRepository: PayApi,
    val couponRepository: CouponApi,
    val analyticsAdapter: AnalyticsAdapter,
    val buildInfo: BuildInfo
) : PaymentInfoProvider {

    private suspend fun loadPaymentMethods(
        productId: String,
        permittedPaymentProviders: Array<PaymentProviders.PaymentType>,
        extraPaymentMethods: List<PaymentProviders.PaymentMethod.ExternalMethod>,
        payType: String?,
        paymentCategory: String?
    ): PaymentProviders {
        // No options are passed to the repository; the permitted types, pay type and category are
        // forwarded unchanged.
        val paymentProviders = paymentMethodRepository.get(
            productCode = productId,
            types = permittedPaymentProviders,
                options = emptyArray(),
            payType = payType,
            paymentCategory = paymentCategory
        )
        // External methods are only merged in when EXTERN is among the permitted types, so
        // extraPaymentMethods is ignored otherwise.
        return if (PaymentProviders.PaymentType.EXTERN in permittedPaymentProviders) {
            paymentProviders.addExternalPaymentMethods(extraPaymentMethods)
        } else {
            paymentProviders
        }
    }

    private fun canUsePoint(
        pointSupportLevel: SupportLevel,
        pointUser: PointUser,
        defaultUsePoint: Boolean
    ): Boolean {
        // All three must hold: Support level, a positive available amount and the caller's wish.
        // For example, Support with an available amount of 0 gives false even when defaultUsePoint
        // is true.
        return pointSupportLevel == SupportLevel.Support &&
            pointUser.paymentAvailableAmount > 0 && defaultUsePoint
    }

    private fun pickPreferredMethod(
        methods: List<PaymentProviders.PaymentMethod>,
        filter: (PaymentProviders.PaymentMethod) -> Boolean,
        preferred: PaymentMethodPick,
        fallback: () -> PaymentMethodPick
    ): PaymentMethodPick {
        // An undetermined pick returns at once without calling fallback, so a later candidate is
        // only tried when a concrete method is missing or rejected.
        return when (preferred) {
            is PaymentMethodPick.NormalPaymentPick -> {
                val found = methods.firstOrNull {
                    // Matches by id alone, not by type, and the filter must also accept the
                    // method.
                    it.id == preferred.paymentMethod.id && filter(it)
                }
                found?.let { PaymentMethodPick.NormalPaymentPick(it) } ?: fallback()
            }

            PaymentMethodPick.UndeterminedPaymentPick -> PaymentMethodPick.UndeterminedPaymentPick
        }
    }

    override suspend fun getInitialPaymentInfo(
        productCode: String,
        paymentMethodPickStrategy: ProviderPicker,
        pointSupport: SupportLevel,
        couponSupport: SupportLevel,
        coupons: Collection<Coupon>,
        permittedPaymentProviders: Array<PaymentProviders.PaymentType>,
        extraPaymentMethods: List<PaymentProviders.PaymentMethod.ExternalMethod>,
        preferUseCoupon: Boolean,
        preferUseTPoint: Boolean,
        payType: String?,
        paymentCategory: String?,
        forceRefresh: Boolean
    ): PaymentInfo {
        // Invalidation must come before loadPaymentMethods so that this call's load is not served
        // from the old cache.
        if (forceRefresh) {
            paymentMethodRepository.invalidateCache()
        }
        val paymentProviders = loadPaymentMethods(
            productCode, permittedPaymentProviders, extraPaymentMethods, payType, paymentCategory
        )
        val pointUser = tPointRepository.getUserInfo(productCode)
        val initialPayment = paymentMethodPickStrategy.tryPick(paymentProviders)
        // The strategy's pick is tried first against the loaded methods. If it is not found, the
        // default method is tried, then the result is undetermined. The default method and filter
        // omitted here come from defaults on the overridden declaration.
        val paymentMethodPick = pickPaymentMethod(paymentProviders, initialPayment)
        // Initial coupon choice has no preferred id, so the first usable coupon is taken, with
        // useCoupon set from preferUseCoupon.
        val couponState = if (couponSupport == SupportLevel.Support) {
            pickCoupon(coupons, null, preferUseCoupon)
        } else {
            CouponSelection.UnSelected
        }
        val tPointState = TPointState(
            usePoint = canUsePoint(pointSupport, pointUser, preferUseTPoint),
            pointInfo = pointUser
        )
        return PaymentInfo(
            paymentMethod = paymentMethodPick,
            coupon = couponState,
            tPoint = tPointState,
            couponSupport = couponSupport,
            pointSupport = pointSupport
        )
    }

    override suspend fun getPaymentInfo(
        productCode: String,
        paymentProviderType: PaymentProviders.PaymentType,
        paymentMethodId: String,
        coupon: Coupon?,
        usePoint: Boolean,
        pointSupport: SupportLevel,
        couponSupport: SupportLevel,
        extraPaymentMethods: List<PaymentProviders.PaymentMethod.ExternalMethod>,
        permittedPaymentProviders: Array<PaymentProviders.PaymentType>,
        payType: String?,
        paymentCategory: String?
    ): PaymentInfo {
        // These argument checks run only in debug builds; in other builds a coupon or point use
        // given with NotSupport passes straight into the result.
        if (buildInfo.isDebug) {
            require(coupon == null || couponSupport != SupportLevel.NotSupport) { "쿠폰을 지원하지 않으면 쿠폰 값을 넘기면 안됨!" }
            require(!usePoint || pointSupport != SupportLevel.NotSupport) { "포인트를 지원하지 않으면서 포인트를 사용한다고 하면 안됨!" }
        }
        val paymentProviders = loadPaymentMethods(
            productCode, permittedPaymentProviders, extraPaymentMethods, payType, paymentCategory
        )
        // Unlike pickPaymentMethod, both id and type must match and no filter applies; no match
        // yields an undetermined pick.
        val select = paymentProviders.methods.find {
            it.id == paymentMethodId && it.type == paymentProviderType
        }
        val paymentMethod = if (select != null) {
            PaymentMethodPick.NormalPaymentPick(select)
        } else {
            PaymentMethodPick.UndeterminedPaymentPick
        }
        val pointUser = tPointRepository.getUserInfo(productCode)
        // A passed coupon is marked in use without checking isUsable.
        val couponSelection = coupon?.let {
            CouponSelection.Selected(coupon = it, useCoupon = true)
        } ?: CouponSelection.UnSelected
        // usePoint is taken as given, without the balance check in canUsePoint.
        val pointPick = TPointState(usePoint = usePoint, pointInfo = pointUser)
        return PaymentInfo(
            paymentMethod = paymentMethod,
            coupon = couponSelection,
            tPoint = pointPick,
            couponSupport = couponSupport,
            pointSupport = pointSupport
        )
    }

    override fun pickCoupon(
        coupons: Collection<Coupon>,
        preferredCouponId: String?,
        preferredSelection: Boolean
    ): CouponSelection {
        // Only usable coupons count. With none, nothing is selected, whatever the preferred id.
        val usable = coupons.filter { it.isUsable() }
        if (usable.isEmpty()) {
            return CouponSelection.UnSelected
        }
        val picked = if (preferredCouponId == null) {
            usable.first()
        } else {
            // For usable coupons [B, C], the id "C" picks C, while an unknown id "X" falls back to
            // B.
            usable.firstOrNull { it.id == preferredCouponId } ?: usable.firstOrNull()
        }
        return picked?.let {
            CouponSelection.Selected(coupon = it, useCoupon = preferredSelection)
        } ?: CouponSelection.UnSelected
    }

    override fun pickPaymentMethod(
        providers: PaymentProviders,
        preferredMethod: PaymentMethodPick,
        defaultMethod: PaymentMethodPick,
        filter: (PaymentProviders.PaymentMethod) -> Boolean
    ): PaymentMethodPick {
        val methods = providers.methods
        // Tries preferredMethod, then defaultMethod, then gives an undetermined pick. The inner
        // lambda is only evaluated when the preferred method is concrete but not found or filtered
        // out.
        return pickPreferredMethod(methods, filter, preferredMethod) {
            pickPreferredMethod(methods, filter, defaultMethod) {
                PaymentMethodPick.UndeterminedPaymentPick
            }
        }
    }

    override suspend fun updatePaymentInfo(
        productCode: String,
        currentPaymentInfo: PaymentInfo,
        pointSupport: SupportLevel,
        couponSupport: SupportLevel,
        coupons: Collection<Coupon>,
        permittedPaymentProviders: Array<PaymentProviders.PaymentType>,
        extraPaymentMethods: List<PaymentProviders.PaymentMethod.ExternalMethod>,
        payType: String?,
        paymentCategory: String?,
        forceRefresh: Boolean
    ): PaymentInfo {
        // The cache is kept while an external payment method is selected
        if (forceRefresh && currentPaymentInfo.paymentMethod()?.type != PaymentProviders.PaymentType.EXTERN) {
            paymentMethodRepository.invalidateCache()
        }
        val paymentProviders = loadPaymentMethods(
            productCode, permittedPaymentProviders, extraPaymentMethods, payType, paymentCategory
        )
        val pointUser = tPointRepository.getUserInfo(productCode)
        // The current choice is re-matched against the freshly loaded list. If its id is gone or
        // now filtered out, the pick falls back to the default method.
        val paymentMethodPick = pickPaymentMethod(paymentProviders, currentPaymentInfo.paymentMethod)
        val couponState = if (couponSupport == SupportLevel.Support) {
            pickCoupon(
                coupons = coupons,
                preferredCouponId = currentPaymentInfo.coupon.getCouponId(),
                preferredSelection = (currentPaymentInfo.coupon as? CouponSelection.Selected)?.useCoupon ?: false
            )
        } else {
            CouponSelection.UnSelected
        }
        val tPointState = TPointState(
            usePoint = canUsePoint(pointSupport, pointUser, currentPaymentInfo.tPoint.usePoint),
            pointInfo = pointUser
        )
        return PaymentInfo(
            paymentMethod = paymentMethodPick,
            coupon = couponState,
            tPoint = tPointState,
            couponSupport = couponSupport,
            pointSupport = pointSupport
        )
    }
}
