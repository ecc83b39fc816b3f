/*
 * A singleton function object whose invocation does nothing and returns Unit.
 */
package app.tooltip

@Suppress("unused")
internal object NoOpActionThree : () -> Unit {
    override fun invoke() = Unit
}
