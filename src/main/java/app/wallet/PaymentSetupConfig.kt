package app.wallet

import android.os.Parcel
import android.os.Parcelable
import app.payment5.SupportLevel
import payment3.PaymentProviders.PaymentMethod
import payment3.PaymentProviders.PaymentType

/**
 * What a payment setup dialog may offer for one product: the point and coupon support, the
 * permitted payment types, the extra external methods and how the calculator is shown.
 */
data class PaymentSetupConfig(
    val productCode: String,
    val pointSupport: SupportLevel,
    val couponSupport: SupportLevel,
    val permittedPaymentProviders: Array<PaymentType>,
    val extraPaymentMethods: List<PaymentMethod.ExternalMethod> = emptyList(),
    val payType: String? = null,
    val paymentCategory: String? = null,
    val calculatorDisplayType: CalculatorDisplayType = CalculatorDisplayType.NORMAL,
) : Parcelable {

    enum class CalculatorDisplayType {
        NORMAL,
        FIXED_PRICE,
        HYPHENATION,
        NO_SHOW,
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentSetupConfig) return false
        return productCode == other.productCode &&
            pointSupport == other.pointSupport &&
            couponSupport == other.couponSupport &&
            permittedPaymentProviders.contentEquals(other.permittedPaymentProviders) &&
            extraPaymentMethods == other.extraPaymentMethods &&
            payType == other.payType &&
            paymentCategory == other.paymentCategory &&
            calculatorDisplayType == other.calculatorDisplayType
    }

    override fun hashCode(): Int {
        var result = productCode.hashCode()
        result = 31 * result + pointSupport.hashCode()
        result = 31 * result + couponSupport.hashCode()
        result = 31 * result + permittedPaymentProviders.contentHashCode()
        result = 31 * result + extraPaymentMethods.hashCode()
        result = 31 * result + (payType?.hashCode() ?: 0)
        result = 31 * result + (paymentCategory?.hashCode() ?: 0)
        result = 31 * result + calculatorDisplayType.hashCode()
        return result
    }

    override fun describeContents(): Int = 0

    // The order here must match createFromParcel.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(productCode)
        dest.writeString(pointSupport.name)
        dest.writeString(couponSupport.name)
        dest.writeStringArray(permittedPaymentProviders.map { it.name }.toTypedArray())
        dest.writeInt(extraPaymentMethods.size)
        extraPaymentMethods.forEach { dest.writeParcelable(it, flags) }
        dest.writeString(payType)
        dest.writeString(paymentCategory)
        dest.writeString(calculatorDisplayType.name)
    }

    companion object CREATOR : Parcelable.Creator<PaymentSetupConfig> {
        override fun createFromParcel(parcel: Parcel): PaymentSetupConfig {
            return PaymentSetupConfig(
                productCode = parcel.readString()!!,
                pointSupport = SupportLevel.valueOf(parcel.readString()!!),
                couponSupport = SupportLevel.valueOf(parcel.readString()!!),
                permittedPaymentProviders = parcel.createStringArray()!!.map { PaymentType.valueOf(it) }.toTypedArray(),
                extraPaymentMethods = List(parcel.readInt()) {
                    parcel.readParcelable<PaymentMethod.ExternalMethod>(PaymentSetupConfig::class.java.classLoader)!!
                },
                payType = parcel.readString(),
                paymentCategory = parcel.readString(),
                calculatorDisplayType = CalculatorDisplayType.valueOf(parcel.readString()!!),
            )
        }

        override fun newArray(size: Int): Array<PaymentSetupConfig?> = arrayOfNulls(size)
    }
}

typealias CalculatorDisplayType = PaymentSetupConfig.CalculatorDisplayType
