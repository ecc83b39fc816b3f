/*
 * Stateless no-argument handler whose invoke does nothing and returns Unit.
 */
package app.home.bottomsheet

internal object NoOpActionFour : () -> Unit {
    override fun invoke() = Unit
}
