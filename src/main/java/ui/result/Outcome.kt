/*
 * Sealed results: a dismissal with an optional nomore flag, or a link.
 */
package ui.result

sealed class Outcome {
    class DismissOutcome(val nomore: Boolean? = false) : Outcome()
    class LinkOutcome(val url: String? = null) : Outcome()
}
