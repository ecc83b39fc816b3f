/*
 * A singleton function object whose invocation does nothing and returns Unit.
 */
package app.tooltip

internal object NoOpActionTwo : () -> Unit {
    override fun invoke() = Unit
}
