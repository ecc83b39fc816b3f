package prilaza

/**
 * NoneResult means no pin was produced, and SuccessResult carries the pin string.
 */
sealed class PinResult {
    data class SuccessResult(val pin: String) : PinResult()
    data object NoneResult : PinResult()
}
