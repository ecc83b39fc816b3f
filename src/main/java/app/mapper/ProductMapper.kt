package app.mapper

import app.wallet.PaymentSetupConfig

/**
 * Converts the navi payment setup config into the one the payment setup dialog reads. Every extra
 * method stays an external method; the calculator display type maps by name.
 */
object ProductMapper {

    fun toTSdk(config: navi.payment.PaymentSetupConfig): PaymentSetupConfig = PaymentSetupConfig(
        productCode = config.productCode,
        pointSupport = PaymentMapper.toTSdk(config.pointSupport),
        couponSupport = PaymentMapper.toTSdk(config.couponSupport),
        permittedPaymentProviders = config.permittedPaymentProviders.map { PaymentMapper.toTSdk(it) }.toTypedArray(),
        extraPaymentMethods = config.extraPaymentMethods.map {
            PaymentMapper.toTSdk(it) as payment3.PaymentProviders.PaymentMethod.ExternalMethod
        },
        payType = config.payType,
        paymentCategory = config.paymentCategory,
        calculatorDisplayType = PaymentSetupConfig.CalculatorDisplayType.valueOf(config.calculatorDisplayType.name),
    )
}
