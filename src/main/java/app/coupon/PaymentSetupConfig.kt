/*
 * Holds the settings for setting up a payment: the product code, point and coupon support, the
 * permitted providers and optional extras. Equality and hashing are written by hand so the
 * provider array compares by its content.
 */
package app.coupon

data class PaymentSetupConfig(
    val productCode: String,
    val pointSupport: SupportState,
    val couponSupport: SupportState,
    val permittedPaymentProviders: Array<PaymentType>,
    val extraPaymentMethods: List<PaymentMethod.ExternalMethod> = emptyList(),
    val payType: String? = null,
    val paymentCategory: String? = null,
    val calculatorDisplayType: CalculatorDisplayType = CalculatorDisplayType.NORMAL,
) {
    enum class CalculatorDisplayType {
        NORMAL,
        HYPHENATION,
        NO_SHOW,
    }

    // calculatorDisplayType is not part of equality
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PaymentSetupConfig

        if (productCode != other.productCode) return false
        if (pointSupport != other.pointSupport) return false
        if (couponSupport != other.couponSupport) return false
        // Kotlin == on arrays checks identity, so contentEquals is needed: two configs built with
        // separate arrays holding [CARD, PHONE] are still equal.
        if (!permittedPaymentProviders.contentEquals(other.permittedPaymentProviders)) return false
        if (extraPaymentMethods != other.extraPaymentMethods) return false
        if (payType != other.payType) return false
        if (paymentCategory != other.paymentCategory) return false

        return true
    }

    /**
     * Combines the same fields as equals, each step multiplying by 31. Configs that differ only in
     * calculatorDisplayType therefore get the same hash, which keeps hashCode consistent with
     * equals.
     */
    override fun hashCode(): Int {
        var result = productCode.hashCode()
        result = 31 * result + pointSupport.hashCode()
        result = 31 * result + couponSupport.hashCode()
        result = 31 * result + permittedPaymentProviders.contentHashCode()
        result = 31 * result + extraPaymentMethods.hashCode()
        // A null payType or paymentCategory adds 0 before the next multiplication.
        result = 31 * result + (payType?.hashCode() ?: 0)
        result = 31 * result + (paymentCategory?.hashCode() ?: 0)
        return result
    }
}
