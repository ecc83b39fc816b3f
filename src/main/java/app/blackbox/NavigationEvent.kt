/*
 * A closed set of navigation events: two signals without data and a toast that carries a result
 * value.
 */
package app.blackbox

import app.vertical.VerticalMelneNoApplyResult

sealed class NavigationEvent {
    data object MonthlyPayment : NavigationEvent()
    data object ShowInsTimeoutDialog : NavigationEvent()

    data class ShowToast(val state: VerticalMelneNoApplyResult) : NavigationEvent()
}
