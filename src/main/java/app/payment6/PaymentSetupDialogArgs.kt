/*
 * Carries the original price, payment info and setup config into the payment setup dialog as one
 * Parcelable. writeToParcel writes the price, then the payment info, then the config's fields
 * inline. The creator reads them back in that same order, so both sides must change together.
 */
package app.payment6

import android.os.Parcel
import android.os.Parcelable
import app.wallet.PaymentSetupConfig
import payment3.PaymentInfo

internal data class PaymentSetupDialogArgs(
    val originPrice: Long,
    val paymentInfo: PaymentInfo,
    val setupConfig: PaymentSetupConfig,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(originPrice)
        dest.writeParcelable(paymentInfo, flags)
        // The config is written without a type header, so it must be read through
        // PaymentSetupConfig.CREATOR directly, not through readParcelable.
        setupConfig.writeToParcel(dest, flags)
    }

    class PaymentSetupDialogArgsCreator : Parcelable.Creator<PaymentSetupDialogArgs> {
        override fun createFromParcel(parcel: Parcel): PaymentSetupDialogArgs {
            val originPrice = parcel.readLong()
            // If the parcel holds no payment info, this throws instead of building args.
            val paymentInfo = parcel.readParcelable<PaymentInfo>(PaymentSetupDialogArgs::class.java.classLoader)!!
            val setupConfig = PaymentSetupConfig.CREATOR.createFromParcel(parcel)
            return PaymentSetupDialogArgs(
                originPrice = originPrice,
                paymentInfo = paymentInfo,
                setupConfig = setupConfig,
            )
        }

        override fun newArray(size: Int): Array<PaymentSetupDialogArgs?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentSetupDialogArgs> = PaymentSetupDialogArgsCreator()
    }
}
