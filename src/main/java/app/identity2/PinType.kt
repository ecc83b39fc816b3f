package app.identity2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Which PIN screen PinActivity shows.
 */
@Parcelize
sealed class PinType : Parcelable {
    @Parcelize
    data object Default : PinType()

    @Parcelize
    data object NotSet : PinType()

    @Parcelize
    data object SetPin : PinType()

    @Parcelize
    data object LaunchPinFlow : PinType()

    @Parcelize
    data object PrilaZaSetting : PinType()

    @Parcelize
    data class PrilaZaTypeChange(val familyId: String, val hashId: String? = null) : PinType()

    @Parcelize
    data class PrilaZaReset(val familyId: String) : PinType()

    /**
     * onSuccessPinType is the type to go on with once the agreement is done.
     */
    @Parcelize
    data class PinValidationAgreementNeeded(val hashId: String? = null, val onSuccessPinType: PinType? = null) : PinType()

    @Parcelize
    data object PinValidationAgreementDone : PinType()

    @Parcelize
    data object PinLocked : PinType()

    @Parcelize
    data object PinReset : PinType()

    @Parcelize
    data class PinPayment(val pinPaymentMethod: PaymentMethod, val isSkippable: Boolean = false) : PinType()

    @Parcelize
    data class PinValidationArgs(val isNeededIdentityValidation: Boolean = true) : PinType()

    companion object {
        /**
         * The PIN check for a payment with the given method.
         */
        fun Options(paymentMethod: PaymentMethod, isSkippable: Boolean = false): PinType = PinPayment(paymentMethod, isSkippable)
    }
}
