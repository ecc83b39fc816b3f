/*
 * Lists what a popup can report: a dismissal with a noMore flag, or a see-more choice with an
 * optional url.
 */
package app.torravan

sealed class PopupEvent {
    data class Dismiss(val noMore: Boolean) : PopupEvent()
    data class SeeMore(val url: String?) : PopupEvent()
}
