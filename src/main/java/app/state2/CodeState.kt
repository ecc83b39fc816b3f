package app.state2

/**
 * Data may still hold an empty list; Empty is a separate case.
 */
sealed class CodeState {
    data class Data(val codes: List<Int>) : CodeState()
    data object Empty : CodeState()
}
