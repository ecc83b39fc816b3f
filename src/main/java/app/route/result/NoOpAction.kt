/*
 * A shared no-argument callback that does nothing when invoked.
 */
package app.route.result

object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
