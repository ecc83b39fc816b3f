/*
 * Shared zero-argument action that does nothing when invoked and returns Unit.
 */
package app.ui.lambdas

internal object NoopAction : () -> Unit {

    override operator fun invoke(): Unit = Unit
}
