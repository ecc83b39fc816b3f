/*
 * Shared no-argument callback object whose invocation has no effect at all.
 */
package app.home.bottomsheet

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
