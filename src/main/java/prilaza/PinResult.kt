package prilaza

/**
 * None means no pin was produced, and Success carries the pin string.
 */
sealed class PinResult {
    data class Success(val pin: String) : PinResult()
    data object None : PinResult()
}
