/*
 * Singleton no-op for any no-argument callback parameter it is passed to.
 */
package app.home.bottomsheet

internal object NoOpActionThree : () -> Unit {
    override fun invoke() = Unit
}
