/*
 * No-argument callback object that ignores each invocation and returns Unit.
 */
package app.home.bottomsheet

internal object NoOpActionSeven : () -> Unit {
    override fun invoke() = Unit
}
