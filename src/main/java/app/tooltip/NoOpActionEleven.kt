/*
 * A singleton function object whose invocation does nothing and returns Unit.
 */
package app.tooltip

@Suppress("unused")
internal object NoOpActionEleven : () -> Unit {
    override fun invoke() = Unit
}
