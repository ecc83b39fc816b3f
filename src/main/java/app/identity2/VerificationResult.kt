/*
 * Sealed Parcelable verification outcome, each case tagged with a string value and its own
 * payload.
 */
package app.identity2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
sealed class VerificationResult(
    val value:String
):Parcelable{

    @Parcelize
    data object Canceled:VerificationResult(value = "canceled")

    @Parcelize
    data class Failed(val message:String):VerificationResult(value = "failed")

    /**
     * Shares the "failed" value with Failed, so only the type tells them apart.
     */
    @Parcelize
    data class Inconsistency(val message: String):VerificationResult(value = "failed")

    @Parcelize
    data class Success(val hashId:String?):VerificationResult(value = "success")

}
