/*
 * Error callback that accepts a Throwable and discards it without any action.
 */
package app.geo3

internal object SilentErrorHandler : Function1<Throwable, Unit> {

    override fun invoke(@Suppress("UNUSED_PARAMETER") p1: Throwable) {
// Do nothing
    }
}
