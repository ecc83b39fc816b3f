/*
 * Sealed view-state hierarchy whose only case is the singleton DefaultState.
 */
package app.parking.effect

sealed class ViewState {
    object DefaultState : ViewState()
}
