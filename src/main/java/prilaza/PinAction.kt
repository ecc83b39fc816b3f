package prilaza

/**
 * What the family-lock PIN change screen last finished with; the screen reports it to its host.
 */
sealed class PinAction {
    data object None : PinAction()
    data object Success : PinAction()
    data object Cancel : PinAction()
    data class Failed(val throwable: Throwable) : PinAction()
}
