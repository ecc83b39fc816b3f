/*
 * Parcelable arguments pairing a verification mode with a purpose string, with two predefined
 * purpose values.
 */
package app.identity2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class IdentityVerificationArgs(
    val identityType:VerificationMode,
    val purpose:String
):Parcelable{
    companion object{
        const val PURPOSE_FAMILY = "family"
        const val PURPOSE_IDENTITY = "identity"
    }
}
