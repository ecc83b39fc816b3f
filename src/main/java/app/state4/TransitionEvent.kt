/*
 * Offers only two StateLike events, Enter and Exit, because the constructor is private.
 */
package app.state4

@JvmInline
value class TransitionEvent private constructor(val value: String) : StateLike {
    companion object {
        val Enter: TransitionEvent = TransitionEvent("Enter")
        val Exit: TransitionEvent = TransitionEvent("Exit")
    }
}
