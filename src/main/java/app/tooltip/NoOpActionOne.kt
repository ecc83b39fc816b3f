/*
 * A singleton function object whose invocation does nothing and returns Unit.
 */
package app.tooltip

internal object NoOpActionOne : () -> Unit {
    override fun invoke() = Unit
}
