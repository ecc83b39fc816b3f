package ui.event

/**
 * Every read after the first gets null, even from another observer, because the flag is shared.
 */
open class Event2<out T> (private val content: T) {

    private var handled = false

    fun peekContent(): T = content

    val hasBeenHandled: Boolean
        get() = handled

    /**
     * Returns the content and marks it as handled, or null if it was already handled.
     */
    val contentIfNotHandled: T?
        get() {
            return if (handled) {
                null
            } else {
                // Set before returning, so only the first caller of this property receives the
                // content.
                handled = true
                content
            }
        }

}
