/*
 * Lists what a dialog can report: a close or a see-more choice with a toggle state, or a failure.
 */
package app.torravan

sealed class DialogEvent {
    data class Close(val isTurnOn: Boolean) : DialogEvent()
    data class SeeMore(val isTurnOn: Boolean, val url: String?) : DialogEvent()
    data class Fail(val throwable: Throwable) : DialogEvent()
}
