/*
 * Describes a payment setup, with hand-written equality so the providers array is compared by
 * content and the display type is ignored.
 */
package navi.payment

data class PaymentSetupConfig(
    val productCode: String,
    val pointSupport: Support,
    val couponSupport: Support,
    val permittedPaymentProviders: Array<PaymentMethodType>,
    val extraPaymentMethods: List<PaymentMethod.ExternalMethod> = emptyList(),
    val payType: String? = null,
    val paymentCategory: String? = null,
    val calculatorDisplayType: CalculatorDisplayType = CalculatorDisplayType.NORMAL
) {

    // calculatorDisplayType takes no part in equality or hashing.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PaymentSetupConfig

        if (productCode != other.productCode) return false
        if (pointSupport != other.pointSupport) return false
        if (couponSupport != other.couponSupport) return false
        // Arrays compare by reference under ==, so contentEquals is needed for two configs built
        // from separate but equal arrays to match; element order matters.
        if (!permittedPaymentProviders.contentEquals(other.permittedPaymentProviders)) return false
        if (extraPaymentMethods != other.extraPaymentMethods) return false
        if (payType != other.payType) return false
        if (paymentCategory != other.paymentCategory) return false

        return true
    }

    /**
     * Mirrors equals field for field so equal configs hash alike; configs that differ only in
     * calculatorDisplayType collapse to one entry in a set.
     */
    override fun hashCode(): Int {
        var result = productCode.hashCode()
        result = 31 * result + pointSupport.hashCode()
        result = 31 * result + couponSupport.hashCode()
        result = 31 * result + permittedPaymentProviders.contentHashCode()
        result = 31 * result + extraPaymentMethods.hashCode()
        // A null payType or paymentCategory adds 0.
        result = 31 * result + (payType?.hashCode() ?: 0)
        result = 31 * result + (paymentCategory?.hashCode() ?: 0)
        return result
    }

    enum class CalculatorDisplayType {
        NORMAL, HYPHENATION, NO_SHOW
    }
}
