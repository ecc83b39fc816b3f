package dorrelix

import android.os.Parcelable
import app.identity2.PaymentMethod
import kotlinx.parcelize.Parcelize

/**
 * Launch arguments of BillingFragment, read back by PinEntryViewModel's factory.
 */
@Parcelize
data class BillingArgs(
    val pinPaymentMethod: PaymentMethod,
    val isSkippable: Boolean = false,
) : Parcelable
