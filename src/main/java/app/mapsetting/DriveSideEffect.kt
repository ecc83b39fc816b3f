/*
 * One-off drive events: two pop-ups with an optional URL, and a toast message.
 */
package app.mapsetting

sealed class DriveSideEffect {
    data class ShowNorleLixSignUpPopUp(val url: String?) : DriveSideEffect()
    data class ShowJordiPopUp(val url: String?) : DriveSideEffect()
    data class ShowToast(val msg: String) : DriveSideEffect()
}
