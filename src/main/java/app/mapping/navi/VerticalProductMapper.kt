package app.mapping.navi

import app.coupon.PaymentMethod
import app.coupon.PaymentSetupConfig
import app.mapping.navi.PaymentMapper as VerticalPaymentMapper

object VerticalProductMapper {

    /**
     * The with block brings the VerticalPaymentMapper (PaymentMapper) toVertical overloads into scope. Each extra
     * payment method must map to an ExternalMethod, or the cast throws ClassCastException. The
     * provider list is rebuilt as an array in the same order.
     */
    fun navi.payment.PaymentSetupConfig.toVertical() = with(VerticalPaymentMapper) {
        app.coupon.PaymentSetupConfig (
            productCode = productCode,
            pointSupport = toVertical(pointSupport),
            couponSupport = toVertical(couponSupport),
            permittedPaymentProviders = permittedPaymentProviders.map { toVertical(it) }.toTypedArray(),
            extraPaymentMethods = extraPaymentMethods.map { toVertical(it) as PaymentMethod.ExternalMethod },
            payType = payType,
            paymentCategory = paymentCategory,
            calculatorDisplayType = calculatorDisplayType.toVertical()
        )
    }

    /**
     * The mapping is one-to-one by name. The when is exhaustive, so a new source constant stops
     * compilation until it is mapped here.
     */
    fun navi.payment.PaymentSetupConfig.CalculatorDisplayType.toVertical() =
        when (this) {
            navi.payment.PaymentSetupConfig.CalculatorDisplayType.HYPHENATION -> app.coupon.PaymentSetupConfig.CalculatorDisplayType.HYPHENATION
            navi.payment.PaymentSetupConfig.CalculatorDisplayType.NORMAL -> app.coupon.PaymentSetupConfig.CalculatorDisplayType.NORMAL
            navi.payment.PaymentSetupConfig.CalculatorDisplayType.NO_SHOW -> app.coupon.PaymentSetupConfig.CalculatorDisplayType.NO_SHOW
        }
}
