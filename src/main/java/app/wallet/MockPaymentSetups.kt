/*
 * Fixed sample values for the wallet payment setup: a PaymentSetupInfo with the dummy payment
 * method, no selected coupon, points switched on for a point user built from empty and zero
 * values, and both points and coupons supported. It also provides a PaymentSetupConfig that names
 * card as the only permitted provider type.
 */
package app.wallet

import app.payment5.SupportLevel.Support
import app.wallet.PaymentMethod.DummyPaymentMethod
import payment3.CouponSelection.UnSelected
import payment3.PaymentProviders
import payment3.PointUser
import payment3.TPointState
import payment3.UseStatus

/**
 * The provider map is empty, so addPaymentMethodList returns an empty list. Because couponState is
 * UnSelected, isCouponEnable is false and no coupon reaches the calculator. originPrice keeps its
 * default of 0.
 */
val mockPaymentSetupInfo = PaymentSetupInfo(
    paymentMethod = DummyPaymentMethod.mockPaymentMethodItemDummy,
    couponState = UnSelected,
    pointState = TPointState(
        usePoint = true,
        pointInfo = PointUser(
            "",
            PointUser.UserStatus.NORMAL,
            false,
            PointUser.Policy(0, 0, 0),
            0,
            UseStatus.ENABLED,
            0,
            0,
            0,
            0
        )
    ),
    pointSupport = Support,
    couponSupport = Support,
    coupons = emptyList(),
    paymentProviders = PaymentProviderContainer(
        providers = PaymentProviders(
            providers = mapOf(),
            0.3
        ),
        false
    )
)

/**
 * Preview config: points and coupons supported, card payment only.
 */
val mockPaymentSetupConfig = PaymentSetupConfig(
    productCode = "",
    pointSupport = Support,
    couponSupport = Support,
    permittedPaymentProviders = arrayOf(PaymentProviders.PaymentType.CARD),
)
