/*
 * A Boolean callback that discards its argument and does nothing.
 */
package app.route.result

object NoOpBooleanConsumer : (Boolean) -> Unit {
    override fun invoke(value: Boolean) = Unit
}
