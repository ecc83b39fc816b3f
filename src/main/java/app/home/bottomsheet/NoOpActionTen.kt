/*
 * Stateless object implementing () -> Unit whose body does nothing.
 */
package app.home.bottomsheet

internal object NoOpActionTen : () -> Unit {
    override fun invoke() = Unit
}
