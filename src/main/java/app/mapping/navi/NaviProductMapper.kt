/*
 * Converts an app.coupon PaymentSetupConfig into the navi.payment one. The whole build is wrapped
 * in with(NaviPaymentMapper) so that its toNavi extensions resolve.
 */
package app.mapping.navi

import app.coupon.PaymentSetupConfig

object NaviProductMapper {

    /**
     * Inside with, the plain this is NaviPaymentMapper, so this@toNavi names the config. Each
     * extra method's result is cast to ExternalMethod, which holds for ExternalMethod inputs and
     * throws ClassCastException for any other subtype.
     */
    fun PaymentSetupConfig.toNavi() = with(NaviPaymentMapper) {
        navi.payment.PaymentSetupConfig(
            productCode = this@toNavi.productCode,
            pointSupport = pointSupport.toNavi(),
            couponSupport = couponSupport.toNavi(),
            permittedPaymentProviders = this@toNavi.permittedPaymentProviders.map { it.toNavi() }.toTypedArray(),
            extraPaymentMethods = this@toNavi.extraPaymentMethods.map { it.toNavi() as navi.payment.PaymentMethod.ExternalMethod },
            payType = this@toNavi.payType,
            paymentCategory = this@toNavi.paymentCategory,
            calculatorDisplayType = this@toNavi.calculatorDisplayType.toNavi()
        )
    }

    /**
     * The three calculator display types map by name.
     */
    fun PaymentSetupConfig.CalculatorDisplayType.toNavi() =
        when (this) {
            PaymentSetupConfig.CalculatorDisplayType.HYPHENATION -> navi.payment.PaymentSetupConfig.CalculatorDisplayType.HYPHENATION
            PaymentSetupConfig.CalculatorDisplayType.NORMAL -> navi.payment.PaymentSetupConfig.CalculatorDisplayType.NORMAL
            PaymentSetupConfig.CalculatorDisplayType.NO_SHOW -> navi.payment.PaymentSetupConfig.CalculatorDisplayType.NO_SHOW
        }
}
