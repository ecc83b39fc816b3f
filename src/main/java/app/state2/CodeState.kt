/*
 * Either a list of integer codes or an empty-codes marker.
 */
package app.state2

sealed class CodeState {
    data class Codes(val codes: List<Int>) : CodeState()
    data object EmptyCodes : CodeState()
}
