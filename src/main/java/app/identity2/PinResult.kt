package app.identity2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The outcome a PIN screen hands back to its caller under the "data" extra.
 */
@Parcelize
sealed class PinResult : Parcelable {
    @Parcelize
    data object Success : PinResult()

    @Parcelize
    data class SuccessPin(val pin: String) : PinResult()

    @Parcelize
    data class Failure(val throwable: Throwable) : PinResult()

    @Parcelize
    data object Cancel : PinResult()
}
